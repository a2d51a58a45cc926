/*
 * Sends broadcasts straight to ZaldeRiaReceiver and runs the main looper so they are delivered,
 * then checks what the receiver started and scheduled. The update test compares the stored totals
 * with what NetworkTrafficReader reads from the fake counter files. It also reads the next alarm
 * from the shadow AlarmManager. The boot test only checks that the service is started.
 */
package com.zaldeRia.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.zaldeRia.Start;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

import unnamed.NetworkTrafficReader;
import unnamed.TrafficReader;
import unnamed.StatsHolder;

/**
 * An update alarm that outlives the service starts it again, raises the stored totals to the
 * counters and arms the next update at most 3 s ahead; a boot starts the service.
 */
@RunWith(RobolectricTestRunner.class)
public class ZaldeRiaReceiverTest {

	/**
	 * Both tests broadcast through this application and read the started services from its shadow.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void updateAlarmStartsServiceRaisesTotalsAndReArms() throws Exception {
		File net = Files.createTempDirectory("net").toFile();
		ReflectionHelpers.setStaticField(Class.forName("unnamed.NetStats"), "sysClassNet", net + "/");
		Start.counters(net, "rmnet0", 1300, 300);
		Start.counters(net, "wlan0", 6000, 700);
		// Taken before sending, as the lower bound for the next alarm's trigger time.
		long sent = System.currentTimeMillis();
		app.sendBroadcast(new Intent(app, ZaldeRiaReceiver.class).setAction("UPDATE"));
		// Broadcasts are delivered on the main looper, so nothing runs until it is idled.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(ZaldeRiaService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		TrafficReader reader = NetworkTrafficReader.getInstance();
		// The stored mobile total must equal receive plus send as the reader sees them now, and
		// the wireless total must equal the reader's Wi-Fi total.
		assertEquals(reader.getMobileRxBytes(app) + reader.getMobileTxBytes(app), StatsHolder.getInstance(app).getMobileTotal());
		assertEquals(reader.getWifiTotalBytes(app), StatsHolder.getInstance(app).getWirelessTotal());
		ShadowAlarmManager.ScheduledAlarm next = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
		assertEquals("UPDATE", shadowOf(next.operation).getSavedIntent().getAction());
		// The window starts strictly after the send and ends at most 3 s after the checks. A
		// re-arm that reused an earlier time, or waited longer, fails here.
		assertTrue(next.triggerAtTime > sent && next.triggerAtTime <= System.currentTimeMillis() + 3000);
	}

	@Test
	public void bootStartsService() {
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ZaldeRiaService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}
}
