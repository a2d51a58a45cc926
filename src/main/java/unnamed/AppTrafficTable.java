/*
 * Reads and writes the Apptraffic table through the shared DatabaseManager connection, where each
 * row holds sent and received byte counts for one uid, type and day. The static column getters
 * give cursor indexes that match the column arrays of queryAll and queryWhere, and
 * AppTrafficUpdateTask relies on them when reading rows. Dates are stored as yyyy-MM-dd text, so
 * string comparison orders them by day, which deleteOld and the update task's max() depend on.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public final class AppTrafficTable implements AppTrafficDao {
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
    private Context context;
    public AppTrafficTable(Context context) {
        this.context = context;
    }

    @Override
    public final SQLiteDatabase getDatabase() {
        return DatabaseManager.getInstance(context).getDatabase();
    }

    /**
     * Index 2 of the projection, valuesent; the indexes 2 to 7 returned by these getters follow
     * the column arrays below.
     */
    public static int getSentColumn() {
        return 2;
    }

    public static int getReceivedColumn() {
        return 3;
    }

    public static int getDateColumn() {
        return 4;
    }

    public static int getUidColumn() {
        return 5;
    }

    public static int getTypeColumn() {
        return 7;
    }

    public static int getCountColumn() {
        return 6;
    }

    public final Cursor queryAll() {
        String[] columns = new String[8];
        columns[0] = "_id";
        columns[1] = "key";
        columns[2] = "valuesent";
        columns[3] = "valuerec";
        columns[4] = "updstmp";
        columns[5] = "uid";
        columns[6] = "count";
        columns[7] = "type";
        return getDatabase().query("Apptraffic", columns, null, null, null, null, null);
    }

    @Override
    public final Cursor queryWhere(String selection) {
        String[] columns = new String[8];
        columns[0] = "_id";
        columns[1] = "key";
        columns[2] = "valuesent";
        columns[3] = "valuerec";
        columns[4] = "updstmp";
        columns[5] = "uid";
        columns[6] = "count";
        columns[7] = "type";
        // Distinct query with the caller's selection inserted as-is and no selection arguments, so
        // the caller must build a complete WHERE clause.
        return getDatabase().query(true, "Apptraffic", columns, selection, null, null, null, null, null);
    }

    @Override
    public final Cursor rawQuery(String query) {
        return getDatabase().rawQuery(query, null);
    }

    @Override
    public final long insertTraffic(long sent, long received, String count,  String uid, String type) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("key", "D");
        contentValues.put("valuesent", Long.valueOf(sent));
        contentValues.put("valuerec", Long.valueOf(received));
        contentValues.put("updstmp", DATE_FORMAT.format(new Date()));
        contentValues.put("uid", uid);
        contentValues.put("count", count);
        contentValues.put("type", type);
        return getDatabase().insert("Apptraffic", null, contentValues);
    }

    @Override
    public final long insertTrafficAt(long sent, long received, String count,  String uid, String date, String type) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("key", "D");
        contentValues.put("valuesent", Long.valueOf(sent));
        contentValues.put("valuerec", Long.valueOf(received));
        contentValues.put("updstmp", date);
        contentValues.put("uid", uid);
        contentValues.put("count", count);
        contentValues.put("type", type);
        return getDatabase().insert("Apptraffic", null, contentValues);
    }

    @Override
    public final boolean updateById(String id, long sent, long received) {
        // Replaces both counts rather than adding to them and refreshes updstmp to today; returns
        // true when at least one row matched the id.
        String selection = "_id=".concat(String.valueOf(id));
        ContentValues contentValues = new ContentValues();
        contentValues.put("valuesent", Long.valueOf(sent));
        contentValues.put("valuerec", Long.valueOf(received));
        contentValues.put("updstmp", DATE_FORMAT.format(new Date()));
        return getDatabase().update("Apptraffic", contentValues, selection, null) > 0;
    }

    @Override
    public final void deleteAll() {
        getDatabase().delete("Apptraffic", null, null);
    }

    public final void deleteOld() {
        Date date = new Date();
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_YEAR, -30);
        String format = DATE_FORMAT.format(calendar.getTime());
        if (format.contains("1") || format.contains("2") || format.contains("3") || format.contains("4") || format.contains("5") || format.contains("6") || format.contains("7") || format.contains("8") || format.contains("9") || format.contains("0")) {
            // Deletes rows dated more than 30 days before today; the lexical < works because
            // yyyy-MM-dd strings sort in calendar order.
            getDatabase().delete("Apptraffic", "updstmp<'".concat(String.valueOf(format)).concat("'"), null);
        } else {
            // Keeps only the 1000 rows with the highest _id and deletes the rest.
            getDatabase().delete("Apptraffic", "_id not in  (SELECT _id FROM (SELECT _id from Apptraffic ORDER BY _id DESC) LIMIT 1000)", null);
        }
    }
}
