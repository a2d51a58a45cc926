/*
 * Copies the two traffic tables to JSON files on external storage and loads them back. Each backup
 * drains a database cursor into a list of unit objects, serializes the list with Gson through a
 * list Type, and replaces the earlier file. Each restore reads one line, parses it with the same
 * Type, and then, inside one database transaction, empties the table and inserts every parsed row.
 * The four methods are static and use the manager only for its context and backupPath. They log
 * I/O exceptions through AppLog instead of throwing them, and the restores also log any exception
 * from the database step.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;

import com.zaldeRia.base.AppTrafficUnit;
import com.zaldeRia.base.TrafficUnit;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Exports and imports the traffic tables as JSON files in the "zaldeRia" folder on external
 * storage.
 */
public final class BackupManager
{
  public ProgressDialog progressDialog;
  /**
   * Resolved once, when the manager is built, from the external storage root, and it ends in a
   * slash; each method creates the folder if it is missing.
   */
  String backupPath = Environment.getExternalStorageDirectory().toString() + "/zaldeRia" + "/";
  public Context context;
  public SettingsExportTask backupListener;
  public SettingsImportTask restoreListener;
  Activity activity;

  /**
   * Both context and activity hold the same Activity; the static methods use only context, for the
   * tables, logging and StatsHolder.
   */
  public BackupManager(Activity activity)
  {
    this.context = activity;
    this.activity = activity;
  }

  // Writes the per-app traffic table as a single JSON line to "backup_apps"
  static void backupAppTraffic(BackupManager manager)
  {
    // All rows are copied into memory and the cursor is closed before any file work, so a failed
    // write leaves no cursor open.
    Cursor cursor = new AppTrafficTable(manager.context).queryAll();
    ArrayList<AppTrafficUnit> units = new ArrayList<AppTrafficUnit>();
    if (cursor.moveToFirst()) {
      do {
        // These columns must hold decimal text, because Integer.valueOf and Long.valueOf throw
        // NumberFormatException otherwise, and nothing in this method catches it.
        int count = Integer.valueOf(cursor.getString(AppTrafficTable.getCountColumn()));
        int uid = Integer.valueOf(cursor.getString(AppTrafficTable.getUidColumn()));
        long received = Long.valueOf(cursor.getString(AppTrafficTable.getReceivedColumn()));
        long sent = Long.valueOf(cursor.getString(AppTrafficTable.getSentColumn()));
        String type = cursor.getString(AppTrafficTable.getTypeColumn());
        String date = cursor.getString(AppTrafficTable.getDateColumn());
        units.add(new AppTrafficUnit(sent, received, count, date, uid, type));
      } while (cursor.moveToNext());
    }
    cursor.close();
    // The Type keeps the list's element class, which erasure removes from the ArrayList; restore
    // uses the same token so Gson rebuilds AppTrafficUnit objects rather than maps.
    Type listType = new AppTrafficUnitListTypeToken(manager).getType();
    File dir = new File(manager.backupPath);
    if (!dir.exists()) {
      dir.mkdirs();
    }
    File oldBackup = new File(manager.backupPath + "/backup_apps");
    if (oldBackup.exists()) {
      oldBackup.delete();
    }
    BufferedWriter writer = null;
    try {
      // When storage cannot be written the method returns with no file; the finally block still
      // runs but finds writer null.
      if (!Environment.getExternalStorageDirectory().canWrite()) {
        return;
      }
      writer = new BufferedWriter(new FileWriter(new File(manager.backupPath, "backup_apps")));
      // Gson's default output is compact with no line breaks, and this is what lets the restore
      // read the whole backup with one readLine.
      writer.write(new Gson().toJson(units, listType));
    } catch (IOException e) {
      AppLog.getInstance(manager.context);
      AppLog.logException(e);
    } finally {
      if (writer != null) {
        try {
          writer.close();
        } catch (IOException e) {
          AppLog.getInstance(manager.context);
          AppLog.logException(e);
        }
      }
    }
  }

  // Writes the traffic table as a single JSON line to "backup"
  static void backupTraffic(BackupManager manager)
  {
    BufferedWriter writer = null;
    Cursor cursor = new TrafficTable(manager.context).queryWhere((String) null);
    ArrayList<TrafficUnit> units = new ArrayList<TrafficUnit>();
    if (cursor.moveToFirst()) {
      do {
        String date = cursor.getString(TrafficTable.getDateColumn());
        String value = cursor.getString(TrafficTable.getValueColumn());
        String key = cursor.getString(TrafficTable.getKeyColumn());
        String type = cursor.getString(TrafficTable.getTypeColumn());
        String count = cursor.getString(TrafficTable.getCountColumn());
        // Every column is kept as the string the cursor returned, so unlike the per-app backup no
        // parsing can fail here.
        units.add(new TrafficUnit(date, key, value, type, count));
      } while (cursor.moveToNext());
    }
    cursor.close();
    Type listType = new TrafficUnitListTypeToken(manager).getType();
    File dir = new File(manager.backupPath);
    if (!dir.exists()) {
      dir.mkdirs();
    }
    File oldBackup = new File(manager.backupPath + "/backup");
    if (oldBackup.exists()) {
      oldBackup.delete();
    }
    try {
      if (!Environment.getExternalStorageDirectory().canWrite()) {
        return;
      }
      writer = new BufferedWriter(new FileWriter(new File(manager.backupPath, "backup")));
      writer.write(new Gson().toJson(units, listType));
    } catch (IOException e) {
      AppLog.getInstance(manager.context);
      AppLog.logException(e);
    } finally {
      if (writer != null) {
        try {
          writer.close();
        } catch (IOException e) {
          AppLog.getInstance(manager.context);
          AppLog.logException(e);
        }
      }
    }
  }

