/*
 * Simulates a day of traffic and the midnight alarm. Interface counters are fake files in a temp
 * directory that NetStats.sysClassNet points to, and Start moves the clock and fires alarms. The
 * order matters: the counters exist before the service starts, and the connections are made before
 * the counters grow. The service's mobile entity is read at the end.
 */
package com.zaldeRia.service;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zaldeRia.Start;
import com.zaldeRia.base.Entity;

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
 * At 23:59:55 the midnight alarm rolls the day's mobile traffic into the Traffic table and arms
 * itself for the next day, which counts from zero; a Wi-Fi session ending that day keeps it armed.
 */
@RunWith(RobolectricTestRunner.class)
public class ZaldeRiaReceiverMidnightTest {

	@Test
	public void midnightAlarmRollsTheDayOver() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Start.clock(12, 0, 0, 0);
		// inside the 7-day trial, as the first start leaves it
		new SettingsStore(app).putLong("KDST", System.currentTimeMillis() + 7L * 24 * 3600000);
		File net = Files.createTempDirectory("net").toFile();
		ReflectionHelpers.setStaticField(Class.forName("unnamed.NetStats"), "sysClassNet", net + "/");
		Start.counters(net, "rmnet0", 1000, 200);
		Start.counters(net, "wlan0", 5000, 500);
		ZaldeRiaService service = Robolectric.setupService(ZaldeRiaService.class);
		Start.connect(app, ConnectivityManager.TYPE_MOBILE);
		Start.connect(app, ConnectivityManager.TYPE_WIFI);
		Start.counters(net, "rmnet0", 1300, 300);
		// Mobile grew from 1000+200 = 1200 to 1300+300 = 1600, so the day so far holds 400. Wi-Fi
		// then disconnects before midnight.
		Start.network(app, ConnectivityManager.TYPE_WIFI, NetworkInfo.DetailedState.DISCONNECTED);

		Start.clock(23, 59, 57, 0);
		long now = System.currentTimeMillis();
		// Fired at 23:59:57, the alarm re-arms for 23:59:55 on the next day: now + 24 h − 2000 ms,
		// with one second of tolerance.
		assertEquals(now + 24 * 3600000 - 2000, Start.fireAlarm("MIDNIGHT"), 1000);
		// The clock moves to 00:00:30, past the rollover, before the counters grow again.
		Start.clock(0, 0, 30, 1);
		Start.counters(net, "rmnet0", 1400, 350);
		Entity mobile = service.getEntities()[1];
		// After the rollover only 1400+350 − 1600 = 150 counts for the new day, while the total
		// keeps 400 + 150 = 550.
		assertEquals(150, mobile.getDayTraffic());
		assertEquals(550, mobile.getTotalTransfer());
	}
}
