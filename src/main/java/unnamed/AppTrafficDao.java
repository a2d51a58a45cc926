/*
 * Contract for the per-app traffic table: inserting sent and received byte counts by uid and type,
 * updating by row id, querying and deleting all rows.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public interface AppTrafficDao {
    Cursor queryWhere(String selection);

    SQLiteDatabase getDatabase();

    boolean updateById(String id, long sent, long received);

    Cursor rawQuery(String query);

    void deleteAll();

    long insertTraffic(long sent, long received, String count,  String uid,  String type);
    long insertTrafficAt(long sent, long received, String count,  String uid, String date,  String type);
}
