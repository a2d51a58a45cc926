/*
 * Contract for the Logs table: append one entry, read recent entries, clear all entries.
 */
package unnamed;

import android.database.Cursor;

public interface LogDao {
    long insertLog(String value);
    Cursor queryLogs();
    void clearLogs();
}
