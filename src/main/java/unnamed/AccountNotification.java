/*
 * Builds the custom notification view that summarises mobile data use for the current account
 * period: a heading with the period start date, the network operator name, the period total and
 * today's total in megabytes. buildRemoteViews overrides the UsageNotifier hook and leaves its
 * result in the inherited iconResId and remoteViews fields. All figures are read from the shared
 * StatsHolder instance. The period start string is split at its hyphens into day, month and year
 * before the month is swapped for a localised name.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.telephony.TelephonyManager;
import android.widget.RemoteViews;

import com.zaldeRiaTrial.R;

import java.util.Calendar;

public final class AccountNotification extends UsageNotifier {

  public AccountNotification(Context context) {
    super(context);
  }

  @Override
  final void buildRemoteViews() {
    String textdate = appContext.getString(R.string.m_date_period_since) + " ";
    String sDate = StatsHolder.getInstance(appContext).getPeriodStart();
    String sDay, sMonth, sYear;

    // The stored start is split at its hyphens: the text before the first hyphen is the year, the
    // text between the first and last is the month, and the text after the last is the day. With
    // no stored start, the first day of the current month and year is shown.
    if (sDate.length() > 0) {
      sDay = sDate.substring(sDate.lastIndexOf("-")+1, sDate.length());
      sMonth = sDate.substring(sDate.indexOf("-")+1, sDate.lastIndexOf("-"));
      sYear = sDate.substring(0, sDate.indexOf("-"));
    } else {
      Calendar calendar = Calendar.getInstance();

      sDay = "01";
      // Calendar.MONTH is zero-based, the month names below are one-based
      sMonth = String.valueOf(calendar.get(Calendar.MONTH) + 1);
      sYear = String.valueOf(calendar.get(Calendar.YEAR));
    }
    // A month such as "03" parses to 3 and picks month_03; a value outside 1 to 12 matches no case
    // and keeps its numeric text.
    switch (Integer.parseInt(sMonth)) {
      case 1: sMonth = appContext.getString(R.string.month_01); break;
      case 2: sMonth = appContext.getString(R.string.month_02); break;
      case 3: sMonth = appContext.getString(R.string.month_03); break;
      case 4: sMonth = appContext.getString(R.string.month_04); break;
      case 5: sMonth = appContext.getString(R.string.month_05); break;
      case 6: sMonth = appContext.getString(R.string.month_06); break;
      case 7: sMonth = appContext.getString(R.string.month_07); break;
      case 8: sMonth = appContext.getString(R.string.month_08); break;
      case 9: sMonth = appContext.getString(R.string.month_09); break;
      case 10: sMonth = appContext.getString(R.string.month_10); break;
      case 11: sMonth = appContext.getString(R.string.month_11); break;
      case 12: sMonth = appContext.getString(R.string.month_12); break;
    }
    textdate = sDay + " " + sMonth;

    String textcarrier = "";
    TelephonyManager tfc =
        (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
    String carrierName = tfc.getNetworkOperatorName();
    // The operator name appears, upper-cased in parentheses, only when it has at most 10
    // characters and the phone is not CDMA; otherwise the carrier view gets an empty string.
    if (carrierName != null &&
        carrierName.length() <= 10 && tfc.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
      textcarrier = " (" + carrierName.toUpperCase() + ")";
    }

    double totalMonth = TrafficFormatter.toMegabytes(StatsHolder
        .getInstance(appContext).getMobileEntity().getAccountPeriodMonth());
    double totalToday = TrafficFormatter.toMegabytes(StatsHolder
        .getInstance(appContext).getMobileEntity().getDayTraffic());

    iconResId = R.drawable.appicon_small;

    int textColor = 0;
    String packageName = appContext.getPackageName();
    remoteViews = new RemoteViews(packageName, R.layout.notification_account);

    // Below Honeycomb the background and text colours are set explicitly, light grey behind a
    // black heading and dark grey values; newer versions keep the colours from the layout.
    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB){
      remoteViews.setInt(R.id.notifaccount, "setBackgroundColor", Color.rgb(215, 215, 215));     //default bg

      textColor = Color.rgb(0, 0, 0);
      remoteViews.setInt(R.id.textdatamain, "setTextColor", textColor);
      textColor = Color.rgb(60, 60, 60);
      remoteViews.setInt(R.id.carrier, "setTextColor", textColor);
      remoteViews.setInt(R.id.textdata, "setTextColor", textColor);
      remoteViews.setInt(R.id.valuedata, "setTextColor", textColor);
      remoteViews.setInt(R.id.valuepercent, "setTextColor", textColor);
      remoteViews.setInt(R.id.days, "setTextColor", textColor);
    }

    remoteViews.setTextViewText(R.id.fromperiod, appContext.getString(R.string.m_date_period_since));
    remoteViews.setTextViewText(R.id.textdatamain, textdate + ", " + sYear);
    remoteViews.setTextViewText(R.id.carrier, textcarrier);
    remoteViews.setTextViewText(R.id.textdata, appContext.getString(R.string.notification_total) + ": ");
    remoteViews.setTextViewText(R.id.valuedata, String.valueOf(totalMonth) + " MB, ");
    remoteViews.setTextViewText(R.id.valuepercent, appContext.getString(R.string.today) + ": ");
    remoteViews.setTextViewText(R.id.days, String.valueOf(totalToday) + " MB");
  }
}
