/*
 * Runs as a sticky, bindable Android service that is itself the app's TrafficDataProvider, with
 * the registered object reachable through getInstance. A lazily created TrafficManager supplies
 * the notifier that fills the mobile and wireless entities held by StatsHolder, loads per-app
 * lists and answers per-uid usage queries. The entity and sample calls create the manager on
 * demand, and all but sendTrafficToHandler also refresh its primary widget when one exists. Chart
 * series come from the TRAFFIC and Apptraffic tables, matched on yyyy-MM-dd date strings with the
 * newest day first; the TRAFFIC queries stop at yesterday, and today's figure comes from
 * StatsHolder's live counters. On destruction the service writes a log line to external storage,
 * pushes final state changes, unregisters receivers, closes the shared database and clears its
 * references.
 */
package com.zaldeRia.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.zaldeRia.ZaldeRia;
import com.zaldeRia.base.AppTrafficUnit;
import com.zaldeRia.base.Entity;
import com.zaldeRia.interfaces.IEntity;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import unnamed.AppTraffic;
import unnamed.TrafficLists;
import unnamed.StatsHolder;
import unnamed.AppTrafficTable;
import unnamed.DatabaseManager;
import unnamed.TrafficTable;
import unnamed.TrafficCounter;
import unnamed.SampleHolder;
import unnamed.TrafficDataProvider;
import unnamed.LocalServiceBinder;
import unnamed.NetworkStateMonitor;
import unnamed.TrafficManager;
import unnamed.NetworkTrafficReader;
import unnamed.AppLog;
import unnamed.SettingsStore;

/**
 * While this object is the registered instance, getInstance callers and bound clients reach the
 * same provider.
 */
public class ZaldeRiaService extends Service implements TrafficDataProvider {

    /**
     * Set by onCreate only while empty and cleared by onDestroy, so getInstance returns null
     * before the first creation and after destruction; a second service object created while one
     * is registered does not replace it.
     */
    private static TrafficDataProvider instance;

    /**
     * Created once per service object and returned by every onBind call.
     */
    private final IBinder binder = new LocalServiceBinder(this);
    /**
     * Shared by every accessor below and null before onCreate and after onDestroy; several methods
     * rebuild it from the application context when they find it null, while getOtherStore and
     * getStore instead return an empty list.
     */
    public TrafficManager counterManager;
    /**
     * May return null, so callers must handle the time before onCreate and after onDestroy.
     */
    public static TrafficDataProvider getInstance() {
        return instance;
    }


    /**
     * START_STICKY asks Android to recreate the service after its process is killed, possibly with
     * a null intent; the intent is not read here, so a null one does not matter.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }


    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registers this object as the static provider only when no other one is registered.
        if (instance == null) {
            instance = this;
        }

        // The manager is built from the application context rather than from the service, so it
        // holds the process-wide context.
        if (counterManager == null) {
            counterManager = new TrafficManager(getApplicationContext()
                    .getApplicationContext());
        }

    }

    /**
     * Teardown runs in a fixed order: log entry, final state callbacks through the network
     * monitor, widget release, receiver unregistration, database close, then the references are
     * dropped before super.onDestroy. An IOException while writing the log is swallowed by the
     * catch and does not stop the steps that follow.
     */
    @Override
    public void onDestroy() {
        AppLog.getInstance(getApplicationContext()
                .getApplicationContext());
        boolean[] cloudLog = new boolean[0];

        // The log directory sits under the external storage root and is created, with any missing
        // parents, when it does not exist yet.
        String source = Environment.getExternalStorageDirectory().toString() +
                "/zaldeRia/";
        File logDirectory = new File(source);
        if (!logDirectory.exists()) {
            logDirectory.mkdirs();
        }

        BufferedReader reader = null;
        BufferedWriter writer = null;
        boolean canWrite = false;

        try {
            // Nothing is written when the external storage root reports it is not writable; the
            // rest of teardown still runs.
            if (Environment.getExternalStorageDirectory().canWrite()) {
                canWrite = true;
            }
            if (canWrite) {

                String inputText = "";
                File file = new File(source, "error");
                String line = "";
                // The old file content is read back only when cloudLog has a first element that is
                // true; otherwise inputText stays empty and the truncating FileWriter below leaves
                // only the new entry in the file.
                if (cloudLog.length > 0 && cloudLog[0]) {
                    if (file.exists()) {
                        FileReader adapter = new FileReader(file);
                        reader = new BufferedReader(
                                adapter);

                        // readLine strips line terminators, so earlier entries are joined without
                        // separators: a file holding "a" and "b" on two lines becomes "ab" before
                        // the new entry is added.
                        while (line != null) {
                            line = reader.readLine();
                            if (line == null) {
                                break;
                            }
                            inputText += line;
                        }

                    }
                }
                Date currentDate = new Date();
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy HH:mm:ss");
                String currDateTime = sdf.format(currentDate);

                // The entry is the timestamp in day/month/two-digit-year and 24-hour time, a
                // space, the fixed message and a newline, placed after whatever text was read
                // back.
                String destination = inputText + currDateTime + " "
                        + "Service has been destoyed" + "\n";

                // FileWriter without the append flag truncates the file, so the whole file becomes
                // destination; the BufferedWriter only flushes to disk when it is closed in the
                // finally block.
                FileWriter destWriter = new FileWriter(file);
                writer = new BufferedWriter(destWriter);
                writer.write(destination);

            }
        } catch (IOException e) {
            // writing the destroy entry is best effort
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }


        // The monitor gets a mobile state change with a null first argument and a wifi state
        // change before its receivers are unregistered and the database is closed, so both calls
        // still run with live receivers and an open database.
        NetworkStateMonitor hlp = counterManager.getHelper();
        hlp.onMobileStateChanged(null, getApplicationContext()
                .getApplicationContext());
        hlp.onWifiStateChanged(getApplicationContext()
                .getApplicationContext());
        // The primary widget is optional and is released only when the manager has one.
        if (counterManager.getPrimaryWidget() != null) {
            counterManager.getPrimaryWidget().release();
        }

        hlp.unregisterReceivers(getApplicationContext()
                .getApplicationContext());
        DatabaseManager databaseManager = DatabaseManager.getInstance(
                getApplicationContext().getApplicationContext());
        // Closing is skipped when the shared handle was never created or is already closed.
        if (databaseManager.database != null && databaseManager.database.isOpen()) {
            databaseManager.database.close();
        }
        // After this getInstance returns null, and any accessor still called on this object
        // rebuilds the manager lazily; onCreate registers an instance again if the service is
        // recreated.
        counterManager = null;
        instance = null;
        super.onDestroy();


    }



