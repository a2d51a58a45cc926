/*
 * Blocks the backup folder with a plain file, runs the export row of the backup list, and checks
 * that the toast count has not changed.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.zaldeRia.Start;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * An export that writes no backup file is not reported as done.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsExportTaskTest {

	@Test
	public void aFailedExportShowsNoSuccess() throws Exception {
		Start.mainScreen();
		// a file where the backup folder goes, so no backup file can be written
		assertTrue(new File(Environment.getExternalStorageDirectory(), "zaldeRia").createNewFile());
		// Counting before and after keeps toasts the main screen showed earlier out of the check.
		int toasts = ShadowToast.shownToastCount();
		BackupManagerTest.runRow(0);
		assertEquals(toasts, ShadowToast.shownToastCount());
	}
}
