/*
 * Starts the service over fake counters and moves the stored period end three days into the past
 * with 20000 already elapsed. It sets "KLRPU" and "KLIOT", then lets a mobile connection run the
 * refresh that rolls the period over.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.net.ConnectivityManager;

import com.zaldeRia.Start;
import com.zaldeRia.service.ZaldeRiaService;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * When the plan period has ended, the service's refresh starts the next one: a weekly plan moves its
 * end a week on and, carrying over what was left, adds the package to it.
 */
@RunWith(RobolectricTestRunner.class)
public class DataResetTaskTest {

	@Test
	public void endedPeriodRollsOverWithCarryOver() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		SettingsStore settings = new SettingsStore(app);
		// inside the 7-day trial, as the first start leaves it
		settings.putLong("KDST", System.currentTimeMillis() + 7L * 24 * 3600000);
		File net = Files.createTempDirectory("net").toFile();
		// Assigned directly, as this test shares the unnamed package.
		NetStats.sysClassNet = net + "/";
		Start.counters(net, "rmnet0", 1000, 200);
		ZaldeRiaService service = Robolectric.setupService(ZaldeRiaService.class);
		service.getEntities(); // the first read creates the database, with a 100 MB plan

		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		Calendar end = Calendar.getInstance();
		end.add(Calendar.DAY_OF_YEAR, -3);
		StatsHolder.getInstance(app).setPeriodEndDate(day.format(end.getTime()));
		StatsHolder.getInstance(app).setElapsedTransfer(20000);
		StatsHolder.getInstance(app).getMobileEntity().setElapsedTransfer(20000);
		settings.putInt("KLRPU", 1);
		settings.putString("KLIOT", "Y");
		// Connecting runs the refresh, which finds the period has ended.
		Start.connect(app, ConnectivityManager.TYPE_MOBILE);

		end.add(Calendar.DAY_OF_YEAR, 7);
		// The new end is the old one plus 7 days, which is four days ahead of today.
		assertEquals(day.format(end.getTime()), settings.getString("MEDA"));
		// Carry-over keeps the 20000 left and adds the 100 MB package: 100 × 1024 = 102400.
		assertEquals(20000 + 102400, service.getEntities()[1].getElapsedTransfer());
	}
}
