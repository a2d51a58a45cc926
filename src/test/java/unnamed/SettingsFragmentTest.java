/*
 * Drives SettingsPanel under Robolectric. open() sets an open trial, builds the activity, moves
 * the ViewPager to a page and idles the main looper so that page's views exist. Each test edits
 * views, then runs pause, stop and destroy, which is when the panel saves, and checks
 * SettingsStore or the main screen's text. A save, a reopen and a second save show that a GB value
 * survives the round trip.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;

import com.zaldeRia.Start;
import com.zaldeRia.ZaldeRia;
import com.zaldeRia.gui.SettingsPanel;
import com.zaldeRiaTrial.R;

import java.io.File;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Settings pages: a plan limit in GB keeps its fraction through save and reload; a typed transfer
 * is the base that later counting adds to; a page the system recreates still saves, empty fields
 * and all; inside the trial
 * the pro-only stop-counting box is open, and checking it with excluded apps set asks, then
 * clears them.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

	/**
	 * Built on the same Robolectric application the activities use, so test writes and panel saves
	 * share one store.
	 */
	private final SettingsStore prefs = new SettingsStore(RuntimeEnvironment.getApplication());

	/** Opens the settings screen inside the trial on the given page. */
	private ActivityController<SettingsPanel> open(int page) {
		// inside the 7-day trial, as the first start leaves it
		prefs.putLong("KDST", System.currentTimeMillis() + 7L * 24 * 3600000);
		ActivityController<SettingsPanel> screen = Robolectric.buildActivity(SettingsPanel.class).setup();
		((ViewPager) screen.get().findViewById(R.id.pager)).setCurrentItem(page);
		// Idling lets the pager attach the chosen page before its views are looked up.
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}

	@Test
	public void planLimitInGigabytesKeepsItsFraction() {
		ActivityController<SettingsPanel> screen = open(0);
		((EditText) screen.get().findViewById(R.id.m_original_package_edittext)).setText("1.5");
		((Spinner) screen.get().findViewById(R.id.transfer_limit_unit)).setSelection(1);
		((Spinner) screen.get().findViewById(R.id.transfer_used_unit)).setSelection(1);
		// Leaving the screen is what saves the typed fields.
		screen.pause().stop().destroy();
		// 1.5 GB in KB is 1.5 × 1024 × 1024 = 1 572 864, so spinner position 1 is GB.
		assertEquals(1572864L, prefs.getLong("KMCOD"));
		screen = open(0);
		// The reloaded field shows 1.5, not a rounded whole number, so the fraction survived.
		assertEquals("1.5", ((EditText) screen.get().findViewById(R.id.m_original_package_edittext)).getText().toString());
		screen.pause().stop().destroy();
		// Saving the reloaded page gives the same value again, with no drift.
		assertEquals(1572864L, prefs.getLong("KMCOD"));
	}

	@Test
	public void typedTransferIsTheBaseOfLaterCounting() throws Exception {
		Start.mainScreen();
		// The main activity exists before the save, so it can show the result.
		ActivityController<SettingsPanel> screen = open(0);
		((EditText) screen.get().findViewById(R.id.m_original_package_edittext)).setText("2");
		((Spinner) screen.get().findViewById(R.id.transfer_limit_unit)).setSelection(1);
		((EditText) screen.get().findViewById(R.id.startdataedit)).setText("300");
		screen.pause().stop().destroy();
		View main = ZaldeRia.getInstance().findViewById(R.id.networkView);
		// The typed 300 MB is shown against the 2 GB limit.
		assertTrue(Start.texts(main), Start.texts(main).contains("300.0 MB of 2.0 GB"));
		// 100 KB more received on mobile, then menu Refresh
		Start.counters(new File((String) ReflectionHelpers.getStaticField(NetStats.class, "sysClassNet")), "rmnet0", 1400, 300);
		// Refresh makes the main screen read the counters again.
		shadowOf(ZaldeRia.getInstance()).clickMenuItem(R.id.refresh);
		Start.settle();
		// The new reading moves the figure by 0.1 MB, so counting continued from the typed base
		// rather than replacing it.
		assertTrue(Start.texts(main), Start.texts(main).contains("299.9 MB of 2.0 GB"));
	}

	@Test
	public void recreatedPlanPageSavesPastEmptyFields() {
		// ASP starts as "Y", so a completed save shows as its change to "N".
		prefs.putString("ASP", "Y");
		ActivityController<SettingsPanel> screen = open(0);
		// recreate() destroys and rebuilds the activity as after a configuration change; idling
		// lets the rebuilt page attach.
		screen.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) screen.get().findViewById(R.id.m_original_package_edittext)).setText("");
		((EditText) screen.get().findViewById(R.id.settings_alarm_earlier_days_data_edit)).setText("");
		Calendar later = Calendar.getInstance();
		later.add(Calendar.DATE, 5);
		((DatePicker) screen.get().findViewById(R.id.datepicker)).updateDate(later.get(Calendar.YEAR), later.get(Calendar.MONTH), later.get(Calendar.DATE));
		((CheckBox) screen.get().findViewById(R.id.m_resetTransfer_checkbox)).setChecked(false);
		// The save runs on leaving; ASP changing shows it got past the emptied fields.
		screen.pause().stop().destroy();
		assertEquals("N", prefs.getString("ASP"));
	}

	@Test
	public void stopCountingAsksAndClearsExcludedApps() {
		prefs.putString("MEA", "10042;");
		// Page 3 holds the stop-counting box.
		ActivityController<SettingsPanel> screen = open(3);
		CheckBox stop = (CheckBox) screen.get().findViewById(R.id.stop_counting_checkbox_id);
		// The box is enabled because the trial is open, although it is pro-only.
		assertTrue(stop.isEnabled());
		stop.performClick();
		// Confirming the dialog is what clears the excluded apps.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// MEA is already cleared here, before the page is left.
		assertEquals("", prefs.getString("MEA"));
		screen.pause().stop().destroy();
		// The checked box is saved when the page is left.
		assertEquals("Y", prefs.getString("KSTC"));
	}
}
