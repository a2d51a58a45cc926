/*
 * Creates and versions the SQLite schema. On first creation it makes the Traffic, Logs and
 * Apptraffic tables and seeds SettingsStore and StatsHolder with initial values. An upgrade drops
 * and recreates only Apptraffic, so its rows are lost while Traffic and Logs remain.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zaldeRia.base.Unit;

import java.text.SimpleDateFormat;
import java.util.Date;

final class DatabaseHelper extends SQLiteOpenHelper {


    public DatabaseHelper(Context context, String name) {
        // Schema version 3; raising it makes SQLiteOpenHelper call onUpgrade on existing databases
        // the next time they are opened.
        super(context, name, null, 3);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL("create table Traffic (_id INTEGER PRIMARY KEY AUTOINCREMENT, key TEXT NOT NULL, value TEXT NOT NULL, updstmp DATE NOT NULL, type TEXT NOT NULL, count TEXT NOT NULL);");
        db.execSQL("create table Logs (_id INTEGER PRIMARY KEY AUTOINCREMENT, value TEXT NOT NULL, updstmp DATE NOT NULL);");
        db.execSQL("create table Apptraffic (_id INTEGER PRIMARY KEY AUTOINCREMENT, key TEXT NOT NULL, valuesent TEXT NOT NULL, valuerec TEXT NOT NULL, updstmp DATE NOT NULL, uid TEXT NOT NULL, count TEXT NOT NULL, type TEXT NOT NULL);");
        // DatabaseManager.context is set in the DatabaseManager constructor before the helper
        // exists, and onCreate only runs when getWritableDatabase is first called, so the context
        // is available here.
        SettingsStore settingsStore = new SettingsStore(DatabaseManager.context);
        String dateFormat = "yyyy-MM-dd";
        SimpleDateFormat sdfDay = new SimpleDateFormat(dateFormat);
        // 86400000 ms is 24 hours, so this is the same moment tomorrow; it is stored under MENDA,
        // and its day becomes the period end date.
        long tomorrowMillis = new Date().getTime() + 86400000L;
        Unit unit = Unit.UNIT_MB;
        long number = 102400L;
        int typeId = 0;
        settingsStore.putString("MRD", "1");
        settingsStore.putString("SD", sdfDay.format(new Date()));
        settingsStore.putString("SCDB", "Y");
        settingsStore.putString("SCD", "Y");
        settingsStore.putString("SCDA", "Y");
        settingsStore.putLong("MENDA", tomorrowMillis);
        settingsStore.putLong("KMCOD", number);
        settingsStore.putString("KLUN", unit.getName());
        settingsStore.putString("KUUN", unit.getName());
        settingsStore.putInt("KLRP", 1);
        settingsStore.putInt("KLRPU", typeId);
        settingsStore.putString("ASP", "Y");
        // The same number stored under KMCOD is given to StatsHolder as the plan limit and elapsed
        // transfer, and save then persists it.
        StatsHolder.getInstance(DatabaseManager.context).setPlanLimit(number);
        StatsHolder.getInstance(DatabaseManager.context).setPeriodEndDate(sdfDay.format(new Date(tomorrowMillis)));
        StatsHolder.getInstance(DatabaseManager.context).setElapsedTransfer(number);
        StatsHolder.getInstance(DatabaseManager.context).getMobileEntity().setElapsedTransfer(number);
        StatsHolder.getInstance(DatabaseManager.context).save();
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS Apptraffic");
        db.execSQL("create table Apptraffic (_id INTEGER PRIMARY KEY AUTOINCREMENT, key TEXT NOT NULL, valuesent TEXT NOT NULL, valuerec TEXT NOT NULL, updstmp DATE NOT NULL, uid TEXT NOT NULL, count TEXT NOT NULL, type TEXT NOT NULL);");
    }
}
