/*
 * Activity for choosing apps to exclude. onCreate fills two static tab titles, attaches an
 * ExcludePagerAdapter and a tab indicator to the pager, shows an indeterminate progress dialog and
 * starts an ExcludeLoadTask. Other classes reach the activity, its titles and its dialog through
 * the static getters. Pausing finishes the service binding, and destroying the activity empties
 * and nulls the static app lists.
 */
package com.zaldeRia.apps;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.zaldeRiaTrial.R;

import java.util.ArrayList;

import unnamed.AppTraffic;
import unnamed.ExcludeLoadTask;
import unnamed.ExcludePagerAdapter;
import unnamed.ServiceProxy;
import unnamed.TrafficPagerAdapter;
import unnamed.ViewPagerInterface;

public class AppTrafficExcludeActivity extends SherlockFragmentActivity {
	
	public TrafficPagerAdapter pagerAdapter;
	ViewPager pager;
	ViewPagerInterface tabIndicator;
	/**
	 * Static lists shared across instances. onDestroy clears both and then nulls them.
	 */
	public static ArrayList<AppTraffic> userApps, systemApps;
	/**
	 * Two entries, user first and system second, set in onCreate and read through getTabTitles.
	 */
	private static String tabTitles[];
	private ProgressDialog progressDialog;
	private static AppTrafficExcludeActivity instance;
	private static String tag = "R";
	private ExcludeLoadTask loadTask;
	 
	public static String[] getTabTitles() {
		return tabTitles;
	}
	
	/**
	 * Static accessor that gives code holding the activity its private progress dialog.
	 */
	public static ProgressDialog getProgressDialog(AppTrafficExcludeActivity ac) {
		return ac.progressDialog;
	}

	public static String getTag() {
		return tag;
	}
	
	public static AppTrafficExcludeActivity getActivity() {
		return instance;
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		
		// getSupportActionBar can return null, so the icon is hidden only when a bar exists.
		if (getSupportActionBar()!=null)
			getSupportActionBar().setDisplayShowHomeEnabled(false);
		
		super.onCreate(savedInstanceState);
        setContentView(R.layout.applist);
        
        // Names for tabs
        AppTrafficExcludeActivity.tabTitles = new String[] {getString(R.string.applist_tab_user_title),
        		getString(R.string.applist_tab_system_title)};
        
        // Set before the adapter and the load task are created, so getActivity and getInstance
        // already return this activity while they run.
        instance = this;
        // Initialisation adapters and views
        pagerAdapter = new ExcludePagerAdapter(this, getSupportFragmentManager());
        pager = (ViewPager)findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);
        // The view is cast to TabPageIndicator and kept as a ViewPagerInterface. It is bound only
        // after the pager has its adapter.
        tabIndicator = (TabPageIndicator)findViewById(R.id.indicator);
        tabIndicator.setViewPager(pager);
        
        // The final true makes the dialog indeterminate. onPause dismisses it if it is still open.
        progressDialog = ProgressDialog.show(this,
                getString(R.string.appslist_progresbar_title),
                getString(R.string.applist_progressbar_content), true);
        loadTask = new ExcludeLoadTask(this, (byte) 0);
      
        // Runs with an empty argument array; the task was built with the byte 0.
        loadTask.execute(new String[0]);
        
    }
	
	@Override
	protected void onPause() {
		// The dialog is dismissed and the binding finished before super.onPause, each time the
		// screen leaves the foreground.
		if (progressDialog!=null)
			progressDialog.dismiss();
		ServiceProxy.finishBinding(false);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (progressDialog!=null && !progressDialog.isShowing())
			progressDialog.dismiss();
		ServiceProxy.finishBinding(false);
		loadTask = null;
		// Clearing before nulling also empties the list for any other holder of the same
		// reference.
		if (userApps!=null)
			userApps.clear();
		userApps = null;
		if (systemApps!=null)
			systemApps.clear();
		systemApps = null;
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.menuappexc, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
				
		if (item.getItemId()==R.id.closeapps) {
			// closeapps is the only item acted on; every item still returns true.
			finish();
		}
		return true;
	}

	public static AppTrafficExcludeActivity getInstance() {
		return instance;
	}
	
}
