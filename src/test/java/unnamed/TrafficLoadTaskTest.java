/*
 * Builds two days of history. Yesterday is stored as rows; today has a mobile-only session and
 * then a Wi-Fi-only session, each with per-UID counters under the interface counters. It refreshes
 * the main screen, opens and refreshes the app list, and clicks the mailer row. The popup that
 * click starts is opened and its title and text checked; a SevenDayChartBuilder is then drawn on a
 * canvas whose recorded text calls give the bar values.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.ListView;

import com.zaldeRia.Start;
import com.zaldeRia.ZaldeRia;
import com.zaldeRia.base.TrafficUnit;
import com.zaldeRiaTrial.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.util.ReflectionHelpers;

/**
 * Touching an app in the refreshed app list opens its popup: its name, what it used today, what it
 * used over the week with the days stored before, each network's traffic that no app accounts for
 * shared out by the app's part of that network, and its seven-day chart.
 */
@RunWith(RobolectricTestRunner.class)
public class TrafficLoadTaskTest {

	@Test
	public void touchedAppShowsItsTrafficAndWeekChart() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Start.install("com.mailer", 10123);
		Start.install("com.browser", 10124);
		// Three UIDs; maps only appears once Wi-Fi is up.
		Start.install("com.maps", 10125);
		// yesterday, as stored when the connections ended: the mailer 300 KB of 800 KB on mobile,
		// the browser 100 KB of 600 KB on wifi
		String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));
		new AppTrafficTable(app).insertTrafficAt(100, 200, "0", "10123", yesterday, "M");
		new AppTrafficTable(app).insertTrafficAt(40, 60, "0", "10124", yesterday, "W");
		// Yesterday's day totals: 800 on mobile and 600 on Wi-Fi, given in KB by the comment
		// above.
		new TrafficTable(app).insertUnit(new TrafficUnit(yesterday, "DAY_TRAFFIC", "800", "M", "0"));
		new TrafficTable(app).insertUnit(new TrafficUnit(yesterday, "DAY_TRAFFIC", "600", "W", "0"));
		Start.mainScreen();
		// Reads back the counter folder already in use, so new counters land where the service
		// reads them.
		File net = new File((String) ReflectionHelpers.getStaticField(NetStats.class, "sysClassNet"));
		// today on mobile alone, then on wifi alone, each with traffic that no app accounts for
		Start.network(app, ConnectivityManager.TYPE_WIFI, NetworkInfo.DetailedState.DISCONNECTED);
		Start.settle();
		Start.uidCounters(10123, 300, 100);
		Start.uidCounters(10124, 50, 10);
		Start.counters(net, "rmnet0", 1700, 450);
		Start.settle();
		// Ending mobile stores today's mobile traffic before Wi-Fi opens.
		Start.network(app, ConnectivityManager.TYPE_MOBILE, NetworkInfo.DetailedState.DISCONNECTED);
		Start.settle();
		Start.connect(app, ConnectivityManager.TYPE_WIFI);
		Start.settle();
		// UID counters only grow: the mailer goes from 300/100 to 500/150, so the Wi-Fi session
		// adds 200 and 50.
		Start.uidCounters(10123, 500, 150);
		Start.uidCounters(10124, 950, 110);
		Start.uidCounters(10125, 30, 20);
		Start.counters(net, "wlan0", 7300, 900);
		// Refresh reads the counters of the Wi-Fi session, which is still open.
		shadowOf(ZaldeRia.getInstance()).clickMenuItem(R.id.refresh);
		Start.settle();

		Activity list = Start.open(new Intent(Intent.ACTION_PICK, Uri.parse("apps://sample"))).get();
		shadowOf(list).clickMenuItem(R.id.refreshapps);
		Start.settle();
		ListView apps = Start.find(list.findViewById(R.id.pager), ListView.class);
		// Position 1 is the second row; the title check below shows it is the mailer.
		apps.performItemClick(apps.getChildAt(1), 1, 1);
		Start.settle();
		// Robolectric records the started activity without launching it, so the popup is opened
		// here from that intent.
		Activity popup = Start.open(shadowOf(list).getNextStartedActivity()).get();
		assertEquals("mailer", popup.getTitle());
		String shown = Start.texts(popup.findViewById(android.R.id.content));
		// Week's 2.13 MB is today's 1.3 MB plus yesterday's 0.83 MB.
		assertTrue(shown, shown.startsWith("Today\n1.3 MB\nWeek\n2.13 MB\n") && shown.contains("\nLast 7 days (MB)\n"));
		// the chart's bars, values shown: today, and yesterday with the rest of the week
		Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
		new SevenDayChartBuilder(app, 5).getChart().drawBars(canvas, 0, 0, 480, 800);
		// The legacy canvas shadow records each drawText call in order.
		ShadowLegacyCanvas drawn = (ShadowLegacyCanvas) shadowOf(canvas);
		StringBuilder bars = new StringBuilder();
		for (int i = 0; i < drawn.getTextHistoryCount(); i++)
			bars.append(drawn.getDrawnTextEvent(i).text).append('|');
		// 1.3, 0.83 and Today must be drawn one after another, matching the popup's today figure
		// and week minus today.
		assertTrue(bars.toString(), bars.toString().contains("|1.3|0.83|Today|"));
	}
}
