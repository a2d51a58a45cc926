/*
 * Checks licensing against the KDST value kept in SettingsStore. A KDST ahead of now makes
 * LicenseKt.isLicensed true, and one behind makes it false. The restart test drives the real
 * launch path twice, clearing AppConfig's static instance before each launch so the settings are
 * read afresh, then checks which settings survive once the trial is over.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zaldeRia.Start;
import com.zaldeRia.ZaldeRia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The trial package is licensed while its trial end date (KDST) lies ahead, and no longer after;
 * the first start after that end resets the settings but the kept ones and marks the trial expired.
 */
@RunWith(RobolectricTestRunner.class)
public class LicenseKtTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void openTrialIsLicensed() {
        // Seven days ahead in milliseconds: 7 × 24 × 3 600 000 = 604 800 000.
        new SettingsStore(context).putLong("KDST", System.currentTimeMillis() + 7L * 24 * 3600000);
        assertTrue(LicenseKt.isLicensed(context));
    }

    @Test
    public void endedTrialIsNotLicensed() {
        // One minute in the past is enough for the end to have passed.
        new SettingsStore(context).putLong("KDST", System.currentTimeMillis() - 60000);
        assertFalse(LicenseKt.isLicensed(context));
    }

    /** Starts the app again, as in a new process. */
    private void start() {
        // Clearing the cached singleton makes the launch below build a new AppConfig instead of
        // reusing the one from the previous start.
        ReflectionHelpers.setStaticField(AppConfig.class, "instance", null);
        // setup() takes the activity through create, start and resume, so the start-up path runs
        // in full.
        Robolectric.buildActivity(ZaldeRia.class).setup();
    }

    @Test
    public void startAfterTheTrialResetsItsSettings() throws Exception {
        SettingsStore prefs = new SettingsStore(context);
        Start.mainScreen();
        // The first start has put KDST in the future, so the trial is open from here on.
        assertTrue(prefs.getLong("KDST") > System.currentTimeMillis());
        prefs.putString("KEV", "Y");
        prefs.putString("KLUN", "GB");
        prefs.putInt("KFS", 2);
        // A start while the trial is open must leave these values as they are and KDEX unset.
        start();
        assertEquals("Y", prefs.getString("KEV"));
        assertEquals("", prefs.getString("KDEX"));
        // Moves the trial end one day back, so the next start finds it over.
        prefs.putLong("KDST", System.currentTimeMillis() - 24L * 3600000);
        start();
        // KDEX set, KEV emptied, and KLUN and KFS untouched: KLUN and KFS are among the settings
        // kept.
        assertEquals("Y", prefs.getString("KDEX"));
        assertEquals("", prefs.getString("KEV"));
        assertEquals("GB", prefs.getString("KLUN"));
        assertEquals(2, prefs.getInt("KFS"));
        assertFalse(LicenseKt.isLicensed(context));
    }
}
