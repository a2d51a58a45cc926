package com.zaldeRia;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;

import com.zaldeRia.gui.BaseView;
import com.zaldeRia.service.ZaldeRiaService;
import com.zaldeRiaTrial.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowCanvas;

/**
 * The start under Robolectric, which plays the host: it starts the real launcher activity
 * com.zaldeRia.ZaldeRia, hands the bound service to it as Android would, lets it run and prints
 * what the main screen draws. Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	/** Starts the app and returns the texts its main screen draws. */
	public static String mainScreen() throws Exception {
		ServiceController<ZaldeRiaService> service = Robolectric.buildService(ZaldeRiaService.class).create();
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), ZaldeRiaService.class),
				service.get().onBind(null));
		ZaldeRia activity = Robolectric.buildActivity(ZaldeRia.class).setup().get();
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		BaseView view = (BaseView) activity.findViewById(R.id.networkView);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		view.layout(0, 0, 480, 800);
		view.draw(canvas);
		return ((ShadowCanvas) shadowOf(canvas)).getDescription();
	}

	@Test
	public void run() throws Exception {
		System.out.println(mainScreen());
	}
}
