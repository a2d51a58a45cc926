/*
 * Fakes the per-interface byte counters in a temporary folder, points NetStats.sysClassNet at it,
 * and delivers connectivity broadcasts built from shadow NetworkInfo objects to a running
 * ZaldeRiaService. The counters written before the service starts are not counted; only their
 * growth after connecting is. The test then checks the live entities, the LogTable line written
 * when mobile disconnects, and the totals once both sessions have ended.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zaldeRia.base.Entity;
import com.zaldeRia.service.ZaldeRiaService;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * The service counts mobile and Wi-Fi sessions from the kernel counters: the traffic shows in the
 * day totals while connected and is saved to the Traffic table when the connection goes, with a
 * log line of the mobile session's sent and received bytes.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkStateMonitorTest {

    /**
     * TemporaryFolder gives each test a new folder and deletes it afterwards, so no counters carry
     * over between tests.
     */
    @Rule
    public TemporaryFolder sys = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    /** Writes an interface that is up, with the given byte counters, as /sys/class/net has it. */
    private void counters(String iface, long rxKb, long txKb) throws IOException {
        // Byte counts go under iface/statistics with operstate beside them, the layout
        // /sys/class/net uses.
        File stats = new File(sys.getRoot(), iface + "/statistics");
        stats.mkdirs();
        write(new File(sys.getRoot(), iface + "/operstate"), "up");
        // Values are given in KB and written in bytes, so 1000 becomes 1 024 000.
        write(new File(stats, "rx_bytes"), String.valueOf(rxKb * 1024));
        write(new File(stats, "tx_bytes"), String.valueOf(txKb * 1024));
    }

    private static void write(File file, String text) throws IOException {
        FileWriter writer = new FileWriter(file);
        // The trailing newline matches how sysfs files read.
        writer.write(text + "\n");
        writer.close();
    }

    private void network(int type, NetworkInfo.DetailedState state) {
        // Arguments: detailed state, network type, subtype 0, available, and connected only for
        // CONNECTED.
        NetworkInfo info = ShadowNetworkInfo.newInstance(state, type, 0, true, state == NetworkInfo.DetailedState.CONNECTED);
        // The subtype name is what the mobile log line shows, which is why the expected text holds
        // "LTE".
        ReflectionHelpers.setField(info, "mSubtypeName", "LTE");
        // "networkInfo" is the key ConnectivityManager.EXTRA_NETWORK_INFO holds.
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra("networkInfo", info));
        // Runs the queued receivers now, so the service has handled the change before the test
        // goes on.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void countsMobileAndWifiTraffic() throws IOException {
        // inside the 7-day trial, as the first start leaves it
        new SettingsStore(context).putLong("KDST", System.currentTimeMillis() + 7L * 24 * 3600000);
        new SettingsStore(context).putString("SRD", "Y"); // the log shows sent and received apart
        NetStats.sysClassNet = sys.getRoot() + "/";
        // These first values are not counted: the day totals below are only the growth from them.
        counters("rmnet0", 1000, 200);
        counters("wlan0", 5000, 500);
        ZaldeRiaService service = Robolectric.setupService(ZaldeRiaService.class);

        network(ConnectivityManager.TYPE_MOBILE, NetworkInfo.DetailedState.CONNECTED);
        network(ConnectivityManager.TYPE_WIFI, NetworkInfo.DetailedState.CONNECTED);
        // Mobile grows by 300 KB received and 100 KB sent, 400 KB in all; Wi-Fi grows by 1000 and
        // 200, 1200 KB in all.
        counters("rmnet0", 1300, 300);
        counters("wlan0", 6000, 700);
        Entity[] live = service.getEntities();
        // Entity 0 holds the Wi-Fi figure and entity 1 the mobile one, both in KB.
        assertEquals(1200, live[0].getDayTraffic());
        assertEquals(400, live[1].getDayTraffic());

        network(ConnectivityManager.TYPE_MOBILE, NetworkInfo.DetailedState.DISCONNECTED);
        // Column 1 of the newest row is the log text; it also serves as the failure message.
        android.database.Cursor log = new LogTable(context).queryLogs();
        log.moveToFirst();
        // The 100 KB sent and 300 KB received add up to the bracketed 400 KB.
        assertTrue(log.getString(1), log.getString(1).endsWith("] LTE TX:100.0KB RX:300.0KB [400.0KB]"));
        log.close();
        network(ConnectivityManager.TYPE_WIFI, NetworkInfo.DetailedState.DISCONNECTED);
        // After both sessions end, the saved totals equal the day figures read while they were
        // live.
        Entity[] saved = service.getEntities();
        assertEquals(1200, saved[0].getTotalTransfer());
        assertEquals(400, saved[1].getTotalTransfer());
    }
}
