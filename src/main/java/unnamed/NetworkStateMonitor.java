/*
 * Owns the broadcast receivers that watch connectivity and screen state, plus the static
 * ZaldeRiaReceiver used to schedule and cancel counter updates. The constructor creates all three
 * and registers the two local ones, so later broadcasts can reach the shared settings store and
 * the static alarm receiver. When ConnectivityReceiver reports a Wi-Fi or mobile disconnect, the
 * matching handler freezes the session's byte totals into StatsHolder and synchronises them
 * through the host's notifier. It then logs the amount to AppLog, rebases the counters, marks the
 * state "D" and triggers an update, log cleanup and refresh. The receivers and their flags are
 * static and shared across instances.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.zaldeRia.base.Type;
import com.zaldeRia.service.ZaldeRiaReceiver;
import com.zaldeRiaTrial.R;

/**
 * Monitors the network state and contains the receivers, which do the monitoring.
 */
public final class NetworkStateMonitor {

    /**
     * Static, so unregisterReceivers can reach them after a new instance has replaced them; they
     * are set to null once unregistered.
     */
    private static BroadcastReceiver connectivityReceiver;
    private static BroadcastReceiver screenReceiver;

    /**
     * If true when unregisterReceivers finishes, the scheduled alarm is cancelled.
     */
    public static boolean updatePending = false;
    /**
     * Set true during unregistering and after registering; it is false only once an unregister has
     * completed.
     */
    public static boolean receiversBusy = false;

    TrafficManager host;
    /**
     * StatsHolder instance used to supply the Wi-Fi and mobile entities that the notifier fills
     * during synchronisation.
     */
    private UsageData identity;

    SettingsStore settings;

    public NetworkStateMonitor(TrafficManager host) {
        this.host = host;
        identity = StatsHolder.getInstance(TrafficManager.getContext().getApplicationContext());
        settings = new SettingsStore(TrafficManager.getContext().getApplicationContext());

        // All three receivers must exist before registerReceivers runs, because it registers the
        // static fields and the receivers use the static alarm receiver.
        receiver = new ZaldeRiaReceiver();
        screenReceiver = new ScreenStateReceiver(this);
        connectivityReceiver = new ConnectivityReceiver(this);

        this.registerReceivers(this.host.getContext().getApplicationContext());
    }

    /**
     * Stores and logs the mobile traffic once the mobile connection is gone.
     *
     * @param info the network info, may be null
     * @param context the context
     */
    public final void onMobileStateChanged(NetworkInfo info, Context context) {

        String networkStandard;

        // Without network info, CDMA phones are labelled "CDMA" and every other phone type "GSM".
        if (info == null) {

            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
                networkStandard = "CDMA";
            } else {
                networkStandard = "GSM";
            }
        } else {
            networkStandard = info.getSubtypeName().toUpperCase();
        }

        String currentMobileSSID = settings.getString("ISK");

