/*
 * Reads and writes the Traffic table through the shared DatabaseManager connection, where each row
 * holds one value under a key such as DAY_TRAFFIC, WEEK_TRAFFIC or MONTH_TRAFFIC, with a date,
 * type and count. The insert methods stamp today's date, except insertUnit, which copies every
 * field from the unit. The update methods overwrite the value of a row found by _id and move its
 * date to today. The static getters give cursor indexes that match the column array in queryWhere.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zaldeRia.base.TrafficUnit;
import com.zaldeRia.interfaces.IEntity;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class TrafficTable implements TrafficDao {
    /**
     * Shared yyyy-MM-dd formatter for updstmp, used both when inserting and when updating rows.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
    private Context context;

    public TrafficTable(Context context) {
        this.context = context;
    }

    @Override
    public final SQLiteDatabase getDatabase() {
        return DatabaseManager.getInstance(context).getDatabase();
    }

    /**
     * Index 1 of queryWhere's projection; value, updstmp, type and count follow at 2 to 5, with
     * _id at 0.
     */
    public static int getKeyColumn() {
        return 1;
    }

    public static int getValueColumn() {
        return 2;
    }

    public static int getDateColumn() {
        return 3;
    }

    public static int getTypeColumn() {
        return 4;
    }

    public static int getCountColumn() {
        return 5;
    }

    @Override
    public final long insertDay(IEntity entity, String count) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("key", "DAY_TRAFFIC");
        contentValues.put("value", Long.valueOf(entity.getDayTraffic()));
        contentValues.put("updstmp", DATE_FORMAT.format(new Date()));
        contentValues.put("type", entity.getType().toString());
        contentValues.put("count", count);
        return getDatabase().insert("Traffic", null, contentValues);
    }

    @Override
    public final long insertUnit(TrafficUnit trafficUnit) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("key", trafficUnit.getKey());
        contentValues.put("value", trafficUnit.getValue());
        contentValues.put("updstmp", trafficUnit.getDate());
        contentValues.put("type", trafficUnit.getType());
        contentValues.put("count", trafficUnit.getCount());
        return getDatabase().insert("Traffic", null, contentValues);
    }

    @Override
    public final long insertWeek(IEntity entity, String count) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("key", "WEEK_TRAFFIC");
        contentValues.put("value", Long.valueOf(entity.getWeekTraffic()));
        contentValues.put("updstmp", DATE_FORMAT.format(new Date()));
        contentValues.put("type", entity.getType().toString());
        contentValues.put("count", count);
        return getDatabase().insert("Traffic", null, contentValues);
    }

    @Override
    public final long insertMonth(IEntity entity, String count) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("key", "MONTH_TRAFFIC");
        contentValues.put("value", Long.valueOf(entity.getMonthTraffic()));
        contentValues.put("updstmp", DATE_FORMAT.format(new Date()));
        contentValues.put("type", entity.getType().toString());
        contentValues.put("count", count);
        return getDatabase().insert("Traffic", null, contentValues);
    }

    @Override
    public final boolean updateDay(String id, IEntity entity) {
        String selection = "_id=".concat(String.valueOf(id));
        ContentValues contentValues = new ContentValues();
        contentValues.put("value", Long.valueOf(entity.getDayTraffic()));
        contentValues.put("updstmp", DATE_FORMAT.format(new Date()));
        return getDatabase().update("Traffic", contentValues, selection, null) > 0;
    }

    @Override
    public final boolean updateWeek(String id, IEntity entity) {
        String selection = "_id=".concat(String.valueOf(id));
        ContentValues contentValues = new ContentValues();
        contentValues.put("value", Long.valueOf(entity.getWeekTraffic()));
        contentValues.put("updstmp", DATE_FORMAT.format(new Date()));
        return getDatabase().update("Traffic", contentValues, selection, null) > 0;
    }

    @Override
    public final boolean updateMonth(String id, IEntity entity) {
        String selection = "_id=".concat(String.valueOf(id));
        ContentValues contentValues = new ContentValues();
        contentValues.put("value", Long.valueOf(entity.getMonthTraffic()));
        contentValues.put("updstmp", DATE_FORMAT.format(new Date()));
        return getDatabase().update("Traffic", contentValues, selection, null) > 0;
    }

    @Override
    public final void clearAll() {
        // The where clause 1 matches every row, so the table is emptied.
        getDatabase().delete("Traffic", "1", null);
    }

    @Override
    public final Cursor queryWhere(String selection) {
        String[] columns = new String[6];
        columns[0] = "_id";
        columns[1] = "key";
        columns[2] = "value";
        columns[3] = "updstmp";
        columns[4] = "type";
        columns[5] = "count";
        // Distinct query with the caller's selection used as-is and no arguments.
        return getDatabase().query(true, "Traffic", columns, selection, null, null, null, null, null);
    }

    @Override
    public final Cursor rawQuery(String query) {
        return getDatabase().rawQuery(query, null);
    }

    @Override
    public final long insertDayTraffic(long value, String count, String type) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("key", "DAY_TRAFFIC");
        contentValues.put("value", Long.valueOf(value));
        contentValues.put("updstmp", DATE_FORMAT.format(new Date()));
        contentValues.put("type", type);
        contentValues.put("count", count);
        return getDatabase().insert("Traffic", null, contentValues);
    }

    @Override
    public final boolean updateDayValue(String id, long value) {
        // Sets the row to the given value and today's date; returns true when the id matched a
        // row.
        String selection = "_id=".concat(String.valueOf(id));
        ContentValues contentValues = new ContentValues();
        contentValues.put("value", Long.valueOf(value));
        contentValues.put("updstmp", DATE_FORMAT.format(new Date()));
        return getDatabase().update("Traffic", contentValues, selection, null) > 0;
    }
}
