/*
 * Drives the activation screen and checks what it keeps. The first test reaches the screen from
 * the About dialog of a plain host activity, checks the six-digit ID extra and the translate
 * intent, and then sets a code during the trial. The second test starts the screen directly after
 * the trial has ended. Both tests share one SettingsStore over the application, so the test's
 * writes under "KDST" and "KKA" are what the screen reads.
 */
package com.zaldeRia.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import com.zaldeRiaTrial.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.Dialogs;
import unnamed.LicenseKt;
import unnamed.SettingsStore;

/**
 * About › enter code opens the activation screen with the device id. A code set there is kept
 * while the app is licensed (the open trial), and cleared once the trial has ended; either way the
 * screen returns RESULT_OK.
 */
@RunWith(RobolectricTestRunner.class)
public class CodeActivateTest {

	/**
	 * The application and the store over it are shared by both tests; values written here are read
	 * back by the screen under test.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private final SettingsStore prefs = new SettingsStore(app);

	/** Sets the code in the field (null keeps what the screen shows) and presses Set. */
	private static void setCode(CodeActivate screen, String code) {
		// Passing null leaves the field as the screen filled it, which lets the second test submit
		// the stored code unchanged.
		if (code != null)
			screen.codeInput.setText(code);
		screen.findViewById(R.id.setcode).performClick();
		// A kept code and a cleared code both return RESULT_OK, so this check alone cannot tell
		// them apart; the callers assert on the stored value afterwards.
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void codeFromAboutIsKeptInTrial() throws Exception {
		// inside the 7-day trial, as the first start leaves it
		prefs.putLong("KDST", System.currentTimeMillis() + 7L * 24 * 3600000);
		// A bare Activity hosts the About dialog, so the intent the button starts can be read from
		// its shadow.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		Dialogs.buildAboutDialog(host).findViewById(R.id.Button02).performClick();
		Intent pick = shadowOf(host).getNextStartedActivity();
		// Resolving through the package manager checks that the manifest maps this intent to
		// CodeActivate, not just that some intent was sent.
		assertEquals(CodeActivate.class.getName(), app.getPackageManager().resolveActivity(pick, 0).activityInfo.name);
		assertTrue(pick.getStringExtra("ID").matches("\\d{6}"));

		CodeActivate screen = Robolectric.buildActivity(CodeActivate.class, pick).setup().get();
		screen.findViewById(R.id.translation).performClick();
		Intent translate = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_TRANSLATE, translate.getAction());
		assertTrue(translate.getStringExtra(Intent.EXTRA_TEXT).contains(pick.getStringExtra("ID")));
		// Spaces and lower case are typed on purpose: the checks below expect "AB12CD", trimmed
		// and upper-cased, both in the store and in the file under external storage.
		setCode(screen, " ab12cd ");
		assertEquals("AB12CD", prefs.getString("KKA"));
		assertEquals("AB12CD", new String(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "zaldeRia/activateCode.txt").toPath())));
		assertEquals(app.getString(R.string.activated), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void codeAfterTrialIsCleared() {
		// An end one minute in the past means the trial is over, so the license check below fails.
		prefs.putLong("KDST", System.currentTimeMillis() - 60000);
		prefs.putString("KKA", "AB12CD");
		CodeActivate screen = Robolectric.buildActivity(CodeActivate.class, new Intent().putExtra("ID", "123456")).setup().get();
		// The screen prefills the field with the stored code.
		assertEquals("AB12CD", screen.codeInput.getText().toString());
		setCode(screen, null);
		// After the trial, the stored code becomes an empty string instead of being kept, and no
		// toast is shown.
		assertEquals("", prefs.getString("KKA"));
		assertFalse(LicenseKt.isLicensed(app));
		assertNull(ShadowToast.getLatestToast());
	}
}
