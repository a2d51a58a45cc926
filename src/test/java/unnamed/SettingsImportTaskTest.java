/*
 * Stores one mobile day row and one Wi-Fi app row, runs the export and then the import through
 * BackupManagerTest.runRow, and counts the rows of both tables with raw SQL. One row in each table
 * shows the import replaced the stored rows rather than adding to them.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Importing a backup puts the exported traffic rows in place of those stored, so a backup imported
 * over the data it came from leaves each row once.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsImportTaskTest {

    @Test
    public void importOverTheSameDataKeepsEachRowOnce() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // inside the 7-day trial, as the first start leaves it
        new SettingsStore(context).putLong("KDST", System.currentTimeMillis() + 7L * 24 * 3600000);
        new TrafficTable(context).insertDayTraffic(4096L, "0", "M");
        new AppTrafficTable(context).insertTraffic(300L, 700L, "0", "10042", "W");
        // Row 0 exports; row 1 imports the file just written.
        BackupManagerTest.runRow(0);
        BackupManagerTest.runRow(1);
        for (String table : new String[] { "Traffic", "Apptraffic" }) {
            // The table name comes only from the fixed array above.
            Cursor rows = new TrafficTable(context).rawQuery("SELECT COUNT(*) FROM " + table);
            rows.moveToFirst();
            // The table name is the failure message, so a failure names the table that doubled.
            assertEquals(table, 1, rows.getInt(0));
            rows.close();
        }
    }
}
