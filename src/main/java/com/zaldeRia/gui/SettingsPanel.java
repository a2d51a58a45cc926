/*
 * Sets up the settings screen and publishes two statics for the rest of the program: the page
 * titles read from resources and the live activity. onCreate fills both before building the pager
 * adapter and attaching the tab indicator. onDestroy clears the activity reference, so getContext
 * returns null outside that window. pageTitles stays in place after the screen closes.
 */
package com.zaldeRia.gui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.zaldeRia.apps.TabPageIndicator;
import com.zaldeRiaTrial.R;

import unnamed.PanelPagerAdapter;

/**
 * The settings screen (menu://settings): the four SettingsFragment pages in a ViewPager under a
 * row of tabs. Each page saves its values when its view goes, at the latest when the screen closes.
 */
public class SettingsPanel extends SherlockFragmentActivity {
	private static String[] pageTitles;
	private static SettingsPanel instance;

	public static String[] getPageTitles() {
		return pageTitles;
	}

	/**
	 * The open settings screen, on which its pages show their dialogs.
	 */
	public static Context getContext() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_panel);
		pageTitles = getResources().getStringArray(R.array.settings_pages);
		instance = this;
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		// The adapter must be set before setViewPager, which reads it to build the tabs. Both
		// statics are already assigned at this point.
		pager.setAdapter(new PanelPagerAdapter(this, getSupportFragmentManager()));
		((TabPageIndicator) findViewById(R.id.indicator)).setViewPager(pager);
	}

	@Override
	protected void onDestroy() {
		instance = null;
		super.onDestroy();
	}
}
