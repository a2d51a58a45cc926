/*
 * Sets counting to stop from 8 to 12 through the SettingsStore keys "KSTC", "KSTCT" and "KSTCTS",
 * and starts the service at 10 o'clock over fake counter files. It then fires the plan alarm at 12
 * and checks which mobile traffic was counted before and after that snapshot.
 */
package com.zaldeRia.service;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.net.ConnectivityManager;

import com.zaldeRia.Start;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import unnamed.SettingsStore;

/**
 * With counting stopped from 8 to 12 o'clock, the plan alarms snapshot the counters at those hours:
 * mobile traffic in between is not counted, traffic after 12 is, and the next stop is armed for 8.
 */
@RunWith(RobolectricTestRunner.class)
public class ZaldeRiaReceiverPlanTest {

	@Test
	public void trafficInStopHoursIsNotCounted() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Start.clock(10, 0, 0, 0);
		SettingsStore settings = new SettingsStore(app);
		// inside the 7-day trial, as the first start leaves it
		settings.putLong("KDST", System.currentTimeMillis() + 7L * 24 * 3600000);
		settings.putString("KSTC", "Y");
		settings.putInt("KSTCT", 8);
		settings.putInt("KSTCTS", 12);
		File net = Files.createTempDirectory("net").toFile();
		ReflectionHelpers.setStaticField(Class.forName("unnamed.NetStats"), "sysClassNet", net + "/");
		Start.counters(net, "rmnet0", 1000, 200);
		ZaldeRiaService service = Robolectric.setupService(ZaldeRiaService.class);
		Start.connect(app, ConnectivityManager.TYPE_MOBILE);
		Start.counters(net, "rmnet0", 1300, 300);
		// At 10 o'clock the counters grow from 1200 to 1600 inside the stop hours, so nothing is
		// counted.
		assertEquals(0, service.getEntities()[1].getDayTraffic());

		Start.clock(12, 0, 5, 0);
		long now = System.currentTimeMillis();
		// The alarm fired at 12:00:05 re-arms for 8 o'clock the next morning: now + 20 h − 5 s,
		// with one second of tolerance.
		assertEquals(now + 20 * 3600000 - 5000, Start.fireAlarm("PLAN"), 1000);
		Start.counters(net, "rmnet0", 1400, 350);
		// Only what follows the 12 o'clock snapshot counts: 1400+350 − 1600 = 150.
		assertEquals(150, service.getEntities()[1].getDayTraffic());
	}
}
