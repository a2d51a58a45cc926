/*
 * Test that checks the figures the main screen draws after Start.mainScreen. 400.0 KB is mobile's
 * 300 + 100 KB, and 1.17 MB is wifi's 1200 KB / 1024; each figure appears three times.
 */
package com.zaldeRia;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app starts on its main screen, which shows the mobile and wifi traffic the service counted:
 * 300 KB received and 100 KB sent on mobile, 1000 KB and 200 KB on wifi.
 */
@RunWith(RobolectricTestRunner.class)
public class ZaldeRiaTest {

	@Test
	public void mainScreenShowsCountedTraffic() throws Exception {
		String screen = Start.mainScreen();
		assertTrue(screen, screen.contains("400.0\nKB\n400.0\nKB\n400.0\nKB\n"));
		// The remaining plan is 102400 - 400 = 102000 KB, which is 99.61 MB.
		assertTrue(screen, screen.contains("99.61 MB of 100.0 MB"));
		assertTrue(screen, screen.contains("1.17\nMB\n1.17\nMB\n1.17\nMB\n"));
		// the plan caption belongs to the mobile card's days box; the wifi card has none
		assertTrue(screen, screen.endsWith("WiFi\nToday\nWeek\nMonth\n"));
	}
}
