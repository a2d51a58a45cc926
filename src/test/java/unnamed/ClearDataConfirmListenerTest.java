/*
 * Fills the log, Traffic and app traffic tables, opens SettingsPanel at page 3 and presses clear,
 * then confirms the alert dialog through its shadow. After the main looper runs the work, all
 * three tables must be empty and "SD" must hold today's date. Both running entities of the service
 * must count zero.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.zaldeRia.Start;
import com.zaldeRia.base.Entity;
import com.zaldeRia.gui.SettingsPanel;
import com.zaldeRia.service.ZaldeRiaService;
import com.zaldeRiaTrial.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Settings › Advanced › clear, confirmed, empties the logs and traffic tables, dates the data from
 * today and counts the running mobile and wifi sessions from zero again.
 */
@RunWith(RobolectricTestRunner.class)
public class ClearDataConfirmListenerTest {

	@Test
	public void clearEmptiesTablesAndCountsFromZero() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The main screen comes first, so ZaldeRiaService.getInstance has entities to read at the
		// end.
		Start.mainScreen();
		new TrafficTable(context).insertDayTraffic(4096L, "0", "M");
		new AppTrafficTable(context).insertTraffic(300L, 700L, "0", "10042", "W");
		new LogTable(context).insertLog("GSM 400KB saved");

		SettingsPanel screen = Robolectric.buildActivity(SettingsPanel.class).setup().get();
		((ViewPager) screen.findViewById(R.id.pager)).setCurrentItem(3);
		shadowOf(Looper.getMainLooper()).idle();
		screen.findViewById(R.id.clear).performClick();
		// Pressing clear only opens a dialog; nothing is removed until the positive button is
		// pressed.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		for (Cursor rows : new Cursor[] { new LogTable(context).queryLogs(), new TrafficTable(context).queryWhere(null),
				new AppTrafficTable(context).queryAll() }) {
			// moveToFirst returns false only on an empty cursor. Each cursor is closed after its
			// check.
			assertFalse(rows.moveToFirst());
			rows.close();
		}
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), new SettingsStore(context).getString("SD"));
		Entity[] wifiAndMobile = ZaldeRiaService.getInstance().getEntities();
		assertEquals(0, wifiAndMobile[0].getDayTraffic());
		assertEquals(0, wifiAndMobile[1].getDayTraffic());
	}
}
