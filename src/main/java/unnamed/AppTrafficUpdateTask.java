/*
 * Turns growth in each app's cumulative byte counters into daily Apptraffic rows on a background
 * thread. For each app uid it loads the baseline saved by AppTrafficSaveTask and computes the
 * delta against the current counters. It then either adds that delta to today's row for the uid
 * and type or inserts a new row. The baseline is then replaced with the current counters, so the
 * next run only counts traffic since this one.
 */
package unnamed;

import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;

import com.zaldeRia.base.AppTrafficUnit;

import java.text.SimpleDateFormat;
import java.util.Date;

final class AppTrafficUpdateTask extends AsyncTask<String, String, String> {
    final TrafficCounter tracker;

    @Override
    protected final String doInBackground(String... types) {
        return updateAppTraffic(types);
    }

   AppTrafficUpdateTask(TrafficCounter trafficTracker) {
        super();
        this.tracker = trafficTracker;
    }

    private String updateAppTraffic(String... types) {
        String gsmType = "M";
        Cursor cursor = null;
        try {
            int[] appUids = new AppUidProvider().getAppUids(false, tracker.context);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            if (types != null && types.length > 0 && types[0] != null) {
                // The loop condition i > MAX_APP_COUNT stops after index 300, so at most 301 uids
                // are processed per run.
                final int MAX_APP_COUNT = 300;
                String refType ="appstraffic";
                if (types[0] == gsmType) {
                    refType = "appstrafficgsm";
                }
                SettingsStore settingsStore = new SettingsStore(tracker.context, refType);
                int i = 0;
                while (true) {
                    if (i >= appUids.length || i > MAX_APP_COUNT) {
                        break;
                    }
                    AppTrafficUnit unit = (AppTrafficUnit) settingsStore.getObject(String.valueOf(appUids[i]), AppTrafficUnit.class);
                    // Only stored units of the requested type are processed; uids without a saved
                    // baseline, such as apps that appeared after the last save, are skipped.
                    if (unit != null && unit.getUid() >= 0 && unit.getType() != null && unit.getType().equals(types[0])) {
                        String uid = String.valueOf(unit.getUid());
                        long uidRxBytes = NetworkTrafficReader.getInstance().getUidRxBytes(unit.getUid());
                        long uidTxBytes = NetworkTrafficReader.getInstance().getUidTxBytes(unit.getUid());
                        long sentDelta = 0;
                        long receivedDelta = 0;
                        // When neither counter grew beyond the baseline, both deltas stay zero;
                        // for example, a baseline of rx 1000 and tx 500 against current rx 1500
                        // and tx 700 gives receivedDelta 500 and sentDelta 200.
                        if (uidRxBytes <= unit.getValueReceived() && uidTxBytes <= unit.getValueSent()) {
                            sentDelta = 0;
                            receivedDelta = 0;
                        } else {
                            receivedDelta = uidRxBytes - unit.getValueReceived();
                            sentDelta = uidTxBytes - unit.getValueSent();
                        }
                        // only the newest cursor is closed at the end, so release the previous one first
                        if (cursor != null && !cursor.isClosed()) {
                            cursor.close();
                        }
                        // Selects the row with the latest updstmp for this uid and type with key
                        // D; string comparison of yyyy-MM-dd dates makes max() the newest day.
                        cursor = TrafficCounter.appDatabase.queryWhere("key = \"D\" and uid=\"" + uid + "\" AND type=\"" + types[0] + "\" and updstmp = (select max(updstmp) from Apptraffic where key = \"D\" AND uid=\"" + uid + "\" AND type=\"" + types[0] + "\")");
                        if (cursor != null && cursor.moveToFirst()) {
                            String id = cursor.getString(0);
                            String receivedValue = cursor.getString(3);
                            String sentValue = cursor.getString(2);
                            String updateDate = cursor.getString(4);
                            String count = cursor.getString(6);
                            Date lastDate = dateFormat.parse(updateDate);
                            // Formatting now and parsing it back truncates to midnight, so this is
                            // true only when the latest row is dated today; the deltas are then
                            // added to its stored totals.
                            if (dateFormat.parse(dateFormat.format(Long.valueOf(new Date().getTime()))).getTime() == lastDate.getTime()) {
                                long sentTotal = Long.parseLong(sentValue) + sentDelta;
                                long receivedTotal = Long.parseLong(receivedValue) + receivedDelta;
                                if (receivedDelta > 0 || sentDelta > 0) {
                                    TrafficCounter.appDatabase.updateById(id, sentTotal, receivedTotal);
                                }
                            } else if (receivedDelta > 0 || sentDelta > 0) {
                                // A new day gets a fresh row holding only the delta, with a count
                                // one higher than the previous row's.
                                TrafficCounter.appDatabase.insertTraffic(sentDelta, receivedDelta, String.valueOf(Integer.valueOf(count).intValue() + 1), uid, types[0]);
                            }
                        } else if (receivedDelta > 0 || sentDelta > 0) {
                            // There is no earlier row for this uid and type, so the first row
                            // starts with count 0.
                            TrafficCounter.appDatabase.insertTraffic(sentDelta, receivedDelta, "0", uid, types[0]);
                        }
                        if (unit != null) {
                            unit.setValueReceived(uidRxBytes);
                            unit.setValueSent(uidTxBytes);
                            settingsStore.putObject(String.valueOf(unit.getUid()), unit);
                        }
                    }
                    i++;
                }
            }
        } catch (Exception e) {
            Log.d("BLAD", e.getMessage(), e.getCause());
            AppLog.getInstance(tracker.context);
            AppLog.logException(e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return "";
    }
}
