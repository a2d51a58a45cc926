/*
 * Builds a notification view showing mobile data transfer, with the network operator name, the
 * month's traffic and today's traffic in megabytes. buildRemoteViews reads both totals from the
 * shared StatsHolder mobile entity and leaves the result in the inherited iconResId and
 * remoteViews fields.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.telephony.TelephonyManager;
import android.widget.RemoteViews;

import com.zaldeRiaTrial.R;

public final class GsmNotification extends UsageNotifier {

  public GsmNotification(Context context) {
    super(context);
  }

  @Override
  final void buildRemoteViews() {
    double totalMonth = TrafficFormatter.toMegabytes(StatsHolder
        .getInstance(appContext).getMobileEntity().getMonthTraffic());
    double totalToday = TrafficFormatter.toMegabytes(StatsHolder
        .getInstance(appContext).getMobileEntity().getDayTraffic());

    iconResId = R.drawable.appicon_small;

    int textColor = 0;
    String packageName = appContext.getPackageName();
    remoteViews = new RemoteViews(packageName, R.layout.notification_gsm);

    // Below Honeycomb the background is set light grey, the heading black and the other views dark
    // grey; newer versions keep the layout's colours.
    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB){
      remoteViews.setInt(R.id.notifbargsm, "setBackgroundColor", Color.rgb(215, 215, 215));     //default bg

      textColor = Color.rgb(0, 0, 0);
      remoteViews.setInt(R.id.textdatamain, "setTextColor", textColor);
      textColor = Color.rgb(60, 60, 60);
      remoteViews.setInt(R.id.carrier, "setTextColor", textColor);
      remoteViews.setInt(R.id.textdata, "setTextColor", textColor);
      remoteViews.setInt(R.id.valuedata, "setTextColor", textColor);
      remoteViews.setInt(R.id.valuepercent, "setTextColor", textColor);
      remoteViews.setInt(R.id.days, "setTextColor", textColor);
    }

    String textcarrier = "";
    TelephonyManager tfc =
        (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
    String carrierName = tfc.getNetworkOperatorName();
    // The carrier is shown, upper-cased in parentheses, only if its name has at most 10 characters
    // and the phone is not CDMA; otherwise an empty string is set.
    if (carrierName != null &&
        carrierName.length() <= 10 && tfc.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
      textcarrier = " ("+carrierName.toUpperCase()+")";
    }

    remoteViews.setTextViewText(R.id.textdatamain,
        appContext.getString(R.string.notification_text_mobile_transfer));
    remoteViews.setTextViewText(R.id.carrier, textcarrier);
    remoteViews.setTextViewText(R.id.textdata, appContext.getString(R.string.month) + ": ");
    // Megabyte values are printed with String.valueOf, so a double such as 12.5 appears as "12.5
    // MB".
    remoteViews.setTextViewText(R.id.valuedata, String.valueOf(totalMonth) + " MB, ");
    remoteViews.setTextViewText(R.id.valuepercent, appContext.getString(R.string.today) + ": ");
    remoteViews.setTextViewText(R.id.days, String.valueOf(totalToday) + " MB");
  }
}
