/*
 * Follows two stored widgets, id 7 on ZaldeRiaWidget and id 8 on ZaldeRiaWidgetSmall, through a
 * refresh broadcast, a traffic update from the running service, a tap and a delete. The units are
 * written to the "widgets" store before any broadcast, because the widget code reads them from
 * there. The drawn helper pulls the bitmap out of ImageView01 in the view the host last received.
 * The send helper addresses each broadcast to ZaldeRiaWidget and runs the main looper, so the
 * broadcast is handled before the checks.
 */
package com.zaldeRia.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ImageView;

import com.google.gson.reflect.TypeToken;
import com.zaldeRia.Start;
import com.zaldeRia.base.WidgetUnit;
import com.zaldeRia.service.ZaldeRiaService;
import com.zaldeRiaTrial.R;

import java.io.File;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;

import unnamed.SettingsStore;
import unnamed.TrafficManager;

/**
 * The stored widgets, a 2x1 and a 1x1, are drawn on a refresh, redrawn from the service's refresh
 * list with the new traffic and on a tap, and a deleted one leaves the store.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZaldeRiaWidgetTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Shadow of the widget manager: it binds the ids and returns the views the widgets last
	 * pushed.
	 */
	private final ShadowAppWidgetManager host = shadowOf(AppWidgetManager.getInstance(app));

	private Bitmap drawn(int id) {
		return ((BitmapDrawable) ((ImageView) host.getViewFor(id).findViewById(R.id.ImageView01)).getDrawable()).getBitmap();
	}

	private void send(Intent intent) {
		// The explicit component sends every action to ZaldeRiaWidget, whichever widget class the
		// id is bound to.
		app.sendBroadcast(intent.setComponent(new ComponentName(app, ZaldeRiaWidget.class)));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void storedWidgetsAreDrawnRedrawnAndDeleted() throws Exception {
		// inside the 7-day trial, as the first start leaves it
		new SettingsStore(app).putLong("KDST", System.currentTimeMillis() + 7L * 24 * 3600000);
		File net = Files.createTempDirectory("net").toFile();
		ReflectionHelpers.setStaticField(Class.forName("unnamed.NetStats"), "sysClassNet", net + "/");
		Start.counters(net, "rmnet0", 1000, 200);
		host.bindAppWidgetId(7, new ComponentName(app, ZaldeRiaWidget.class));
		host.bindAppWidgetId(8, new ComponentName(app, ZaldeRiaWidgetSmall.class));
		Type listType = new TypeToken<CopyOnWriteArrayList<WidgetUnit>>() { }.getType();
		CopyOnWriteArrayList<WidgetUnit> units = new CopyOnWriteArrayList<WidgetUnit>();
		// Units for ids 7 and 8 use the same colors and sizes and differ only in style name, so
		// each widget's class and style pair is what varies.
		units.add(new WidgetUnit("StyleDayMonthGSM12", 7, Color.RED, Color.GREEN, Color.WHITE, Color.BLACK, 100, 1f));
		units.add(new WidgetUnit("StyleDayMonthGSM11", 8, Color.RED, Color.GREEN, Color.WHITE, Color.BLACK, 100, 1f));
		new SettingsStore(app, "widgets").putObject("WGID", units, listType);

		// The first refresh draws both widgets; their bitmaps are kept as the baseline for the
		// comparisons below.
		send(new Intent(ZaldeRiaWidgetBase.refreshAction));
		Bitmap large = drawn(7), small = drawn(8);
		Robolectric.setupService(ZaldeRiaService.class);
		Start.connect(app, ConnectivityManager.TYPE_MOBILE);
		Start.counters(net, "rmnet0", 3000, 300);
		// Mobile counters went from 1200 to 3300. This update pushes the new traffic to both
		// widgets through the service's refresh list.
		TrafficManager.getUpdater(app).update();
		assertFalse(drawn(7).sameAs(large));
		assertFalse(drawn(8).sameAs(small));
		large = drawn(7);
		host.getViewFor(7).findViewById(R.id.widget).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// assertNotSame only checks that the tap produced a new bitmap object, not different
		// pixels.
		assertNotSame(large, drawn(7));

		send(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7));
		// Deleting id 7 removes only its unit; id 8 stays in the store.
		List<WidgetUnit> left = new SettingsStore(app, "widgets").getObject("WGID", listType);
		assertEquals(1, left.size());
		assertEquals(8, left.get(0).getWidgetId());
	}
}
