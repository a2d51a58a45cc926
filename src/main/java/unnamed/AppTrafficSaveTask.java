/*
 * Records a baseline of each app's cumulative sent and received byte counters on a background
 * thread. It stores one AppTrafficUnit per uid in a SettingsStore, keyed by the uid string.
 * AppTrafficUpdateTask later reads the same entries, by the same store names and keys, to turn
 * counter growth into database rows.
 */
package unnamed;

import android.os.AsyncTask;
import android.util.Log;

import com.zaldeRia.base.AppTrafficUnit;

final class AppTrafficSaveTask extends AsyncTask<String, String, String> {
    final TrafficCounter tracker;

    @Override
    protected final String doInBackground(String... types) {
        return saveAppTraffic(types);
    }

    AppTrafficSaveTask(TrafficCounter trafficTracker) {
        super();
        this.tracker = trafficTracker;
    }

    private String saveAppTraffic(String... types) {
        try {
            int[] appUids = new AppUidProvider().getAppUids(false, tracker.context);

            // Nothing is written when no type is passed or no app uids are found, and the task
            // result is an empty string on every path.
            if (types == null || types.length <= 0 || types[0] == null || appUids == null || appUids.length <= 0) {
                return "";
            }
                String sharedPrefCode = "M";
                String refType = "appstrafficgsm";
                if (!(types[0] == sharedPrefCode)) {
                    refType = "appstraffic";
                }
                SettingsStore settingsStore = new SettingsStore(tracker.context, refType);
                for (int i = 0; i < appUids.length; i++) {
                    AppTrafficUnit storedTraffic = new AppTrafficUnit(NetworkTrafficReader.getInstance().getUidTxBytes(appUids[i]), NetworkTrafficReader.getInstance().getUidRxBytes(appUids[i]), appUids[i], types[0]);
                    settingsStore.putObject(String.valueOf(storedTraffic.getUid()), storedTraffic);
                }
                return "";
        } catch (Exception e) {
            AppLog.getInstance(tracker.context);
            AppLog.logException(e);
            Log.d("BLAD", e.getMessage(), e.getCause());
            return "";
        }
    }
}
