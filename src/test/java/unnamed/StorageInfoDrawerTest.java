/*
 * Starts the main screen, ends both sessions, opens the third toolbar panel and matches its whole
 * drawn text against one regular expression.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zaldeRia.Start;
import com.zaldeRia.ZaldeRia;
import com.zaldeRiaTrial.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The Logs panel (toolbar button 3) lists the lines the service logged as each connection ended,
 * newest first, each split into its text and its last figure.
 */
@RunWith(RobolectricTestRunner.class)
public class StorageInfoDrawerTest {

	@Test
	public void logsPanelListsEndedSessionsNewestFirst() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Start.mainScreen();
		Start.network(app, ConnectivityManager.TYPE_MOBILE, NetworkInfo.DetailedState.DISCONNECTED);
		// Wi-Fi ends last, so its line must come first in the list.
		Start.network(app, ConnectivityManager.TYPE_WIFI, NetworkInfo.DetailedState.DISCONNECTED);
		Start.button(3);
		String panel = Start.texts(ZaldeRia.getInstance().findViewById(R.id.networkView));
		// (?s) lets .* cross lines. Each entry is a bracketed stamp, the network name and text,
		// then its last figure on the next line after a space; the LTE session's 400.0KB appears
		// in both places.
		assertTrue(panel, panel.matches("(?s).*\nStorage info\n\\[[^\n]+\\] WIFI [^\n]+\n 1.17MB\n\\[[^\n]+\\] LTE 400.0KB saved\n 400.0KB\n"));
	}
}
