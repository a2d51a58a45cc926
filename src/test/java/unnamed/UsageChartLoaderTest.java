/*
 * Stores today's mobile rows for two apps, opens the stats panel and touches the bottom chart of
 * the right column. After several draws it checks the end of the drawn text: each app's KB in
 * stored order, then an Other of zero.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zaldeRia.Start;
import com.zaldeRia.ZaldeRia;
import com.zaldeRia.gui.BaseView;
import com.zaldeRiaTrial.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The apps chart of the stats panel, touched to full size, shows what each app used on mobile
 * today; the WiFi traffic no app accounts for is not handed to them.
 */
@RunWith(RobolectricTestRunner.class)
public class UsageChartLoaderTest {

	@Test
	public void appsChartShowsEachAppsTraffic() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Start.install("com.mailer", 10123);
		Start.install("com.browser", 10124);
		// what the apps used on mobile earlier today, as stored when that connection ended
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// 100 + 300 = 400 KB for the mailer; 10 + 50 = 60 KB for the browser.
		new AppTrafficTable(app).insertTrafficAt(100, 300, "0", "10123", today, "M");
		new AppTrafficTable(app).insertTrafficAt(10, 50, "0", "10124", today, "M");
		Start.mainScreen();
		BaseView view = (BaseView) ZaldeRia.getInstance().findViewById(R.id.networkView);
		Start.button(2);
		// The text is dropped; this draw puts the panel on screen before the touch.
		Start.texts(view);
		// the bottom row of the right column
		Start.touch(view.getViewWidth() * 3 / 4f, BaseView.getMenuTopOf(view) - 30);
		String chart = "";
		// each draw takes the slices' growth a step further
		for (int frame = 0; frame < 6; frame++)
			chart = Start.texts(view);
		// Other reads 0.0 KB, so no Wi-Fi remainder was added to the apps.
		assertTrue(chart, chart.endsWith("\nApps\n400.0 KB\n60.0 KB\n0.0 KB\nApps (since Today)\nmailer\nbrowser\nOther\n"));
	}
}