    /**
     * Refreshes the entities through ensureManager, asks TrafficManager to refresh its widget list
     * and run its updater, then posts the wireless and mobile entities as the obj of one Message
     * to handler.
     */
    public final void sendTrafficToHandler(Handler handler) {
        getApplicationContext().getApplicationContext();
        ensureManager();
        // Index 0 is the wireless entity and index 1 the mobile one, so receivers must read obj as
        // Entity[] in this order; both are cast from what StatsHolder returns, and an entity of
        // another type fails here with ClassCastException.
        Entity[] tents = {
                (Entity) StatsHolder.getInstance(getApplicationContext().getApplicationContext())
                        .getWirelessEntity(),
                (Entity) StatsHolder.getInstance(getApplicationContext().getApplicationContext())
                        .getMobileEntity()};

        TrafficManager.refreshWidgetList(getApplicationContext());
        TrafficManager.getUpdater(getApplicationContext()).update();
        Message toBeSent = new Message();
        toBeSent.obj = tents;
        handler.sendMessage(toBeSent);
    }

    /**
     * Fills a new TrafficLists with the notifier's top apps over the configured day window,
     * passing forceDBUpdate through. A negative KAPSD value is passed as 0, so a stored -1 loads
     * with 0 as the day argument. With no manager nothing is loaded and the returned list is
     * empty.
     */
    @Override
    public final SampleHolder getOtherStore(final Context ctx, boolean forceDBUpdate) {
        TrafficLists appList = new TrafficLists();
        if (counterManager != null) {
            SettingsStore configurationDataStore = new SettingsStore(ctx);
            int configuredDays = configurationDataStore.getInt("KAPSD");
            if (configuredDays < 0) {
                counterManager.getNotifier().loadTopApps(appList, 0, forceDBUpdate);
            } else {
                counterManager.getNotifier().loadTopApps(appList, configuredDays, forceDBUpdate);
            }
        }
        return appList;
    }

    /**
     * Loads into a new TrafficLists either the installed-app list, when forceDBUpdate is true, or
     * the per-app traffic for the configured day window, reading the day setting only in the
     * second case. Negative KAPSD values are passed as 0, as in getOtherStore, and ctx is turned
     * into its application context before the setting is read.
     */
    @Override
    public final SampleHolder getStore(final Context ctx, boolean forceDBUpdate) {
        TrafficLists appList = new TrafficLists();

        if (counterManager != null) {
            if (forceDBUpdate) {
                counterManager.getNotifier().loadInstalledApps(appList);
            } else {
                SettingsStore configurationDataStore = new SettingsStore(ctx.getApplicationContext());
                int configuredDays = configurationDataStore.getInt("KAPSD");
                if (configuredDays < 0) {
                    counterManager.getNotifier().loadAppsForDays(appList, 0);
                } else {
                    counterManager.getNotifier().loadAppsForDays(appList, configuredDays);
                }
            }
        }
        return appList;
    }

    /**
     * Recomputes both entities through ensureManager, refreshes the primary widget when present,
     * and returns a new array with the wireless entity at index 0 and the mobile entity at index
     * 1, the same order sendTrafficToHandler posts.
     */
    @Override
    public final Entity[] getEntities() {
        ensureManager();
        if (counterManager != null) {
            if (counterManager.getPrimaryWidget() != null) {
                counterManager.getPrimaryWidget().refresh();
            }
        }
        return new Entity[]{
                (Entity) StatsHolder.getInstance(getApplicationContext().getApplicationContext())
                        .getWirelessEntity(),
                (Entity) StatsHolder.getInstance(getApplicationContext().getApplicationContext())
                        .getMobileEntity()};
    }

    /**
     * Creates the manager if needed and refreshes the widget, then returns what the notifier's
     * getAccountPeriodEntities builds for keyId.
     */
    @Override
    public final IEntity[] getEntityArray(int keyId) {
        if (counterManager == null) {
            counterManager = new TrafficManager(getApplicationContext()
                    .getApplicationContext());
        }
        if (counterManager != null) {
            if (counterManager.getPrimaryWidget() != null) {
                counterManager.getPrimaryWidget().refresh();
            }
        }
        return counterManager.getNotifier().getAccountPeriodEntities(keyId);
    }

