/*
 * Exports settings and the two traffic tables from the first row of BackupActivity's list, wipes
 * them, then imports from the second row and checks that every value returns. The runRow helper
 * opens a fresh BackupActivity for each step. It waits for the background task the click starts
 * and runs the main looper, so the files are written before the import reads them.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import com.zaldeRia.gui.BackupActivity;
import com.zaldeRiaTrial.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Export of settings and traffic from the backup list, then import of the written files.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupManagerTest {

    @Test
    public void exportThenImportRestoresSettingsAndTraffic() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        TrafficTable traffic = new TrafficTable(context);
        AppTrafficTable apps = new AppTrafficTable(context);
        traffic.insertDayTraffic(4096L, "0", "M");
        apps.insertTraffic(300L, 700L, "0", "10042", "W");
        SettingsStore prefs = new SettingsStore(context);
        // inside the 7-day trial, as the first start leaves it
        prefs.putLong("KDST", System.currentTimeMillis() + 7L * 24 * 3600000);
        // These values differ from the ones set after the export, so the checks below can tell
        // restored data from overwritten data.
        prefs.putString("MRD", "15");
        prefs.putLong("KMCOD", 2048L);
        prefs.putInt("KFS", 3);

        runRow(0);
        File dir = new File(Environment.getExternalStorageDirectory(), "zaldeRia");
        // The export has to leave all three named files under zaldeRia on external storage
        // non-empty.
        for (String name : new String[] { "backup_settings", "backup", "backup_apps" }) {
            assertTrue(name, new File(dir, name).length() > 0);
        }

        prefs.putString("MRD", "3");
        prefs.putLong("KMCOD", 1L);
        prefs.putInt("KFS", 1);
        traffic.clearAll();
        apps.deleteAll();

        runRow(1);
        assertEquals("15", prefs.getString("MRD"));
        assertEquals(2048L, prefs.getLong("KMCOD"));
        assertEquals(3, prefs.getInt("KFS"));
        // The reset day follows the restored "MRD" value of 15.
        assertEquals(15, StatsHolder.getInstance(context).getResetDay());
        Cursor row = traffic.queryWhere(null);
        assertTrue(row.moveToFirst());
        // Columns 1, 2 and 4 of the restored Traffic row hold its key, value and type.
        assertEquals("DAY_TRAFFIC 4096 M", row.getString(1) + " " + row.getString(2) + " " + row.getString(4));
        row.close();
        row = apps.queryAll();
        assertTrue(row.moveToFirst());
        // The up, down, uid and type of the restored app row.
        assertEquals("300 700 10042 W", row.getString(2) + " " + row.getString(3) + " " + row.getString(5) + " " + row.getString(7));
        row.close();
    }

    /** Clicks a row of the backup list and waits for the task it starts. */
    static void runRow(int position) throws Exception {
        BackupActivity activity = Robolectric.buildActivity(BackupActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.backuplist);
        list.performItemClick(null, position, position);
        BackupManager manager = BackupActivity.getBackupHelper(activity);
        (position == 0 ? manager.backupListener : manager.restoreListener).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
