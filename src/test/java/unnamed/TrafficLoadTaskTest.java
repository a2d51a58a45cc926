package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import com.zaldeRia.Start;
import com.zaldeRiaTrial.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Touching an app in the refreshed app list opens its popup: its name, what it used today, what it
 * used over the week with the days stored before, and its seven-day chart.
 */
@RunWith(RobolectricTestRunner.class)
public class TrafficLoadTaskTest {

	@Test
	public void touchedAppShowsItsTrafficAndWeekChart() throws Exception {
		Start.install("com.browser", 10123);
		// what the browser used on mobile yesterday, as stored when that connection ended
		String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));
		new AppTrafficTable(RuntimeEnvironment.getApplication()).insertTrafficAt(50, 150, "0", "10123", yesterday, "M");
		Start.mainScreen();
		Start.uidCounters(10123, 300, 100);
		Activity list = Start.open(new Intent(Intent.ACTION_PICK, Uri.parse("apps://sample"))).get();
		shadowOf(list).clickMenuItem(R.id.refreshapps);
		Start.settle();
		ListView apps = Start.find(list.findViewById(R.id.pager), ListView.class);
		apps.performItemClick(apps.getChildAt(0), 0, 0);
		Start.settle();
		Activity popup = Start.open(shadowOf(list).getNextStartedActivity()).get();
		assertEquals("browser", popup.getTitle());
		String shown = Start.texts(popup.findViewById(android.R.id.content));
		assertTrue(shown, shown.startsWith("Today\n400.0 KB\nWeek\n600.0 KB\n") && shown.contains("\nLast 7 days (KB)\n"));
	}
}