    /**
     * Same lazy setup and widget refresh as getEntityArray; the usage for uid over days comes from
     * the notifier's getAppUsage.
     */
    @Override
    public final AppTraffic getSample(int days, int uid) {
        if (counterManager == null) {
            counterManager = new TrafficManager(getApplicationContext()
                    .getApplicationContext());
        }
        if (counterManager != null) {
            if (counterManager.getPrimaryWidget() != null) {
                counterManager.getPrimaryWidget().refresh();
            }
        }
        return counterManager.getNotifier().getAppUsage(days, uid);
    }

    /**
     * After the usual lazy setup and widget refresh, appData goes to the notifier's getUidDelta
     * and its result is returned; this method itself stores nothing.
     */
    @Override
    public final AppTraffic addSample(final AppTraffic appData) {
        if (counterManager == null) {
            counterManager = new TrafficManager(getApplicationContext()
                    .getApplicationContext());
        }

        if (counterManager != null) {
            if (counterManager.getPrimaryWidget() != null) {
                counterManager.getPrimaryWidget().refresh();
            }
        }
        return counterManager.getNotifier().getUidDelta(appData);
    }

    /**
     * After the lazy setup and widget refresh, the returned totals come from TrafficCounter's
     * static getAppTotals for ctx.
     */
    @Override
    public final AppTraffic getSampleFor(final Context ctx) {
        if (counterManager == null) {

            counterManager = new TrafficManager(getApplicationContext()
                    .getApplicationContext());
        }

        if (counterManager != null) {
            if (counterManager.getPrimaryWidget() != null) {
                counterManager.getPrimaryWidget().refresh();
            }

        }
        counterManager.getNotifier();

        return TrafficCounter.getAppTotals(ctx);

    }

    /**
     * Same setup as getSampleFor, but the result is TrafficCounter's static getUsageForDays for
     * uid, which gets no day count from here.
     */
    @Override
    public final AppTraffic getSampleAt(final int uid) {
        if (counterManager == null) {
            counterManager = new TrafficManager(getApplicationContext()
                    .getApplicationContext());
        }
        if (counterManager != null) {
            if (counterManager.getPrimaryWidget() != null) {
                counterManager.getPrimaryWidget().refresh();
            }
        }
        counterManager.getNotifier();
        return TrafficCounter.getUsageForDays(uid);
    }

    /**
     * Creates the manager on first use and, when it has a notifier, refills the mobile entity
     * through fillEntityAdjusted and the wireless entity through fillEntity, both with false as
     * the first argument. getEntities and sendTrafficToHandler call it before reading the
     * entities, so what they return reflects this refill.
     */
    private void ensureManager() {

        if (counterManager == null) {

            counterManager = new TrafficManager(getApplicationContext()
                    .getApplicationContext());
        }

        // A manager without a notifier skips the refill, and the entities keep their previous
        // values.
        if (counterManager != null && counterManager.getNotifier() != null) {
            counterManager.getNotifier().fillEntityAdjusted(
                    false,
                    StatsHolder.getInstance(getApplicationContext()
                            .getApplicationContext()).getMobileEntity()
            );
            counterManager.getNotifier().fillEntity(
                    false,
                    StatsHolder.getInstance(getApplicationContext()
                            .getApplicationContext()).getWirelessEntity()
            );
        }
    }

