/*
 * Test that drives the main menu of the screen Start.mainScreen builds and checks each item's
 * effect through Robolectric shadows. It covers the About dialog's trial text, the data URI each
 * of its buttons starts, the dialog closing, the report Logs writes to external storage and the
 * toast Refresh shows.
 */
package com.zaldeRia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.widget.TextView;

import com.zaldeRiaTrial.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The main menu: About shows the trial note, and its buttons open the code entry, the store, mail
 * and the website, and close it; Logs writes the interfaces report; Refresh reloads and says so.
 */
@RunWith(RobolectricTestRunner.class)
public class ZaldeRiaMenuTest {

	@Test
	public void menuItemsDoWhatTheySay() throws Exception {
		Start.mainScreen();
		ZaldeRia main = ZaldeRia.getInstance();
		shadowOf(main).clickMenuItem(R.id.about);
		Dialog about = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) about.findViewById(R.id.TextView01)).getText().toString().contains("AVAILABLE FOR 1 WEEK"));
		int[] buttons = {R.id.Button02, R.id.Button03, R.id.Button04, R.id.Button05, R.id.ImageView01};
		// Paired with buttons by index; the last two both expect the website address.
		String[] opened = {"code://activate", "market://details?id=com.zaldeRiaTrial", "mailto:", "http://app-site.example/", "http://app-site.example/"};
		for (int i = 0; i < buttons.length; i++) {
			about.findViewById(buttons[i]).performClick();
			// getNextStartedActivity removes the intent it returns, so each check sees only the
			// intent from that click.
			assertEquals(opened[i], shadowOf(main).getNextStartedActivity().getDataString());
		}
		about.findViewById(R.id.Button01).performClick();
		assertFalse(about.isShowing());
		shadowOf(main).clickMenuItem(R.id.logs);
		File report = new File(Environment.getExternalStorageDirectory(), "zaldeRia/interface.txt");
		// 6144000 is wlan0's 6000 KB and 1331200 is rmnet0's 1300 KB, each times 1024, from the
		// second counter write in mainScreen.
		assertTrue(new String(Files.readAllBytes(report.toPath())).startsWith("isWIFIUP:wlan0#READ6144000#isGSMUP:rmnet0#READ1331200#"));
		// Counted before the click because earlier steps may already have shown toasts; exactly
		// one new toast must appear.
		int toasts = ShadowToast.shownToastCount();
		shadowOf(main).clickMenuItem(R.id.refresh);
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertEquals("Data refreshed", ShadowToast.getTextOfLatestToast());
	}
}
