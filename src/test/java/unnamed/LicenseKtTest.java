package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The trial package is licensed while its trial end date (KDST) lies ahead, and no longer after.
 */
@RunWith(RobolectricTestRunner.class)
public class LicenseKtTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void openTrialIsLicensed() {
        new SettingsStore(context).putLong("KDST", System.currentTimeMillis() + 7L * 24 * 3600000);
        assertTrue(LicenseKt.isLicensed(context));
    }

    @Test
    public void endedTrialIsNotLicensed() {
        new SettingsStore(context).putLong("KDST", System.currentTimeMillis() - 60000);
        assertFalse(LicenseKt.isLicensed(context));
    }
}
