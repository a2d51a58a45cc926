/*
 * Handles connectivity-change broadcasts for NetworkStateMonitor, which shares its settings store
 * with this receiver. The network info comes from the intent or, failing that, from the active
 * network. For a Wi-Fi or mobile type that is connecting or connected, it resets "KTSE" and
 * reschedules the update, midnight and plan alarms through the static
 * NetworkStateMonitor.receiver, so the monitor must have set that field first. On the first
 * connect after a disconnect it marks "WS" or "MS" as "C", rebases the byte counters in
 * StatsHolder, starts a load task and refreshes the counters. A disconnect is passed to the
 * owner's close-out method for that network.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.zaldeRia.base.Type;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Used in conjunction with the NetworkStateMonitor -- for receiving connectivity changes.
 */

final class ConnectivityReceiver extends BroadcastReceiver {

    /**
     * Owning monitor; its settings store holds the "WS"/"MS" state that the monitor's disconnect
     * handlers also read and reset.
     */
    final NetworkStateMonitor owner;

    ConnectivityReceiver(NetworkStateMonitor owner) {
        this.owner = owner;
    }

    /**
     * Types in neither list below, and a null network info, are ignored.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {

        // The extra can be missing, so null is handled just below.
        NetworkInfo info = (NetworkInfo) intent.getParcelableExtra("networkInfo");

        if (info == null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo can itself return null when no network is active, which skips
            // both branches.
            info = cm.getActiveNetworkInfo();
        }

        // network types counted as mobile
        List<Integer> mobiles = new ArrayList<Integer>();
        mobiles.add(0);
        mobiles.add(5);
        mobiles.add(4);
        mobiles.add(3);
        mobiles.add(6);

        List<Integer> wifiTypes = new ArrayList<Integer>();
        wifiTypes.add(1);

        // The Wi-Fi list is tested first, so a type in both lists would only be treated as Wi-Fi.
        if (info != null && wifiTypes.contains(info.getType())) {

            if (info.getState() == NetworkInfo.State.CONNECTED || info.getState() == NetworkInfo.State.CONNECTING) {

                String isWiFiConnected = owner.settings.getString("WS");
                String isMobileConnected = owner.settings.getString("MS");

                // When Wi-Fi comes up while mobile is still marked "C" and "ISKE" is "Y", "ISK"
                // becomes "Y". NetworkStateMonitor.onMobileStateChanged then skips its whole
                // close-out for the mobile session.
                if (isMobileConnected.compareTo("C") == 0 && this.owner.settings.getString("ISKE").equals("Y")) {
                    this.owner.settings.putString("ISK", "Y");
                }

                this.owner.settings.putInt("KTSE", 0);
                NetworkStateMonitor.receiver.scheduleUpdate(context);
                NetworkStateMonitor.receiver.scheduleMidnight(context);
                NetworkStateMonitor.receiver.schedulePlan(context);

                // "WS" is "C" after a connect and "D" after onWifiStateChanged runs, so only the
                // first connected or connecting broadcast after a disconnect does the rebasing
                // below. Repeated broadcasts just reschedule the alarms.
                if (isWiFiConnected.compareTo("") == 0 || isWiFiConnected.compareTo("D") == 0) {

                    this.owner.settings.putString("WS", "C");

                    long currentBytes = NetworkTrafficReader.getInstance().getWifiTotalBytes(context);
                    long bytesStart = StatsHolder.getInstance(context).getWirelessStart();
                    // The baseline is kept unless the live counter is more than 20 bytes above it
                    // or below it. With a baseline of 1000, a reading of 1015 keeps 1000, while
                    // 1030 or 500 becomes the new baseline.
                    if (currentBytes > bytesStart + 20 || currentBytes < bytesStart) {
                        StatsHolder.getInstance(context).setWirelessStart(currentBytes);
                    }

                    WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                    String WIFIServiceSSID = wm.getConnectionInfo().getSSID();

                    // getSSID can return null or the text "null"; only a real name is stored.
                    // onWifiStateChanged uses "KHON" for its log line.
                    if (WIFIServiceSSID != null && !WIFIServiceSSID.equals("null")) {
                        this.owner.settings.putString("KHON", WIFIServiceSSID);
                    }

                    // The load task only starts when the API level is above 7.
                    if (Build.VERSION.SDK_INT > 7) {
                        owner.host.getNotifier().startLoadTask(Type.WIFI, context);
                    }

                    TrafficManager.getUpdater(context).update();
                }
            } else if (info.getState() == NetworkInfo.State.DISCONNECTING || info.getState() == NetworkInfo.State.DISCONNECTED) {
                // The application context is passed because the handler outlives this broadcast.
                owner.onWifiStateChanged(context.getApplicationContext());
            }

        } else if (info != null && mobiles.contains(info.getType())) {

            // UNKNOWN is treated as connected here, along with CONNECTED and CONNECTING.
            if ((info.getState() == NetworkInfo.State.CONNECTED || info.getState() == NetworkInfo.State.CONNECTING || info.getState() == NetworkInfo.State.UNKNOWN)) {

                String isMobileConnected = owner.settings.getString("MS");

                this.owner.settings.putInt("KTSE", 0);
                NetworkStateMonitor.receiver.scheduleUpdate(context);
                NetworkStateMonitor.receiver.scheduleMidnight(context);
                NetworkStateMonitor.receiver.schedulePlan(context);

                String currentMobileSSID = this.owner.settings.getString("ISK");
                // Clearing "ISK" lets the next mobile disconnect run onMobileStateChanged's
                // close-out again.
                if (currentMobileSSID.equals("Y")) {
                    this.owner.settings.putString("ISK", "N");
                }

                // "MS" follows the same "C"/"D" cycle as "WS", so the roaming, tethering and
                // baseline work runs once per mobile session.
                if (isMobileConnected.compareTo("") == 0 || isMobileConnected.compareTo("D") == 0) {

                    if (info.isRoaming()) {
                        // "KISR" and "KITH" are reset to "N" in onMobileStateChanged when the
                        // session closes.
                        this.owner.settings.putString("KISR", "Y");
                    }
                    String isTethering = this.owner.settings.getString("KETE");

                    // With "KETE" set to "Y", type code 5 alone marks tethering. Other types fall
                    // through to asking WifiManager whether its access point is on.
                    if (isTethering.equals("Y") && info.getType() == 5) {
                        this.owner.settings.putString("KITH", "Y");
                    } else if (isTethering.equals("Y")) {

                        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                        // isWifiApEnabled is not part of the public WifiManager API, so it is
                        // found by name among the declared methods and called reflectively.
                        Method[] methods = wm.getClass().getDeclaredMethods();

                        for (Method method : methods) {

                            if (method.getName().equals("isWifiApEnabled")) {
                                try {

                                    // If the reflective call fails, the exception is swallowed and
                                    // "KITH" keeps its previous value.
                                    if ((Boolean) method.invoke(wm)) {
                                        this.owner.settings.putString("KITH", "Y");
                                    }

                                } catch (IllegalAccessException iae) {
                                } catch (IllegalArgumentException iae2) {
                                } catch (InvocationTargetException ite) {
                                }
                            }
                        }

                    }

                    long mobileTx = NetworkTrafficReader.getInstance().getMobileTxBytes(context);
                    long mobileRx = NetworkTrafficReader.getInstance().getMobileRxBytes(context);
                    long currentBytes = mobileTx + mobileRx;
                    long bytesStart = StatsHolder.getInstance(context).getMobileStart();

                    // The same 20-byte rule as the Wi-Fi branch, applied to the sum of sent and
                    // received mobile bytes.
                    if (currentBytes > bytesStart + 20 || currentBytes < bytesStart) {

                        StatsHolder.getInstance(context).setMobileStart(currentBytes);
                    }

                    // reset stale rx/tx baselines
                    long bytesStartRx = StatsHolder.getInstance(context).getMobileRxBase();

                    // Each direction keeps its own base. onMobileStateChanged subtracts these
                    // bases from the frozen totals to log TX and RX separately.
                    if (mobileRx > bytesStartRx + 20 || mobileRx < bytesStartRx) {

                        StatsHolder.getInstance(context).setMobileRxBase(mobileRx);
                    }

                    long bytesStartTx = StatsHolder.getInstance(context).getMobileTxBase();

                    if (mobileTx > bytesStartTx + 20 || mobileTx < bytesStartTx) {

                        StatsHolder.getInstance(context).setMobileTxBase(mobileTx);
                    }

                    // "MS" is set only after the baselines, once this session's starting point is
                    // recorded.
                    this.owner.settings.putString("MS", "C");

                    if (Build.VERSION.SDK_INT > 7) {
                        owner.host.getNotifier().startLoadTask(Type.MOBILE, context);
                    }

                    TrafficManager.getUpdater(context).update();
                }
            } else if (info.getState() == NetworkInfo.State.UNKNOWN ||
                    info.getState() == NetworkInfo.State.DISCONNECTING || info.getState() == NetworkInfo.State.DISCONNECTED) {
                // Here the network info is non-null, so the monitor labels the session from its
                // subtype name instead of the phone type.
                owner.onMobileStateChanged(info, context.getApplicationContext());
            }
        }
    }
}
