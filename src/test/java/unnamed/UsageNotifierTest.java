/*
 * Starts the service over fake mobile counters and sets the notification and alert settings. It
 * then grows the counters and calls getEntities so the service updates its notifications. These
 * are read back by ID from the shadow NotificationManager: 1 ongoing, 2 plan alert, 3 daily use, 4
 * trial notice.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.zaldeRia.Start;
import com.zaldeRia.service.ZaldeRiaService;
import com.zaldeRiaTrial.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * The service keeps the notifications in step: the ongoing one in the layout KNBL picks (3: mobile
 * month and today), the alert when the plan's left is down to MNSTD, the daily one once today's use
 * reaches KIST, the used-up alert, and the notice when the trial has ended. Turned off, the ongoing
 * one goes, also when an earlier process posted it.
 */
@RunWith(RobolectricTestRunner.class)
public class UsageNotifierTest {

	@Test
	public void notificationsFollowThePlan() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		SettingsStore settings = new SettingsStore(app);
		// inside the 7-day trial, as the first start leaves it
		settings.putLong("KDST", System.currentTimeMillis() + 7L * 24 * 3600000);
		// KNBL 3 selects the notification_gsm layout checked below.
		settings.putInt("KNBL", 3);
		// KIiN 1 turns the ongoing notification on; setting it to 0 later turns it off.
		settings.putInt("KIiN", 1);
		File net = Files.createTempDirectory("net").toFile();
		NetStats.sysClassNet = net + "/";
		// Starting counters: 1000 KB received, 200 KB sent.
		Start.counters(net, "rmnet0", 1000, 200);
		ZaldeRiaService service = Robolectric.setupService(ZaldeRiaService.class);
		service.getEntities(); // the first read creates the database, with a 100 MB plan
		// the alerts as the plan settings save them: at 99 MB left, at 1 MB a day, when used up
		settings.putString("AAST", "Y");
		// 99 × 1024 = 101 376 KB, that is 99 MB.
		settings.putInt("MNSTD", 99 * 1024);
		settings.putString("MNST", "N");
		settings.putString("KAWI", "Y");
		// 1024 KB, 1 MB a day.
		settings.putInt("KIST", 1024);
		settings.putString("AWN", "Y");
		settings.putString("MN", "N");
		Start.connect(app, ConnectivityManager.TYPE_MOBILE);
		// 1000 KB more received and 100 KB more sent give 1100 KB; 1100 / 1024 ≈ 1.07 MB.
		Start.counters(net, "rmnet0", 2000, 300);
		service.getEntities();

		ShadowNotificationManager shown = shadowOf(app.getSystemService(NotificationManager.class));
		Notification ongoing = shown.getNotification(1);
		assertEquals(R.layout.notification_gsm, ongoing.contentView.getLayoutId());
		assertEquals("1.07 MB", ((TextView) ongoing.contentView.apply(app, null).findViewById(R.id.days)).getText());
		// 100 MB minus 1.07 MB leaves about 98.9 MB, below the 99 MB mark, so the alert is up.
		assertEquals(app.getString(R.string.notification_text_expired3), shown.getNotification(2).extras.getString(Notification.EXTRA_TITLE));
		// 1.07 MB today has passed the 1 MB KIST.
		assertEquals("Used (Today): 1.07 MB", shown.getNotification(3).extras.getString(Notification.EXTRA_TITLE));

		// Received grows by 101 000 KB and sent by 1800 KB, 102 800 KB in all, past the 102 400 KB
		// of the 100 MB plan.
		Start.counters(net, "rmnet0", 102000, 2000);
		service.getEntities();
		assertEquals(app.getString(R.string.notification_text_expired2), shown.getNotification(2).extras.getString(Notification.EXTRA_TEXT));
		// a new process finds the ongoing notification still shown; turned off, it goes
		ReflectionHelpers.setStaticField(UsageNotifier.class, "mainNotification", null);
		settings.putInt("KIiN", 0);
		service.getEntities();
		assertNull(shown.getNotification(1));
		// A KDST one minute in the past ends the trial.
		settings.putLong("KDST", System.currentTimeMillis() - 60000);
		service.getEntities();
		assertEquals("Trial version expired !!!", shown.getNotification(4).extras.getString(Notification.EXTRA_TITLE));
	}
}