  /**
   * Reads the single JSON line from "backup_apps" and puts its rows in place of the table's. If the
   * file cannot be read, units stays null, the loop throws, the exception is caught, and the
   * table is left as it was.
   */
  static void restoreAppTraffic(BackupManager manager)
  {
    ArrayList<AppTrafficUnit> units = null;
    if (new File(manager.backupPath + "/backup_apps").exists()) {
      BufferedReader reader = null;
      try {
        if (Environment.getExternalStorageDirectory().canRead()) {
          reader = new BufferedReader(new FileReader(new File(manager.backupPath, "backup_apps")));
          // Only the first line is read. For an empty file readLine returns null, Gson returns
          // null for that input, and units stays null.
          String json = reader.readLine();
          units = (ArrayList<AppTrafficUnit>) new Gson().fromJson(json, new AppTrafficUnitListTypeToken(manager).getType());
        }
      } catch (IOException e) {
        AppLog.getInstance(manager.context);
        AppLog.logException(e);
      } finally {
        if (reader != null) {
          try {
            reader.close();
          } catch (IOException e) {
            AppLog.getInstance(manager.context);
            AppLog.logException(e);
          }
        }
      }
      AppTrafficDao store = new AppTrafficTable(manager.context);
      try {
        // The delete and the inserts share one transaction. setTransactionSuccessful is reached
        // only after the last insert, and endTransaction in finally then commits; after any
        // earlier exception it rolls back.
        store.getDatabase().beginTransaction();
        store.deleteAll();
        for (AppTrafficUnit unit : units) {
          store.insertTrafficAt(unit.getValueSent(), unit.getValueReceived(), String.valueOf(unit.getCount()),
              String.valueOf(unit.getUid()), unit.getDate(), unit.getType());
        }
        store.getDatabase().setTransactionSuccessful();
      } catch (Exception e) {
        AppLog.getInstance(manager.context);
        AppLog.logException(e);
      } finally {
        // The inTransaction check stops endTransaction from being called when beginTransaction
        // itself failed.
        if (store.getDatabase() != null && store.getDatabase().inTransaction()) {
          store.getDatabase().endTransaction();
        }
      }
    }
  }

  /**
   * Replaces the traffic table with the backup's rows, clears the logs, resets both StatsHolder
   * entities and carries the mobile transfer counted so far into the elapsed total.
   */
  static void restoreTraffic(BackupManager manager)
  {
    if (new File(manager.backupPath + "/backup").exists()) {
      BufferedReader reader = null;
      // units is set only by a successful parse. When the file is unreadable or empty it stays
      // null, the insert loop throws before setTransactionSuccessful, and the store's changes are
      // not committed.
      ArrayList<TrafficUnit> units = null;
      try {
        if (Environment.getExternalStorageDirectory().canRead()) {
          reader = new BufferedReader(new FileReader(new File(manager.backupPath, "backup")));
          String json = reader.readLine();
          units = (ArrayList<TrafficUnit>) new Gson().fromJson(json, new TrafficUnitListTypeToken(manager).getType());
        }
      } catch (IOException e) {
        AppLog.getInstance(manager.context);
        AppLog.logException(e);
        units = null;
      } finally {
        if (reader != null) {
          try {
            reader.close();
          } catch (IOException e) {
            AppLog.getInstance(manager.context);
            AppLog.logException(e);
          }
        }
      }
      LogDao logs = new LogTable(manager.context);
      TrafficDao store = new TrafficTable(manager.context);
      try {
        store.getDatabase().beginTransaction();
        logs.clearLogs();
        store.clearAll();
        for (TrafficUnit unit : units) {
          store.insertUnit(unit);
        }
        // The transaction is marked successful before the StatsHolder work, so an exception there
        // is logged but the restored rows are still committed by endTransaction.
        store.getDatabase().setTransactionSuccessful();
        StatsHolder.getInstance(manager.context).getMobileEntity().clearAll();
        StatsHolder.getInstance(manager.context).getWirelessEntity().clearAll();
        // Keep the transfer counted since the last baseline on top of the restored data
        long total = NetworkTrafficReader.getInstance().getMobileTxBytes(manager.context.getApplicationContext())
            + NetworkTrafficReader.getInstance().getMobileRxBytes(manager.context.getApplicationContext());
        // The transfer since the stored mobile start, floored at zero: with TX plus RX at 5000 and
        // a start of 3000 it is 2000, and with a start of 6000 it is 0.
        long sinceBaseline = total - StatsHolder.getInstance(manager.context.getApplicationContext()).getMobileStart() > 0L
            ? total - StatsHolder.getInstance(manager.context.getApplicationContext()).getMobileStart() : 0L;
        long elapsed = StatsHolder.getInstance(manager.context.getApplicationContext()).getElapsedTransfer();
        // The entity takes the holder's previous elapsed value, and the holder's value grows by
        // sinceBaseline: with a previous 500 and 2000 since the baseline, the entity gets 500 and
        // the holder 2500.
        StatsHolder.getInstance(manager.context.getApplicationContext()).getMobileEntity().setElapsedTransfer(elapsed);
        StatsHolder.getInstance(manager.context.getApplicationContext()).setElapsedTransfer(sinceBaseline + elapsed);
      } catch (Exception e) {
        AppLog.getInstance(manager.context);
        AppLog.logException(e);
      } finally {
        if (store.getDatabase() != null && store.getDatabase().inTransaction()) {
          store.getDatabase().endTransaction();
        }
      }
    }
  }
}
