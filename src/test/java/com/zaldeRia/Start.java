/*
 * Test harness whose static helpers act as the host for the other tests. mainScreen points
 * NetStats at temp folders, binds the real service and broadcasts both connections between two
 * counter writes, so the service sees traffic rise; it then starts the launcher and reads its
 * view. touch and button reach the screen through ZaldeRia.getInstance(), so they need mainScreen
 * to have run first. settle should follow any step that posts work or starts background tasks. The
 * uid folder and the clock's base date are static, so they persist across calls in one JVM.
 */
package com.zaldeRia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldeRia.gui.BaseView;
import com.zaldeRia.service.ZaldeRiaService;
import com.zaldeRiaTrial.R;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start under Robolectric, which plays the host's part: the kernel's traffic counters (in
 * folders laid out as /sys/class/net and /proc/uid_stat), the installed apps, the touches, the
 * routing of intents, the connectivity broadcasts, the binding of the service, the clock and the
 * alarms.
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
		// The static path in NetStats is replaced, so the counters written below are the ones the
		// app reads.
		ReflectionHelpers.setStaticField(Class.forName("unnamed.NetStats"), "sysClassNet", net + "/");
		// Starting values, written before the service exists: mobile 1000 KB received and 200 KB
		// sent, wifi 5000 KB and 500 KB.
		counters(net, "rmnet0", 1000, 200);
		counters(net, "wlan0", 5000, 500);
		ServiceController<ZaldeRiaService> service = Robolectric.buildService(ZaldeRiaService.class).create();
		// Binding to the service's component now returns this created service's binder, so the
		// activity talks to the same instance.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ZaldeRiaService.class),
				service.get().onBind(new Intent(app, ZaldeRiaService.class)));
		// Both connections are broadcast before the second write, so the rise that follows counts
		// as traffic on each network.
		connect(app, ConnectivityManager.TYPE_MOBILE);
		connect(app, ConnectivityManager.TYPE_WIFI);
		// The rises are 300 KB received and 100 KB sent on mobile, and 1000 KB and 200 KB on wifi.
		// Each call rewrites the files, so the new values replace the old ones.
		counters(net, "rmnet0", 1300, 300);
		counters(net, "wlan0", 6000, 700);

		// setup drives the activity through creation to a started, resumed and visible state.
		ZaldeRia activity = Robolectric.buildActivity(ZaldeRia.class).setup().get();
		settle();
		BaseView view = (BaseView) activity.findViewById(R.id.networkView);
		// An explicit 480x800 layout gives the view a known size before its texts are read.
		view.layout(0, 0, 480, 800);
		return texts(view);
	}

	/** Lets the main thread run what is posted to it while background tasks finish (10 s at most). */
	public static void settle() throws InterruptedException {
		ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		// Runs at least 50 passes (1 s) so that a task not yet picked up by a pool thread is not
		// missed. After that it stops once no pool task is active and the main looper is idle,
		// with a cap of 500 passes (10 s).
		for (int i = 0; i < 500 && (i < 50 || tasks.getActiveCount() > 0 || !shadowOf(Looper.getMainLooper()).isIdle()); i++) {
			// idle runs what is posted to the main thread; the sleep gives pool threads time to
			// progress.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** The texts a view shows, one a line: those of its text views and those it draws. */
	public static String texts(View view) {
		StringBuilder texts = new StringBuilder();
		// A text view gives its text directly and a group is walked child by child. Any other view
		// is drawn, and its drawn texts are read back in drawing order.
		if (view instanceof TextView)
			texts.append(((TextView) view).getText()).append('\n');
		else if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts.append(texts(((ViewGroup) view).getChildAt(i)));
		else {
			Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
			view.draw(canvas);
			// The cast assumes Robolectric's legacy graphics mode, where the canvas shadow keeps a
			// history of drawn text.
			ShadowLegacyCanvas drawn = (ShadowLegacyCanvas) shadowOf(canvas);
			for (int i = 0; i < drawn.getTextHistoryCount(); i++)
				texts.append(drawn.getDrawnTextEvent(i).text).append('\n');
		}
		return texts.toString();
	}

	/** The first view of a type under root, depth first. */
	public static <T extends View> T find(View root, Class<T> type) {
		if (type.isInstance(root))
			return type.cast(root);
		// A matching child is searched twice, once to test and once to return; both give the same
		// view.
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++)
			if (find(((ViewGroup) root).getChildAt(i), type) != null)
				return find(((ViewGroup) root).getChildAt(i), type);
		// Null when neither root nor any descendant has the type.
		return null;
	}

	/** Touches the main screen at (x, y), as a finger does. */
	public static void touch(float x, float y) {
		// Only ACTION_DOWN is sent, at event time 0, so the view must act on the down alone. The
		// following idle runs whatever that posts.
		ZaldeRia.getInstance().findViewById(R.id.networkView).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Touches toolbar button n (1 to 4), the four sharing the width of the bottom band. */
	public static void button(int n) {
		BaseView view = (BaseView) ZaldeRia.getInstance().findViewById(R.id.networkView);
		// Button n is centred at (2n-1)/8 of the width; for n = 4 on a 480-wide view, x = 480 * 7
		// / 8 = 420. y sits one pixel above the height BaseView.getHeightOf reports.
		touch(view.getViewWidth() * (2 * n - 1) / 8f, BaseView.getHeightOf(view) - 1);
	}

	/** Starts the activity the manifest routes the intent to, as the host does. */
	@SuppressWarnings("unchecked")
	public static ActivityController<Activity> open(Intent intent) throws Exception {
		// If no activity matches the intent, resolveActivity gives nothing to read the name from,
		// and the test fails here.
		String name = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
		ActivityController<Activity> screen = Robolectric.buildActivity((Class<Activity>) Class.forName(name), intent).setup();
		settle();
		return screen;
	}

	/** Installs an app asking for INTERNET, with its label the package's last part. */
	public static void install(String pkg, int uid) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		// Only the INTERNET request is declared, which is all the fake package lists as
		// permissions.
		info.requestedPermissions = new String[] {"android.permission.INTERNET"};
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.uid = uid;
		// The label is the text after the last dot, so "com.mailer" becomes "mailer"; a name with
		// no dot is kept whole, since -1 + 1 = 0.
		info.applicationInfo.nonLocalizedLabel = pkg.substring(pkg.lastIndexOf('.') + 1);
		ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		packages.installPackage(info);
		// Mapping the uid back to the package lets lookups by uid find this app.
		packages.setPackagesForUid(uid, pkg);
		// An 8x8 bitmap serves as the icon, so code that loads icons gets a drawable.
		packages.setApplicationIcon(pkg, new BitmapDrawable(null, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
	}

	/**
	 * Created on the first uidCounters call and reused afterwards.
	 */
	private static File uids;

	/** Sets an app's counters in a folder laid out as /proc/uid_stat, in bytes the reader rounds to the KB given. */
	public static void uidCounters(int uid, long rxKb, long txKb) throws Exception {
		if (uids == null) {
			uids = Files.createTempDirectory("uid").toFile();
			ReflectionHelpers.setStaticField(Class.forName("unnamed.NetStats"), "uidStat", uids + "/");
		}
		new File(uids, uid + "").mkdirs();
		// Each value is written 1000 bytes under the whole KB; for example, 300 KB is written as
		// 306200.
		write(new File(uids, uid + "/tcp_rcv"), String.valueOf(rxKb * 1024 - 1000));
		write(new File(uids, uid + "/tcp_snd"), String.valueOf(txKb * 1024 - 1000));
	}

	public static void counters(File net, String iface, long rxKb, long txKb) throws IOException {
		// mkdirs creates both the interface folder and its statistics subfolder. The files are
		// overwritten, not appended to.
		new File(net, iface + "/statistics").mkdirs();
		write(new File(net, iface + "/operstate"), "up");
		write(new File(net, iface + "/statistics/rx_bytes"), String.valueOf(rxKb * 1024));
		write(new File(net, iface + "/statistics/tx_bytes"), String.valueOf(txKb * 1024));
	}

	private static void write(File file, String text) throws IOException {
		FileWriter writer = new FileWriter(file);
		// Ends with a newline, as the kernel's counter files do.
		writer.write(text + "\n");
		writer.close();
	}

	public static void connect(Application app, int type) {
		network(app, type, NetworkInfo.DetailedState.CONNECTED);
	}

	/** Broadcasts a network's new state, as the connectivity service does. */
	public static void network(Application app, int type, NetworkInfo.DetailedState state) {
		// The connected flag follows the state, so any state other than CONNECTED sends a
		// disconnected info. The subtype is 0 and the network is available.
		NetworkInfo info = ShadowNetworkInfo.newInstance(state, type, 0, true, state == NetworkInfo.DetailedState.CONNECTED);
		ReflectionHelpers.setField(info, "mSubtypeName", "LTE");
		// "networkInfo" is the connectivity broadcast's network info extra. Idling afterwards
		// delivers the broadcast to the registered receivers.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra("networkInfo", info));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * -1 means the base date has not been fixed yet.
	 */
	private static long today = -1;

	/** Sets the local time of day, on the date of the first call plus days, through the time zone. */
	public static void clock(int hour, int minute, int second, int days) {
		if (today < 0)
			today = System.currentTimeMillis() / 86400000L * 86400000L;
		// The wanted wall time counted as UTC milliseconds; for example, 14:30:00 with days = 1 is
		// today + 86400000 + 52200000.
		long local = today + days * 86400000L + ((hour * 60 + minute) * 60 + second) * 1000L;
		// The zone's offset is the gap between that time and now, so local time reads as the
		// wanted time while the system clock is left as it is. Time keeps running forward from
		// there.
		TimeZone.setDefault(new SimpleTimeZone((int) (local - System.currentTimeMillis()), "Host"));
	}

	/** Fires the armed alarms of an action as AlarmManager would; returns when it is next due, or 0. */
	public static long fireAlarm(String action) {
		ShadowAlarmManager alarms = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class));
		// Pass 0 fires every matching alarm, and the idle runs their receivers, which may arm the
		// alarm again. Pass 1 returns the first matching alarm's trigger time, or 0 if none is
		// armed.
		for (int pass = 0; pass < 2; pass++) {
			for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms())
				if (action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
					if (pass == 1)
						return alarm.triggerAtTime;
					alarms.fireAlarm(alarm);
				}
			shadowOf(Looper.getMainLooper()).idle();
		}
		return 0;
	}

	@Test
	public void run() throws Exception {
		// Prints the main screen's texts for a look by hand.
		System.out.println(mainScreen());
	}
}
