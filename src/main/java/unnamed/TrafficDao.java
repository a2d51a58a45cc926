/*
 * Contract for the Traffic table: insert and update an entity's day, week and month totals, insert
 * raw units and daily values, clear the table and run queries.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zaldeRia.base.TrafficUnit;
import com.zaldeRia.interfaces.IEntity;

public interface TrafficDao {
     long insertUnit(TrafficUnit trafficUnit);
     long insertDay(IEntity traffic, String count);
     long insertWeek(IEntity traffic, String count);
     long insertMonth(IEntity traffic, String count);
     long insertDayTraffic(long val, String count, String type);
     boolean updateDay(String id, IEntity traffic);
     boolean updateWeek(String id, IEntity traffic);
     boolean updateMonth(String id, IEntity traffic);
     boolean updateDayValue(String id, long traffic);
     void clearAll();
     /**
      * The selection is a complete WHERE clause without arguments.
      */
     Cursor queryWhere(String selection);
     Cursor rawQuery(String query);
     SQLiteDatabase getDatabase();
}
