/*
 * Test that installs two apps, starts the main screen, sets per-uid counters, and opens the app
 * list by touching toolbar button 4 and routing the started intent through Start.open. It checks
 * the first rows of the refreshed list, the name sort picked in the sort dialog, and that after
 * recreation the user apps appear on exactly one pager child.
 */
package com.zaldeRia.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zaldeRia.Start;
import com.zaldeRia.ZaldeRia;
import com.zaldeRiaTrial.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Inside the trial, toolbar button 4 opens the app list. Refreshed, its user tab shows what each
 * app used since connecting (down, up, per network, share, total), biggest first; sorted by name
 * from the menu, it reloads in name order under a new header; recreated, each page keeps its list.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTrafficPagerActivityTest {

	@Test
	public void appsButtonListsAppTrafficAndSortsItByName() throws Exception {
		Start.install("com.mailer", 10123);
		Start.install("com.browser", 10124);
		Start.mainScreen();
		// Set after mainScreen, so the counters are traffic since connecting: mailer uses 300 +
		// 100 = 400 KB and browser 50 + 10 = 60 KB.
		Start.uidCounters(10123, 300, 100);
		Start.uidCounters(10124, 50, 10);
		Start.button(4);
		ActivityController<Activity> screen = Start.open(shadowOf(ZaldeRia.getInstance()).getNextStartedActivity());
		Activity list = screen.get();
		shadowOf(list).clickMenuItem(R.id.refreshapps);
		Start.settle();
		String shown = Start.texts(Start.find(list.findViewById(R.id.pager), ListView.class));
		// 86% is mailer's share of the 460 KB the two apps used: 400 / 460 = 86.96%, shown as 86%.
		assertTrue(shown, shown.startsWith("mailer\nTotal: 400.0 KB\n400.0 KB\n0.0 KB\n300.0 KB\n100.0 KB\n0.0 KB\n0.0 KB\n86%\n"
				+ "browser\nTotal: 60.0 KB\n"));
		shadowOf(list).clickMenuItem(R.id.appsort);
		Dialog sort = ShadowDialog.getLatestDialog();
		sort.findViewById(R.id.radioName).performClick();
		sort.findViewById(R.id.Button_sort).performClick();
		Start.settle();
		// The whole content view is read, so the filter and sort headers and the tab titles come
		// before the rows.
		shown = Start.texts(list.findViewById(android.R.id.content));
		assertTrue(shown, shown.startsWith("Filter: since Today\nSort: App name\nUSER APPS\nSYSTEM APPS\nbrowser\n"));
		// recreated by the system, each page keeps its own list: the user apps show on one page
		screen.recreate();
		Start.settle();
		ViewGroup pager = (ViewGroup) screen.get().findViewById(R.id.pager);
		int pages = 0;
		for (int i = 0; i < pager.getChildCount(); i++)
			if (Start.texts(pager.getChildAt(i)).contains("browser"))
				pages++;
		assertEquals(1, pages);
	}
}
