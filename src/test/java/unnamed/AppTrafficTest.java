/*
 * Stores app traffic in gigabyte amounts and checks two things: the summary keeps the full sum,
 * and AppTraffic sorts the largest first.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.zaldeRia.Start;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * App lists keep each app's whole traffic, also tens of gigabytes of it, and sort biggest first,
 * also when the totals are gigabytes apart.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTrafficTest {

	@Test
	public void storedGigabytesAreSummedWhole() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Start.install("com.mailer", 10123);
		// 30 GB each way, in KB, stored today
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		new AppTrafficTable(app).insertTrafficAt(31457280L, 31457280L, "0", "10123", today, "M");
		Start.mainScreen();
		SampleHolder summary = ServiceProxy.getSummary(app, false);
		// History and samples are merged, so the single app is found whichever list it lands in.
		ArrayList<AppTraffic> apps = new ArrayList<AppTraffic>(summary.getHistory());
		apps.addAll(summary.getSamples());
		assertEquals(1, apps.size());
		// Up plus down: 2 × 31457280 = 62914560.
		assertEquals(62914560L, apps.get(0).getTotal());
	}

	@Test
	public void biggestFirstGigabytesApart() {
		AppTraffic small = new AppTraffic(1, null, null);
		small.setWifiDown(100L);
		AppTraffic big = new AppTraffic(2, null, null);
		// 3L << 30 is 3221225472, beyond the int range, so the ordering has to hold for a
		// difference that does not fit in an int.
		big.setWifiDown(3L << 30);
		ArrayList<AppTraffic> apps = new ArrayList<AppTraffic>();
		apps.add(small);
		apps.add(big);
		Collections.sort(apps);
		assertSame(big, apps.get(0));
	}
}