        //test if changing to mobile
        if (settings.getString("MS").compareTo("C") == 0  && !currentMobileSSID.equals("Y")) {

            // Cancels the scheduled counter updates before the totals are frozen below.
            receiver.cancelAlarm();

            long mobileTx = NetworkTrafficReader.getInstance().getMobileTxBytes(context);
            long mobileRx = NetworkTrafficReader.getInstance().getMobileRxBytes(context);
            long currentBytes = mobileTx + mobileRx;

            SettingsStore decoratedSettings = new SettingsStore(context);

            // Keeps the larger of the stored total and the live counter. With 5000 stored, a live
            // 4000 leaves 5000, and a live 6000 replaces it.
            long bytesStart = StatsHolder.getInstance(context).getMobileTotal();
            if (currentBytes >= bytesStart) {
                bytesStart = currentBytes;
            }

            long bytesStartRx = StatsHolder.getInstance(context).getMobileRx();
            long bytesStartTx = StatsHolder.getInstance(context).getMobileTx();

            // The same larger-value rule is applied to each direction separately.
            if (mobileTx >= bytesStartTx) {
                bytesStartTx = mobileTx;
            }
            if (mobileRx >= bytesStartRx) {
                bytesStartRx = mobileRx;
            }

            // The frozen totals are persisted before the synchronisation call below.
            StatsHolder.getInstance(context).setMobileTx(bytesStartTx);
            StatsHolder.getInstance(context).setMobileRx(bytesStartRx);
            StatsHolder.getInstance(context).setMobileTotal(bytesStart);

            //Synchronize
            if (this.host.getNotifier().fillEntityAdjusted(true, identity.getMobileEntity())) {

                // Reads the static pending transfer and clears it, so the same amount is not
                // reported twice.
                int mobileTraffic = TrafficCounter.pendingTransfer;
                TrafficCounter.pendingTransfer = 0;

                UnitValue pendingTrafficUnit = TrafficFormatter.formatBytesRounded(mobileTraffic);

                // With no pending traffic, nothing is logged and the bases and start are left
                // unchanged.
                if (mobileTraffic > 0) {

                    // With "SRD" set to "Y", the log shows TX and RX separately; otherwise it
                    // shows one session total.
                    if (settings.getString("SRD").compareTo("Y") == 0) {

                        UnitValue tx = TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(context).getMobileTx() -
                                StatsHolder.getInstance(context).getMobileTxBase());
                        UnitValue rx = TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(context).getMobileRx() -
                                StatsHolder.getInstance(context).getMobileRxBase());

                        AppLog.getInstance(context);
                        AppLog.log(networkStandard + " TX:" + tx.text + tx.unit.getName() + " RX:" + rx.text + rx.unit.getName() + " [" + pendingTrafficUnit.text + pendingTrafficUnit.unit.getName() + "]");
                    } else {

                        String lang = " " + context.getString(R.string.saved) + " ";

                        // Session amount is the frozen total minus the session start. A total of
                        // 9000 with a start of 6000 logs 3000 bytes, formatted.
                        UnitValue ms = TrafficFormatter.formatBytesRounded(bytesStart - StatsHolder.getInstance(context).getMobileStart());
                        AppLog.getInstance(context);

                        AppLog.log(networkStandard + " " + ms.text + ms.unit.getName() + lang + pendingTrafficUnit.text + pendingTrafficUnit.unit.getName());
                    }

                    // Moving the bases to the frozen totals makes the next session's TX/RX
                    // differences start from this point.
                    StatsHolder.getInstance(context).setMobileRxBase(bytesStartRx);
                    StatsHolder.getInstance(context).setMobileTxBase(bytesStartTx);
                    StatsHolder.getInstance(context).setMobileTotal(0);

                    long newbytes = NetworkTrafficReader.getInstance().getMobileTxBytes(context) + NetworkTrafficReader.getInstance().getMobileRxBytes(context);

                    // The start is rebased to the live counter, falling back to the frozen total
                    // when the counter reads zero.
                    if (newbytes > 0) {

                        StatsHolder.getInstance(context).setMobileStart(newbytes);
                    } else {

                        StatsHolder.getInstance(context).setMobileStart(bytesStart);
                    }
                }
            } else {

                // A failed synchronisation is only logged; the state reset below still runs.
                AppLog.getInstance(context);
                AppLog.log("mobile  error" + " - please contact with DEV");
            }

            // Marking "MS" as "D" lets ConnectivityReceiver treat the next mobile connect as a new
            // session.
            decoratedSettings.putString("MS", "D");

            settings.putString("KISR", "N");
            settings.putString("KITH", "N");

            TrafficManager.getUpdater(context).update();

            // Totals and the "TCV" counters are zeroed after the update call above, ready for the
            // next session.
            StatsHolder.getInstance(context).setMobileRx(0);
            StatsHolder.getInstance(context).setMobileTx(0);
            StatsHolder.getInstance(context).setMobileTotal(0);

            settings.putLong("TCVST", 0L);
            settings.putLong("TCVT", 0L);
            settings.putLong("TCVSR", 0L);
            settings.putLong("TCVR", 0L);

            int osversion = Build.VERSION.SDK_INT;

            if (this.host != null) {
                host.clearOldLogs();
                if (osversion > 7) {
                    this.host.resetDatabase();
                }
            }

            // The refresh task starts only when the API level is above 7, as does the database
            // reset.
            if (osversion > 7) {
                this.host.getNotifier().startRefreshTask(Type.MOBILE);
            }
        }
    }

    /**
     * Stores and logs the WIFI traffic once the WIFI connection is gone.
     *
     * @param context the context
     */
    public final void onWifiStateChanged(Context context) {

        long currentBytes = NetworkTrafficReader.getInstance().getWifiTotalBytes(context);
        String isWifiConnected = settings.getString("WS");

        // An empty "WS" is treated like "C", so a disconnect with no recorded state still closes
        // the session.
        if (isWifiConnected.compareTo("") == 0 || isWifiConnected.compareTo("C") == 0) {

            receiver.cancelAlarm();

            long bytesStart = StatsHolder.getInstance(context).getWirelessTotal();
            if (currentBytes >= bytesStart) {
                bytesStart = currentBytes;
            }

            // Frozen with the larger-value rule, as in the mobile handler: a live counter below
            // the stored total does not lower it.
            StatsHolder.getInstance(context).setWirelessTotal(bytesStart);

            String WIFIServiceSSID = settings.getString("KHON");
            WifiManager wmanager = null;

            // When no SSID was saved at connect time, the current connection is asked instead.
            // Null and the text "null" are not stored.
            if (WIFIServiceSSID.equals("")) {

                wmanager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WIFIServiceSSID = wmanager.getConnectionInfo().getSSID();

                if (WIFIServiceSSID != null && !WIFIServiceSSID.equals("null")) {
                    settings.putString("KHON", WIFIServiceSSID);
                }
            }

            //Synchronize
            if (this.host.getNotifier().fillEntity(true, identity.getWirelessEntity())) {

                // Session Wi-Fi traffic is the frozen total minus the start that
                // ConnectivityReceiver recorded at connect.
                long wifiTraffic = StatsHolder.getInstance(context).getWirelessTotal() - StatsHolder.getInstance(context).getWirelessStart();
                UnitValue pendingTrafficUnit = TrafficFormatter.formatBytesRounded(wifiTraffic);

                if (wifiTraffic > 0) {

                    String WSName = WIFIServiceSSID;

                    // Names longer than 10 characters are cut to 8 plus "...", so a 12-character
                    // SSID shows 8 characters and a 10-character one stays whole.
                    if (WIFIServiceSSID != null && WIFIServiceSSID.length() > 10) {
                        WSName = WIFIServiceSSID.substring(0, 8) + "...";
                    }

                    AppLog.getInstance(context);
                    AppLog.log("WIFI [" + WSName + "] " + pendingTrafficUnit.text + pendingTrafficUnit.unit.getName());

                    // The start moves to the frozen total and the total is cleared. Clearing
                    // "KHON" makes the next session record its own SSID.
                    StatsHolder.getInstance(context).setWirelessStart(bytesStart);
                    StatsHolder.getInstance(context).setWirelessTotal(0);
                    settings.putString("KHON", "");
                }
            } else {

                AppLog.getInstance(context);
                AppLog.log("wifi  error" + " - please contact with DEV");
            }

            // Marking "WS" as "D" lets ConnectivityReceiver treat the next Wi-Fi connect as a new
            // session.
            settings.putString("WS", "D");

            TrafficManager.getUpdater(context).update();

            int osversion = Build.VERSION.SDK_INT;

            if (this.host != null) {
                host.clearOldLogs();
                if (osversion > 7) {
                    this.host.resetDatabase();
                }
            }

            if (osversion > 7) {
                this.host.getNotifier().startRefreshTask(Type.WIFI);
            }
        }
    }

    /**
     * Unregisters the network state monitor receivers.
     */
    public synchronized void unregisterReceivers(Context context) {

        receiversBusy = true;

        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; this is swallowed. The finally block nulls the field either way, so a second
        // call does nothing.
        if (connectivityReceiver != null) {

            try {
                context.unregisterReceiver(connectivityReceiver);
            } catch (IllegalArgumentException iae) {
            } finally {
                connectivityReceiver = null;
            }
        }

        if (screenReceiver != null) {

            try {
                context.unregisterReceiver(screenReceiver);
            } catch (IllegalArgumentException iae) {
            } finally {
                screenReceiver = null;
            }
        }

        receiversBusy = false;

        if (updatePending) {
            receiver.cancelAlarm();
        }
    }

    /**
     * Registers the receivers used by the network state monitor
     *
     * @param context the context which created the monitor.
     */
    private synchronized void registerReceivers(Context context) {

        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);

        // A connectivity broadcast can reach ConnectivityReceiver as soon as this call returns.
        context.registerReceiver(connectivityReceiver, intentFilter);

        // The screen broadcasts cannot be declared in the manifest, so screenReceiver is registered here.
        IntentFilter screenFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        context.registerReceiver(screenReceiver, screenFilter);

        // receiversBusy stays true after registering; only a completed unregister sets it back to
        // false.
        receiversBusy = true;
    }

    /**
     * Schedules and cancels the counter updates.
     */
    static ZaldeRiaReceiver receiver;

}
