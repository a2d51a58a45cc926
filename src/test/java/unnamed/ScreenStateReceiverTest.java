/*
 * Starts the service over fake mobile counters and connects mobile. It then sends screen-off and
 * screen-on broadcasts and reads, through Start.fireAlarm, how far ahead each "UPDATE" alarm lies.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.zaldeRia.Start;
import com.zaldeRia.service.ZaldeRiaService;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * While the screen is off the update alarm comes after 300 s once, then every 1800 s; when the
 * screen comes on the backoff starts over at 3 s, then 6 s.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenStateReceiverTest {

	@Test
	public void screenOffSpacesUpdates() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// inside the 7-day trial, as the first start leaves it
		new SettingsStore(app).putLong("KDST", System.currentTimeMillis() + 7L * 24 * 3600000);
		// Counter files go in a new temporary folder, which NetStats reads from the next line on.
		File net = Files.createTempDirectory("net").toFile();
		NetStats.sysClassNet = net + "/";
		Start.counters(net, "rmnet0", 1000, 200);
		Robolectric.setupService(ZaldeRiaService.class);
		Start.connect(app, ConnectivityManager.TYPE_MOBILE);

		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		// Lets the screen receiver run before the alarm is read.
		ShadowLooper.idleMainLooper();
		// Adding 500 ms before dividing by 1000 rounds to the nearest second, so an alarm 299 700
		// ms ahead counts as 300.
		assertEquals(300, (Start.fireAlarm("UPDATE") - System.currentTimeMillis() + 500) / 1000);
		assertEquals(1800, (Start.fireAlarm("UPDATE") - System.currentTimeMillis() + 500) / 1000);
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		ShadowLooper.idleMainLooper();
		// Screen-on restarts the backoff; the value checked here is its 6 s step.
		assertEquals(6, (Start.fireAlarm("UPDATE") - System.currentTimeMillis() + 500) / 1000);
	}
}
