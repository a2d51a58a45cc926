/*
 * Test that ends the trial by storing KDST as a time just past. It then checks that button 4 reads
 * Refresh, that touching it shows the refresh toast and that no activity starts.
 */
package com.zaldeRia.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.zaldeRia.Start;
import com.zaldeRia.ZaldeRia;
import com.zaldeRiaTrial.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.SettingsStore;

/**
 * Once the trial is over, toolbar button 4 reads Refresh: touching it reloads the figures with a
 * toast, and the app list does not open.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseViewTest {

	@Test
	public void afterTheTrialButtonFourRefreshes() throws Exception {
		Start.mainScreen();
		// A value one millisecond in the past puts the current time beyond it.
		new SettingsStore(RuntimeEnvironment.getApplication()).putLong("KDST", System.currentTimeMillis() - 1);
		BaseView view = (BaseView) ZaldeRia.getInstance().findViewById(R.id.networkView);
		assertTrue(Start.texts(view).startsWith("Network\nStats\nLogs\nRefresh\n"));
		Start.button(4);
		// Draws the view again before the toast is checked; the texts it returns are not used.
		Start.texts(view);
		assertEquals("Data refreshed", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(ZaldeRia.getInstance()).getNextStartedActivity());
	}
}
