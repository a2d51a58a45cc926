package com.zaldeRia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.zaldeRia.gui.BaseView;
import com.zaldeRia.service.ZaldeRiaService;
import com.zaldeRiaTrial.R;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start under Robolectric, which plays the host's part: the kernel's traffic counters (in a
 * folder laid out as /sys/class/net), the connectivity broadcasts and the binding of the service.
 * It starts the real launcher activity com.zaldeRia.ZaldeRia after the service has seen the mobile
 * and wifi counters rise, and prints the texts its main screen draws.
 * Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	/** Starts the app and returns the texts its main screen draws, one a line. */
	public static String mainScreen() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		File net = Files.createTempDirectory("net").toFile();
		ReflectionHelpers.setStaticField(Class.forName("unnamed.NetStats"), "sysClassNet", net + "/");
		counters(net, "rmnet0", 1000, 200);
		counters(net, "wlan0", 5000, 500);
		ServiceController<ZaldeRiaService> service = Robolectric.buildService(ZaldeRiaService.class).create();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ZaldeRiaService.class),
				service.get().onBind(new Intent(app, ZaldeRiaService.class)));
		connect(app, ConnectivityManager.TYPE_MOBILE);
		connect(app, ConnectivityManager.TYPE_WIFI);
		counters(net, "rmnet0", 1300, 300);
		counters(net, "wlan0", 6000, 700);

		ZaldeRia activity = Robolectric.buildActivity(ZaldeRia.class).setup().get();
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		BaseView view = (BaseView) activity.findViewById(R.id.networkView);
		Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
		view.layout(0, 0, 480, 800);
		view.draw(canvas);
		ShadowLegacyCanvas drawn = (ShadowLegacyCanvas) shadowOf(canvas);
		StringBuilder texts = new StringBuilder();
		for (int i = 0; i < drawn.getTextHistoryCount(); i++)
			texts.append(drawn.getDrawnTextEvent(i).text).append('\n');
		return texts.toString();
	}

	private static void counters(File net, String iface, long rxKb, long txKb) throws IOException {
		new File(net, iface + "/statistics").mkdirs();
		write(new File(net, iface + "/operstate"), "up");
		write(new File(net, iface + "/statistics/rx_bytes"), String.valueOf(rxKb * 1024));
		write(new File(net, iface + "/statistics/tx_bytes"), String.valueOf(txKb * 1024));
	}

	private static void write(File file, String text) throws IOException {
		FileWriter writer = new FileWriter(file);
		writer.write(text + "\n");
		writer.close();
	}

	private static void connect(Application app, int type) {
		NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, true);
		ReflectionHelpers.setField(info, "mSubtypeName", "LTE");
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra("networkInfo", info));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void run() throws Exception {
		System.out.println(mainScreen());
	}
}
