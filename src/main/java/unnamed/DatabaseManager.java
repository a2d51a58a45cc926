/*
 * Lazily creates one process-wide DatabaseManager and one DatabaseHelper, keeping the Context from
 * the first getInstance call; later contexts are ignored.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public final class DatabaseManager {
    static Context context;
    private static DatabaseManager instance;
    private static DatabaseHelper helper;
    public SQLiteDatabase database;
    Object cache = new Object();

    private DatabaseManager(Context context) {
        DatabaseManager.context = context;
        if (helper == null) {
            helper = new DatabaseHelper(DatabaseManager.context, "database.db");
        }
    }

    public static synchronized DatabaseManager getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseManager(context);
        }
        return instance;
    }

    public final SQLiteDatabase getDatabase() {
        // Reopens through the helper whenever the cached database is missing or closed, so callers
        // can close it and still get a usable one.
        if (!(database != null && database.isOpen())) {
            database = helper.getWritableDatabase();
            database.setLockingEnabled(true);
        }

        return database;
    }
}
