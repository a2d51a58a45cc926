/*
 * Builds a notification view with three rows of traffic (today, the calendar month and the
 * all-time total), each showing mobile (GSM) and Wi-Fi amounts side by side. buildRemoteViews
 * fills the inherited iconResId and remoteViews fields from the shared StatsHolder. It passes the
 * mobile and wireless entities' figures through TrafficFormatter.formatBytesRounded so each amount
 * carries its own unit.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.widget.RemoteViews;

import com.zaldeRiaTrial.R;

public final class AppCalendarNotification extends UsageNotifier {

  public AppCalendarNotification(Context context) {
    super(context);
  }

  @Override
  final void buildRemoteViews() {
    iconResId = R.drawable.appicon;

    int textColor = 0;
    String packageName = appContext.getPackageName();
    remoteViews = new RemoteViews(packageName, R.layout.notificationappcal);

    // Only below Honeycomb are the background and all six text views coloured in code, light grey
    // behind black text; later versions use the layout's styling.
    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB){
      remoteViews.setInt(R.id.notifcal, "setBackgroundColor", Color.rgb(215, 215, 215));     //default bg

      textColor = Color.rgb(0, 0, 0);
      remoteViews.setInt(R.id.textToday, "setTextColor", textColor);
      remoteViews.setInt(R.id.valueToday, "setTextColor", textColor);
      remoteViews.setInt(R.id.textdata, "setTextColor", textColor);
      remoteViews.setInt(R.id.valuedata, "setTextColor", textColor);
      remoteViews.setInt(R.id.textdate, "setTextColor", textColor);
      remoteViews.setInt(R.id.valuedate, "setTextColor", textColor);
    }

    // Each UnitValue carries rounded text and a unit, so the mobile and Wi-Fi parts of one row can
    // end up in different units.
    UnitValue monthGSMValue = TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(appContext).getMobileEntity().getCalendarMonthTransfer());
    UnitValue monthWifiValue = TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(appContext).getWirelessEntity().getCalendarMonthTransfer());

    UnitValue todayGSMValue = TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(appContext).getMobileEntity().getDayTraffic());
    UnitValue todayWifiValue = TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(appContext).getWirelessEntity().getDayTraffic());

    UnitValue totalGSMValue = TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(appContext).getMobileEntity().getTotalTransfer());
    UnitValue totalWifiValue = TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(appContext).getWirelessEntity().getTotalTransfer());


    remoteViews.setTextViewText(R.id.textToday, appContext.getString(R.string.notification_today));
    // Each value row reads " GSM: <text> <unit>, WIFI: <text> <unit>", with the row's label set in
    // the view just before it.
    remoteViews.setTextViewText(R.id.valueToday, " GSM: " + todayGSMValue.text + " " + todayGSMValue.unit.getName() + ", WIFI: " + todayWifiValue.text + " " + todayWifiValue.unit.getName());

    remoteViews.setTextViewText(R.id.textdata, appContext.getString(R.string.notification_month));
    remoteViews.setTextViewText(R.id.valuedata, " GSM: " + monthGSMValue.text + " " + monthGSMValue.unit.getName() + ", WIFI: " + monthWifiValue.text + " " + monthWifiValue.unit.getName());

    remoteViews.setTextViewText(R.id.textdate, appContext.getString(R.string.notification_total));
    remoteViews.setTextViewText(R.id.valuedate, " GSM: " + totalGSMValue.text + " " + totalGSMValue.unit.getName() + ", WIFI: " + totalWifiValue.text + " " + totalWifiValue.unit.getName());

  }
}
