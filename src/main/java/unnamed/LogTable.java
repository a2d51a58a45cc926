/*
 * Stores timestamped log lines in the Logs table through the shared DatabaseManager connection.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class LogTable implements LogDao {
    private Context context;


    public LogTable(Context context) {
        this.context = context;
    }

    @Override
    public final long insertLog(String value) {
        long log;
        // The pattern is the app's configured date format plus hours and minutes; the same text
        // prefixes the value in brackets and fills updstmp.
        String dateTime = new SimpleDateFormat(AppConfig.getDateFormatPattern(context) + " HH:mm").format(new Date());
        ContentValues contentValues = new ContentValues();
        contentValues.put("value", "[" + dateTime + "] " + String.valueOf(value));
        contentValues.put("updstmp", dateTime);
        log = getDatabase().insert("Logs", null, contentValues);
        return log;
    }

    @Override
    public final Cursor queryLogs() {
        // The inner query orders rows newest first by _id, so the 30 most recent entries are
        // returned.
        return getDatabase().rawQuery("SELECT _id, value, updstmp FROM (SELECT * from Logs ORDER BY _id DESC) LIMIT 30", null);
    }

    @Override
    public final void clearLogs() {
        // The where clause 1 matches every row, so all logs are removed.
        getDatabase().delete("Logs", "1", null);
    }

    public final SQLiteDatabase getDatabase() {
        return DatabaseManager.getInstance(context).getDatabase();
    }
}
