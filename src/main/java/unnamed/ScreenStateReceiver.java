/*
 * Writes screen-state flags into a fresh SettingsStore: "KTLU" and "KTFU" become "Y" when the
 * screen turns off and "N" when it turns on. Screen-on also resets "KTSE". It then reads the
 * owner's "WS"/"MS" state and, if a session looks connected, schedules an update through the
 * monitor's static alarm receiver.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stores flags when the screen goes off or on and schedules an update when the screen goes on
 * while a connection is active.
 */
final class ScreenStateReceiver extends BroadcastReceiver {

    final NetworkStateMonitor owner;

    ScreenStateReceiver(NetworkStateMonitor owner) {
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {

        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {

            SettingsStore decoratedSettings = new SettingsStore(context);
            decoratedSettings.putString("KTLU", "Y");
            decoratedSettings.putString("KTFU", "Y");

        } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {

            SettingsStore decoratedSettings = new SettingsStore(context);
            decoratedSettings.putString("KTLU", "N");
            decoratedSettings.putString("KTFU", "N");
            decoratedSettings.putInt("KTSE", 0);

            String isWiFiConnected = owner.settings.getString("WS");
            String isMobileConnected = owner.settings.getString("MS");

            // An empty "WS" counts as connected here, matching the Wi-Fi disconnect handler.
            if (isWiFiConnected.compareTo("") == 0 || isWiFiConnected.compareTo("C") == 0
                    || isMobileConnected.compareTo("C") == 0) {

                NetworkStateMonitor.receiver.scheduleUpdate(context);
            }
        }
    }
}