    /**
     * Builds up to seven daily totals for uid, newest first: index 0 is today and index k is k
     * days ago. Each entry is bytes sent plus received from Apptraffic rows keyed D, and today's
     * slot also gets cumulative, the live traffic not yet stored. Days older than the last row are
     * not padded, so the list can be shorter than seven, and it is empty when there are no rows
     * and nothing live. The cursor is closed in finally even if a query or lookup throws.
     */
    @Override
    public final ArrayList<Double> getValues(int uid) {
        Cursor cursor = null;
        try {
            // getPackagesForUid returns null for a uid with no packages; each use of packages
            // below checks for null and compares only the first package name.
            String[] packages = getApplicationContext()
                    .getPackageManager().getPackagesForUid(uid);
            long cumulative = 0;
            SettingsStore configurationStore = new SettingsStore(getApplicationContext());
            // Each live part below is added only when its setting equals C.
            boolean wifi = configurationStore.getString("WS").equals("C");
            boolean mobile = configurationStore.getString("MS").equals("C");

            if (wifi) {
                // The wifi part subtracts the snapshot stored for uid in the appstraffic store
                // from NetworkTrafficReader's current per-uid totals; with no stored snapshot it
                // adds nothing. Example: totals of 5000 sent and 8000 received against a snapshot
                // of 4000 and 6000 give 1000 plus 2000, so cumulative becomes 3000.
                SettingsStore wifiAppTrafficValues = new SettingsStore(
                        getApplicationContext(), "appstraffic");
                AppTrafficUnit appTrafficUnit = (AppTrafficUnit) wifiAppTrafficValues.getObject(
                        Integer.toString(uid), AppTrafficUnit.class);

                long uidTxVal = NetworkTrafficReader.getInstance().getUidTxBytes(uid);
                long uidRxVal = NetworkTrafficReader.getInstance().getUidRxBytes(uid);

                long txSent = 0;
                long rxVal = 0;
                if (appTrafficUnit != null) {
                    txSent = uidTxVal - appTrafficUnit.getValueSent();
                    rxVal = uidRxVal
                            - appTrafficUnit.getValueReceived();

                    long mwsent = Math.round(txSent * 100D) / 100;
                    long mwreceived = Math.round(rxVal * 100D) / 100;
                    cumulative = mwsent + mwreceived;
                }
                // YouTube traffic is also counted under uid 1013
                if (packages != null) {
                    // The extra uid's delta is added on top, using its own snapshot stored under
                    // the key 1013 in the same store.
                    if (packages[0].equals("com.google.android.youtube")) {
                        appTrafficUnit = (AppTrafficUnit) wifiAppTrafficValues
                                .getObject(Integer.toString(1013),
                                        AppTrafficUnit.class);

                        uidTxVal = NetworkTrafficReader.getInstance().getUidTxBytes(1013);
                        uidRxVal = NetworkTrafficReader.getInstance().getUidRxBytes(1013);

                        txSent = 0;
                        rxVal = 0;
                        if (appTrafficUnit != null) {
                            txSent = uidTxVal - appTrafficUnit.getValueSent();
                            rxVal = uidRxVal
                                    - appTrafficUnit.getValueReceived();
                            long sent = Math.round(txSent * 100D) / 100;
                            long reciv = Math.round(rxVal * 100D) / 100;
                            cumulative += sent + reciv;
                        }
                    }
                }
            }
            // The mobile part repeats the same subtraction against the appstrafficgsm store and
            // adds to cumulative, so with both settings on, the same per-uid totals are compared
            // with two separate snapshots.
            if (mobile) {
                SettingsStore mobileAppTrafficValues = new SettingsStore(
                        getApplicationContext(), "appstrafficgsm");
                AppTrafficUnit mappTraffic = (AppTrafficUnit) mobileAppTrafficValues
                        .getObject(Integer.toString(uid),
                                AppTrafficUnit.class);
                long muidTxVal = NetworkTrafficReader
                        .getInstance().getUidTxBytes(uid);
                long muidRxVal = NetworkTrafficReader
                        .getInstance().getUidRxBytes(uid);
                long mtxSent = 0;
                long mrxVal = 0;

                if (mappTraffic != null) {
                    mtxSent = muidTxVal - mappTraffic.getValueSent();
                    mrxVal = muidRxVal
                            - mappTraffic.getValueReceived();
                    long msent = Math.round(mtxSent * 100D) / 100;
                    long mreceived = Math.round(mrxVal * 100D) / 100;
                    cumulative += msent + mreceived;
                }

                if (packages != null) {
                    if (packages[0].equals("com.google.android.youtube")) {

                        mappTraffic = (AppTrafficUnit) mobileAppTrafficValues
                                .getObject(Integer.toString(1013),
                                        AppTrafficUnit.class);

                        muidTxVal = NetworkTrafficReader
                                .getInstance().getUidTxBytes(1013);
                        muidRxVal = NetworkTrafficReader
                                .getInstance().getUidRxBytes(1013);
                        mtxSent = 0;
                        mrxVal = 0;
                        if (mappTraffic != null) {
                            mtxSent = muidTxVal - mappTraffic.getValueSent();
                            mrxVal = muidRxVal
                                    - mappTraffic.getValueReceived();
                            long msent = Math.round(mtxSent * 100D) / 100;
                            long mreceived = Math.round(mrxVal * 100D) / 100;
                            cumulative += msent + mreceived;
                        }
                    }
                }
            }

            // All date strings use yyyy-MM-dd, so the SQL between and the string equality in the
            // slot loop compare text; tilldate is six days back and fromDate starts at today, a
            // seven-day window inclusive at both ends.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date currentDate = new Date();
            Calendar till = new GregorianCalendar();
            double cumValue = 0;
            till.setTime(currentDate);
            till.add(Calendar.DATE, -6);
            String tilldate = dateFormat.format(till.getTime());

            Calendar from = new GregorianCalendar();
            from.setTime(currentDate);
            String fromDate = dateFormat.format(from.getTime());
            // loopKey counts the day slots already emitted and carries over between rows, so each
            // row resumes at the next older day.
            int loopKey = 0;
            AppTrafficTable table = new AppTrafficTable(getApplicationContext()
                    .getApplicationContext());
            // For the special package each day's sums cover both uids, otherwise only rows for
            // uid; rows are grouped per updstmp and come newest first, which the slot loop relies
            // on.
            if (packages != null && packages[0].equals("com.google.android.youtube")) {
                cursor = table
                        .rawQuery("SELECT sum(valuesent), sum(valuerec), updstmp"
                                + " FROM Apptraffic WHERE key = \"D\" and updstmp between '"
                                + tilldate
                                + "' AND '"
                                + fromDate
                                + "' and uid in ("
                                + uid
                                + ",1013)"
                                + " GROUP BY updstmp ORDER BY updstmp DESC");
            } else {
                cursor = table
                        .rawQuery("SELECT sum(valuesent), sum(valuerec), updstmp"
                                + " FROM Apptraffic WHERE key = \"D\" and updstmp between '"
                                + tilldate
                                + "' AND '"
                                + fromDate
                                + "' and uid=\""
                                + uid + "\"" + " GROUP BY updstmp ORDER BY updstmp DESC");
            }

            ArrayList<Double> series = new ArrayList<>();
            while (cursor.moveToNext()) {
                long valueSent = cursor.getLong(0);
                long valueRec = cursor.getLong(1);
                String date = cursor.getString(2);
                cumValue = valueSent + valueRec;
                // For each row, days newer than the row's date get a filler entry and the row
                // fills its own day, then the loop breaks. Example: rows for 2 and 5 days ago give
                // fillers for today and 1 day ago, the first row, fillers for 3 and 4 days ago,
                // then the second row, six entries in all. A row whose date never matches by slot
                // 7 leaves the remaining slots as fillers, and every later row is ignored.
                for (int i = loopKey + 1; i <= 7; i++) {
                    if (fromDate.compareTo(date) == 0) {
                        // i equals 1 only for the first slot, today, so the live cumulative is
                        // added once, either on top of today's stored row or as today's filler.
                        if (i == 1 && cumulative > 0) {
                            series.add(cumValue + cumulative);
                        } else {
                            series.add(cumValue);
                        }
                        from.add(Calendar.DATE, -1);
                        fromDate = dateFormat.format(from.getTime());
                        loopKey++;
                        break;
                    } else {
                        if (i == 1 && cumulative > 0) {
                            series.add((double) cumulative);
                        } else {
                            double zero = Double.parseDouble("0");
                            series.add(zero);
                        }

                        from.add(Calendar.DATE, -1);
                        fromDate = dateFormat.format(from.getTime());
                        loopKey++;

                    }
                }
            }

            // With no rows at all, a positive live amount still yields a one-entry list for today.
            if (series.size() == 0 && cumulative > 0) {
                series.add((double) cumulative);
            }

            return series;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * Returns mobile daily totals newest first: index 0 is the live day traffic of the mobile
     * entity, and stored DAY_TRAFFIC rows of type M fill yesterday back to six days ago, with 0
     * for days without a row. As in getValues, nothing is padded past the oldest row found.
     */
    @Override
    public final ArrayList<Double> getMobileValues() {
        Cursor cursor = null;

        try {

            double cumMobile = 0;
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date currentDate = new Date();
            Calendar till = new GregorianCalendar();
            till.setTime(currentDate);
            till.add(Calendar.DATE, -6);
            String tilldate = dateFormat.format(till.getTime());
            Calendar from = new GregorianCalendar();
            from.setTime(currentDate);
            // The stored range ends at yesterday, since today comes from the live figure added
            // first.
            from.add(Calendar.DATE, -1);
            String fromDate = dateFormat.format(from.getTime());
            int loopKey = 0;
            TrafficTable table = new TrafficTable(getApplicationContext().getApplicationContext());
            cursor = table.queryWhere("key = \"DAY_TRAFFIC\" and type IN ('M') and updstmp between '"
                    + tilldate + "' AND '" + fromDate + "'"
                    + " ORDER BY updstmp DESC");

            ArrayList<Double> series = new ArrayList<>();
            // The live figure is added before any row is read, so index 0 is present even when the
            // table has no rows.
            cumMobile = StatsHolder
                    .getInstance(getApplicationContext().getApplicationContext())
                    .getMobileEntity().getDayTraffic();

            String getDateFromDB;
            String getValueFromDB = "";
            String getTypeFromDB = "";

            series.add(cumMobile);
            while (cursor.moveToNext()) {
                // Values are read as strings and parsed with Double.parseDouble, which throws on a
                // null or non-numeric stored value.
                getTypeFromDB = cursor.getString(TrafficTable.getTypeColumn());
                getValueFromDB = cursor.getString(TrafficTable.getValueColumn());
                getDateFromDB = cursor.getString(TrafficTable.getDateColumn());

                // Same slot walk as getValues, with i counting days back from yesterday. Two rows
                // with the same date make the second one miss, so it fills every remaining slot
                // with 0 and later rows are ignored.
                for (int i = loopKey + 1; i <= 7; i++) {
                    if (getTypeFromDB != null && getTypeFromDB.compareTo("M") == 0) {
                        if (fromDate.compareTo(getDateFromDB) == 0) {

                            series.add(Double.parseDouble(getValueFromDB));
                            from.add(Calendar.DATE, -1);
                            fromDate = dateFormat.format(from.getTime());
                            loopKey++;
                            break;
                        } else {
                            double zero = Double.parseDouble("0");
                            series.add(zero);
                            from.add(Calendar.DATE, -1);
                            fromDate = dateFormat.format(from.getTime());
                            loopKey++;

                        }
                    } else {
                        from.add(Calendar.DATE, -1);
                        fromDate = dateFormat.format(from.getTime());
                        loopKey++;

                    }
                }
            }
            return series;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * Mirror of getMobileValues over type 'W' rows, with index 0 taken from the wifi entity's live
     * day traffic.
     */
    @Override
    public final ArrayList<Double> getWifiValues() {
        Cursor cursor = null;

        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date currentDate = new Date();
            Calendar till = new GregorianCalendar();
            till.setTime(currentDate);
            till.add(Calendar.DATE, -6);
            String tilldate = dateFormat.format(till.getTime());
            Calendar from = new GregorianCalendar();
            from.setTime(currentDate);
            from.add(Calendar.DATE, -1);
            String fromDate = dateFormat.format(from.getTime());
            int loopKey = 0;
            TrafficTable table = new TrafficTable(getApplicationContext().getApplicationContext());
            cursor = table.queryWhere("key = \"DAY_TRAFFIC\" and type IN ('W') and updstmp between '"
                    + tilldate + "' AND '" + fromDate + "'"
                    + " ORDER BY updstmp DESC");

            ArrayList<Double> values = new ArrayList<>();

            // The wireless entity's day traffic is cast to double and added before any row, so
            // index 0 is today's live figure even when no W rows exist.
            values.add((double) StatsHolder.getInstance(getApplicationContext().getApplicationContext())
                    .getWirelessEntity().getDayTraffic());
            String getDateFromDB;
            String getValueFromDB = "";
            String getTypeFromDB = "";

            while (cursor.moveToNext()) {
                getTypeFromDB = cursor.getString(TrafficTable.getTypeColumn());
                getValueFromDB = cursor.getString(TrafficTable.getValueColumn());
                getDateFromDB = cursor.getString(TrafficTable.getDateColumn());
                // Fillers are 0 and a matching W row supplies its parsed value, as in
                // getMobileValues, so entries at the same index in the two lists refer to the same
                // day.
                for (int i = loopKey + 1; i <= 7; i++) {
                    if (getTypeFromDB != null && getTypeFromDB.compareTo("W") == 0) {
                        if (fromDate.compareTo(getDateFromDB) == 0) {
                            values.add(Double.parseDouble(getValueFromDB));
                            from.add(Calendar.DATE, -1);
                            fromDate = dateFormat.format(from.getTime());
                            loopKey++;
                            break;
                        } else {
                            double zero = Double.parseDouble("0");
                            values.add(zero);
                            from.add(Calendar.DATE, -1);
                            fromDate = dateFormat.format(from.getTime());
                            loopKey++;

                        }
                    } else {
                        from.add(Calendar.DATE, -1);
                        fromDate = dateFormat.format(from.getTime());
                        loopKey++;

                    }
                }
            }
            return values;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }


    /**
     * Callers get the application context rather than the service object.
     */
    @Override
    public final Context getContext() {
        return getApplicationContext();
    }

    @Override
    public Object getSystemService(String name) {
        return super.getSystemService(name);
    }


    /**
     * Returns a list of series, each with this month's total at index 0 and last month's at index
     * 1: mobile first, wifi second, and a hotspot series third only when KHE equals Y. This month
     * sums DAY_TRAFFIC rows from the 1st through yesterday and adds the matching live today
     * figure; last month sums rows from its 1st up to, not including, this month's 1st. A missing
     * month becomes the live figure alone or 0.0, so each returned list holds two entries.
     */
    @Override
    public final ArrayList<ArrayList> getMonthSeries() {
        ArrayList<ArrayList> getSeries = new ArrayList<ArrayList>();
        Cursor cursor = null;
        ArrayList<Double> values = new ArrayList<Double>();
        ArrayList<Double> wifivalues = new ArrayList<Double>();
        ArrayList<Double> hotSpotValues = new ArrayList<Double>();

        SettingsStore settingsStore = new SettingsStore(ZaldeRia.getInstance());
        // The hotspot type is matched against this setting trimmed and lowercased, and the
        // comparison with each row's type is case-sensitive, so a stored type must be the same
        // lowercase text to count.
        String tempKey = settingsStore.getString("KHN").trim().toLowerCase();
        String isHotspotEnable = settingsStore.getString("KHE");

        try {
            SimpleDateFormat sdfnow = new SimpleDateFormat("yyyy-MM-dd");
            Date resultdate = new Date();
            Calendar monthStart = new GregorianCalendar();
            monthStart.setTime(resultdate);
            // monthStart is today with the day set to 1, the lower bound for the current month.
            monthStart.set(Calendar.DATE, 1);
            String monthStartDate = sdfnow.format(monthStart.getTime());

            Calendar previousMonth = new GregorianCalendar();
            // The day goes to the 1st first, so a 31st does not overflow a shorter previous month.
            // In January the month index becomes -1, which the lenient calendar carries into
            // December of the previous year.
            previousMonth.set(Calendar.DATE, 1);
            previousMonth.set(Calendar.MONTH, resultdate.getMonth() - 1);
            sdfnow.format(previousMonth.getTime());
            previousMonth.set(Calendar.DATE, 1);
            // previousMonthStartDate is the 1st of the previous month, the lower bound of the
            // second query.
            String previousMonthStartDate = sdfnow.format(previousMonth.getTime());

            TrafficTable table = new TrafficTable(getApplicationContext().getApplicationContext());
            Calendar yesterday = new GregorianCalendar();
            yesterday.setTime(resultdate);
            // On the 1st of a month yesterday falls before monthStartDate, so the first query
            // matches nothing and each current-month entry is just the live figure added below.
            yesterday.add(Calendar.DATE, -1);

            // current month up to yesterday, plus today's live counters
            cursor = table
                    .rawQuery("SELECT SUM(VALUE), type FROM TRAFFIC WHERE key = \"DAY_TRAFFIC\" and updstmp >='"
                            + monthStartDate
                            + "' and updstmp <='"
                            + sdfnow.format(yesterday.getTime())
                            + "' GROUP BY TYPE ");
            while (cursor.moveToNext()) {
                String value = String.valueOf(cursor.getLong(0));
                String type = cursor.getString(1);

                if (type != null && type.compareTo("M") == 0) {
                    values.add(Double.parseDouble(value)
                            + StatsHolder.getInstance(getApplicationContext().getApplicationContext())
                            .getMobileEntity().getDayTraffic());
                } else if (type != null && type.compareTo("W") == 0) {
                    wifivalues.add(Double.parseDouble(value)
                            + StatsHolder.getInstance(getApplicationContext().getApplicationContext())
                            .getWirelessEntity().getDayTraffic());
                } else if (type != null && type.compareTo(tempKey) == 0 && isHotspotEnable.equals("Y")) {
                    // Hotspot rows add the wireless entity's hotspot figure for today rather than
                    // its day traffic.
                    hotSpotValues.add(Double.parseDouble(value)
                            + StatsHolder.getInstance(getApplicationContext().getApplicationContext())
                            .getWirelessEntity().getHotspotToday());
                }
            }
            // A type with no stored rows this month still gets index 0 from the live figure, so
            // the previous-month value lands at index 1.
            if (values.isEmpty()) {
                values.add((double) StatsHolder.getInstance(getApplicationContext().getApplicationContext())
                        .getMobileEntity().getDayTraffic());
            }
            if (wifivalues.isEmpty()) {
                wifivalues.add((double) StatsHolder.getInstance(getApplicationContext().getApplicationContext())
                        .getWirelessEntity().getDayTraffic());
            }
            if (hotSpotValues.isEmpty() && isHotspotEnable.equals("Y")) {
                hotSpotValues.add((double) StatsHolder.getInstance(getApplicationContext().getApplicationContext())
                        .getWirelessEntity().getHotspotToday());
            }
            // The first cursor is closed here before the variable is reused, because the finally
            // block only sees the second one.
            cursor.close();

            // previous month
            cursor = table
                    .rawQuery("SELECT SUM(VALUE), type FROM TRAFFIC WHERE key = \"DAY_TRAFFIC\" and updstmp >='"
                            + previousMonthStartDate
                            + "' and updstmp <'"
                            + monthStartDate
                            + "' GROUP BY TYPE");
            // Previous-month rows carry no live part, and the strict upper bound keeps the 1st of
            // this month out of this sum.
            while (cursor.moveToNext()) {
                String value = String.valueOf(cursor.getLong(0));
                String type = cursor.getString(1);

                if (type != null && type.compareTo("M") == 0) {
                    values.add(Double.parseDouble(value));
                } else if (type != null && type.compareTo("W") == 0) {
                    wifivalues.add(Double.parseDouble(value));
                } else if (type != null && type.compareTo(tempKey) == 0 && isHotspotEnable.equals("Y")) {
                    hotSpotValues.add(Double.parseDouble(value));
                }
            }
            // A list that got no previous-month row still has one entry, so 0.0 is appended to
            // keep index 1 present.
            if (values.size() == 1) {
                values.add(0.0);
            }
            if (wifivalues.size() == 1) {
                wifivalues.add(0.0);
            }
            if (hotSpotValues.size() == 1 && isHotspotEnable.equals("Y")) {
                hotSpotValues.add(0.0);
            }
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        getSeries.add(values);
        getSeries.add(wifivalues);
        // Callers get two or three series depending on KHE and must check the size before reading
        // index 2.
        if (isHotspotEnable.equals("Y")) {
            getSeries.add(hotSpotValues);
        }
        return getSeries;
    }

    /**
     * Returns two one-entry series, mobile then wifi, each the sum of every DAY_TRAFFIC row of
     * that type through yesterday plus the live today figure; a type with no rows gets the live
     * figure alone. Rows with a null type are excluded by the query, and other types are ignored.
     */
    @Override
    public final ArrayList<ArrayList> getAllTimeSeries() {
        Cursor cursor = null;
        ArrayList<Double> values = new ArrayList<Double>();
        ArrayList<Double> wifivalues = new ArrayList<Double>();
        try {
            SimpleDateFormat sdfnow = new SimpleDateFormat("yyyy-MM-dd");
            Date resultdate = new Date();
            TrafficTable table = new TrafficTable(getApplicationContext().getApplicationContext());
            Calendar yesterday = new GregorianCalendar();
            yesterday.setTime(resultdate);
            yesterday.add(Calendar.DATE, -1);
            cursor = table
                    .rawQuery("SELECT SUM(VALUE), type FROM TRAFFIC WHERE key = \"DAY_TRAFFIC\" AND updstmp<='"
                            + sdfnow.format(yesterday.getTime())
                            + "' GROUP BY TYPE HAVING TYPE NOT NULL");
            while (cursor.moveToNext()) {
                String type = cursor.getString(1);
                String value = String.valueOf(cursor.getLong(0));

                if (type != null && type.compareTo("M") == 0) {
                    values.add(Double.parseDouble(value)
                            + StatsHolder.getInstance(getApplicationContext().getApplicationContext())
                            .getMobileEntity().getDayTraffic());
                } else if (type != null && type.compareTo("W") == 0) {
                    wifivalues.add(Double.parseDouble(value)
                            + StatsHolder.getInstance(getApplicationContext().getApplicationContext())
                            .getWirelessEntity().getDayTraffic());
                }
            }
            if (values.isEmpty()) {
                values.add((double) StatsHolder.getInstance(getApplicationContext().getApplicationContext())
                        .getMobileEntity().getDayTraffic());
            }
            if (wifivalues.isEmpty()) {
                wifivalues.add((double) StatsHolder.getInstance(getApplicationContext().getApplicationContext())
                        .getWirelessEntity().getDayTraffic());
            }
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        ArrayList<ArrayList> getSeries = new ArrayList<ArrayList>();
        getSeries.add(values);
        getSeries.add(wifivalues);
        return getSeries;
    }

    /**
     * Works like getMonthSeries, but the boundary is the period start held by StatsHolder instead
     * of the 1st of the month: index 0 sums rows from the period start to yesterday plus the live
     * figure, and index 1 sums the month before the period start up to, not including, that day.
     * The hotspot list is filled from the live hotspot figure even when KHE is not Y, but it is
     * returned only when KHE is Y.
     */
    @Override
    public final ArrayList<ArrayList> getPeriodSeries() {

        Cursor cursor = null;
        Object object = null;
        ArrayList<ArrayList> getSeries = new ArrayList<ArrayList>();
        ArrayList<Double> values = new ArrayList<Double>();
        ArrayList<Double> wifivalues = new ArrayList<Double>();
        ArrayList<Double> hotSpotValues = new ArrayList<Double>();

        SettingsStore settingsStore = new SettingsStore(ZaldeRia.getInstance());
        String tempKey = settingsStore.getString("KHN")
                .trim().toLowerCase();

        String isHotspotEnable = (settingsStore.getString("KHE"));

        double mobilevalue = 0;
        double wifivalue = 0;
        double hoxpotVlaue = 0;
        TrafficTable table = new TrafficTable(getApplicationContext().getApplicationContext());

        try {

            SimpleDateFormat sdfnow = new SimpleDateFormat("yyyy-MM-dd");
            // endDate is the start of the current period and must be in yyyy-MM-dd form, because
            // it is compared as text in SQL and parsed with sdfnow below.
            String endDate = StatsHolder.getInstance(ZaldeRia.getInstance()).getPeriodStart();
            Date resultdate = new Date();
            Calendar fromd = new GregorianCalendar();
            fromd.setTime(resultdate);
            fromd.add(Calendar.DATE, -1);
            String toDate = sdfnow.format(fromd.getTime());
            // With an empty period start the current-period query is skipped and cursor stays
            // null, which the close below checks.
            if (endDate.length() > 0) {

                cursor = table
                        .rawQuery("SELECT SUM(VALUE), type FROM TRAFFIC WHERE key = \"DAY_TRAFFIC\" and updstmp >='"
                                + endDate
                                + "' AND updstmp<='"
                                + toDate
                                + "' GROUP BY TYPE ");
                while (cursor.moveToNext()) {

                    object = String.valueOf(cursor.getLong(0));

                    String type = cursor.getString(1);

                    if (type != null && type.compareTo("M") == 0) {
                        mobilevalue = Double.parseDouble((String) object)
                                + StatsHolder
                                .getInstance(
                                        getApplicationContext()
                                                .getApplicationContext())
                                .getMobileEntity().getDayTraffic();
                        values.add(mobilevalue);
                    } else if (type != null && type.compareTo("W") == 0) {
                        wifivalue = Double.parseDouble((String) object)
                                + StatsHolder
                                .getInstance(
                                        getApplicationContext()
                                                .getApplicationContext())
                                .getWirelessEntity().getDayTraffic();
                        wifivalues.add(wifivalue);
                    } else if (type != null
                            && type.compareTo(tempKey) == 0
                            && isHotspotEnable.equals("Y")) {
                        hoxpotVlaue = Double
                                .parseDouble((String) object)
                                + StatsHolder
                                .getInstance(
                                        getApplicationContext()
                                                .getApplicationContext())
                                .getWirelessEntity()
                                .getHotspotToday();
                        hotSpotValues.add(hoxpotVlaue);
                    }
                }
            }
            if (values.isEmpty()) {
                double value = StatsHolder.getInstance(getApplicationContext()
                        .getApplicationContext()).getMobileEntity().getDayTraffic();
                values.add(value);
            }
            if (wifivalues.isEmpty()) {
                double value = StatsHolder.getInstance(getApplicationContext()
                        .getApplicationContext()).getWirelessEntity().getDayTraffic();
                wifivalues.add(value);
            }
            if (hotSpotValues.isEmpty()) {
                double value = StatsHolder
                        .getInstance(
                                getApplicationContext().getApplicationContext())
                        .getWirelessEntity().getHotspotToday();
                hotSpotValues.add(value);
            }
            if (cursor != null) {
                cursor.close();
            }

            // An empty or malformed period start makes parse throw ParseException; the catch then
            // skips the earlier-period query and the 0 padding, so each series holds only its
            // index 0 entry.
            Date date = sdfnow.parse(endDate);
            Calendar calendarDate = new GregorianCalendar();
            // The lower bound is the period start one month earlier (a 31st becomes the last day
            // of a shorter month).
            calendarDate.setTime(date);
            calendarDate.add(Calendar.MONTH, -1);
            sdfnow.format(calendarDate.getTime());

            // Example: a period starting on the 15th sums rows from the 15th of the month before
            // up to the 14th, and the strict upper bound keeps the period start day out of this
            // sum.
            cursor = table
                    .rawQuery("SELECT SUM(VALUE), type FROM TRAFFIC WHERE key = \"DAY_TRAFFIC\" and updstmp >='"
                            + sdfnow.format(calendarDate.getTime())
                            + "' and updstmp <'"
                            + endDate
                            + "' "
                            + "GROUP BY TYPE");
            while (cursor.moveToNext()) {
                object = String.valueOf(cursor.getLong(0));
                String type = cursor.getString(1);

                if (type != null && type.compareTo("M") == 0) {
                    mobilevalue = Double.parseDouble((String) object);
                    values.add(mobilevalue);
                } else if (type != null && type.compareTo("W") == 0) {
                    wifivalue = Double.parseDouble((String) object);
                    wifivalues.add(wifivalue);
                } else if (type != null && type.compareTo(tempKey) == 0 && isHotspotEnable.equals("Y")) {
                    hoxpotVlaue = Double.parseDouble((String) object);
                    hotSpotValues.add(hoxpotVlaue);
                }
            }
            // As in getMonthSeries, a series with no earlier-period row gets 0 at index 1.
            if (values.size() == 1) {
                values.add(Double.parseDouble("0"));
            }
            if (wifivalues.size() == 1) {
                wifivalues.add(Double.parseDouble("0"));
            }
            if (hotSpotValues.size() == 1 && isHotspotEnable.equals("Y")) {
                hotSpotValues.add(Double.parseDouble("0"));
            }

        } catch (ParseException e) {
            // The failure is only printed, and the series built so far are still returned.
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        getSeries.add(values);
        getSeries.add(wifivalues);
        if (isHotspotEnable.equals("Y")) {
            getSeries.add(hotSpotValues);
        }
        return getSeries;
    }
}
