/*
 * Installs two apps through Start and walks from the main screen to Settings, page 3, and the
 * excluded apps list. The test checks the browser there and closes the screen so the choice is
 * saved. Reopening the list confirms the check stuck. Fake per-uid and interface counters then
 * show how much mobile traffic the service still counts.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.ListView;

import com.zaldeRia.Start;
import com.zaldeRia.service.ZaldeRiaService;
import com.zaldeRiaTrial.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Settings, Advanced, Excluded apps lists the apps using the internet. One checked there is kept
 * when the screen closes and shows checked again; its mobile traffic, with its share of what no
 * app accounts for, is no longer counted.
 */
@RunWith(RobolectricTestRunner.class)
public class AppExcludeFragmentTest {

	@Test
	public void checkedAppsMobileTrafficIsNotCounted() throws Exception {
		Start.install("com.browser", 10123);
		Start.install("com.mailer", 10124);
		Start.mainScreen();
		// Settings is opened by its menu intent rather than by class. Page 3 of its pager holds
		// the excluded apps button.
		Activity settings = Start.open(new Intent(Intent.ACTION_PICK, Uri.parse("menu://settings"))).get();
		((ViewPager) settings.findViewById(R.id.pager)).setCurrentItem(3);
		shadowOf(Looper.getMainLooper()).idle();
		settings.findViewById(R.id.excapps).performClick();
		Intent exclude = shadowOf(settings).getNextStartedActivity();
		ActivityController<Activity> screen = Start.open(exclude);
		ListView apps = Start.find(screen.get().findViewById(R.id.pager), ListView.class);
		assertEquals("browser\n\nmailer\n\n", Start.texts(apps));
		((CheckBox) apps.getChildAt(0).findViewById(R.id.checkBox1)).performClick();
		// The choice is saved when the screen closes, so the lifecycle has to run before the list
		// is reopened.
		screen.pause().stop().destroy();
		apps = Start.find(Start.open(exclude).get().findViewById(R.id.pager), ListView.class);
		assertTrue(((CheckBox) apps.getChildAt(0).findViewById(R.id.checkBox1)).isChecked());
		// 400 KB more on mobile: 300 KB by the browser, 100 KB by the mailer
		Start.uidCounters(10123, 200, 100);
		Start.uidCounters(10124, 100, 0);
		// The two apps account for 400 of the 800 KB. The browser's 300 is 3/4 of that, so it also
		// takes 300 of the unaccounted 400, leaving 800 − 300 − 300 = 200.
		Start.counters(new File(NetStats.sysClassNet), "rmnet0", 1600, 400);
		// of the 800 KB since connecting, the browser's 300 KB and 3/4 of the 400 KB no app accounts for go
		assertEquals(200, ZaldeRiaService.getInstance().getEntities()[1].getDayTraffic());
	}
}
