/*
 * Installs two apps, stores today's mobile rows for them and ends both connections. It then reads
 * the apps chart's samples from the service's other store, with the false flag, expecting each
 * app's stored traffic plus a share of the mobile traffic no app accounts for.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zaldeRia.Start;
import com.zaldeRia.service.ZaldeRiaService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Offline, the apps chart's list shares out the mobile traffic that no app accounts for by each
 * app's part of what the apps hold.
 */
@RunWith(RobolectricTestRunner.class)
public class TrafficCounterTest {

	@Test
	public void offlineTheMobileTrafficIsSharedOutWhole() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// These UIDs match the stored rows below.
		Start.install("com.mailer", 10123);
		Start.install("com.browser", 10124);
		// of today's 400 KB on mobile the apps' stored rows hold 46 KB: mailer 30 + 10, browser 5 + 1
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		new AppTrafficTable(app).insertTrafficAt(10, 30, "0", "10123", today, "M");
		new AppTrafficTable(app).insertTrafficAt(1, 5, "0", "10124", today, "M");
		Start.mainScreen();
		Start.network(app, ConnectivityManager.TYPE_MOBILE, NetworkInfo.DetailedState.DISCONNECTED);
		Start.network(app, ConnectivityManager.TYPE_WIFI, NetworkInfo.DetailedState.DISCONNECTED);
		// Lets pending work finish before the samples are read.
		Start.settle();
		// the other 354 KB goes to each app by its part of the 46 KB
		ArrayList<AppTraffic> apps = ZaldeRiaService.getInstance().getOtherStore(app, false).getSamples();
		assertEquals("mailer 258 86", apps.get(0).getName() + " " + apps.get(0).getWifiDown() + " " + apps.get(0).getMobileDown());
		assertEquals("browser 43 8", apps.get(1).getName() + " " + apps.get(1).getWifiDown() + " " + apps.get(1).getMobileDown());
	}
}
