/*
 * Builds a notification about the mobile data used in the current account period and when that
 * period ends. buildRemoteViews reads the elapsed mobile transfer and the period end date from the
 * shared StatsHolder. It picks an icon from whether the period has ended and from the ASP setting.
 * It then fills the text one of three ways: with an expiry warning, without one, or blank apart
 * from the app title.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.widget.RemoteViews;

import com.zaldeRiaTrial.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public final class AppExpiryNotification extends UsageNotifier {

  public AppExpiryNotification(Context context) {
    super(context);
  }

  @Override
  final void buildRemoteViews() {
    double carrierElapsed = StatsHolder.getInstance(appContext).getMobileEntity().getElapsedTransfer();

    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    Date today = new Date();
    Date carrierDate = StatsHolder.getInstance(appContext).getPeriodEndDate();
    Calendar cal = new GregorianCalendar();
    cal.setTime(carrierDate);
    String ASP = new SettingsStore(appContext).getString("ASP");
    double totalElapsed = carrierElapsed > 0 ?
        TrafficFormatter.toMegabytes(carrierElapsed) : TrafficFormatter.toMegabytes(0);
    int days;
    // Days left count the end day itself: with the end 2.5 days ahead, 3.5 days truncates to 3 and
    // the increment gives 4. The value is shown only in branches where the end plus one day is
    // still ahead, so it is at least 1 there.
    days = (int) ((carrierDate.getTime() + (24 * 3600000) - (today.getTime()) ) / (24 * 3600000));
    days++;

    // Since cal holds carrierDate, this tests whether the period end is already past; the
    // alternate icon is used only then, and only when the ASP setting exists and is not "Y".
    if(cal.getTime().getTime() < today.getTime() &&
        ASP != null && ASP.compareTo("Y")!=0) {
      iconResId = R.drawable.appiconc;
    } else {
      iconResId = R.drawable.appicon;
    }

    String packageName = appContext.getPackageName();
    remoteViews = new RemoteViews(packageName, R.layout.notificationapp);

    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB){
      remoteViews.setInt(R.id.notifapp, "setBackgroundColor", Color.rgb(215, 215, 215));     //default bg

      remoteViews.setInt(R.id.textdata, "setTextColor", Color.rgb(0, 0, 0));
      remoteViews.setInt(R.id.valuedata, "setTextColor", Color.rgb(0, 0, 0));
      remoteViews.setInt(R.id.textdate, "setTextColor", Color.rgb(0, 0, 0));
      remoteViews.setInt(R.id.valuedate, "setTextColor", Color.rgb(0, 0, 0));
      remoteViews.setInt(R.id.textwarning, "setTextColor", Color.rgb(218, 0, 10));
    }

    // First branch: the end lies within the last day and some data was used, so the usage and date
    // rows are followed by an expiry warning.
    if((carrierDate.getTime() + (24 * 3600000) > today.getTime()) &&
        cal.getTime().getTime()<today.getTime() && (carrierElapsed > 0)) {
      //Elapsed

      remoteViews.setTextViewText(R.id.textdata,
          appContext.getString(R.string.notification_text_data) + " ");
      remoteViews.setTextViewText(R.id.valuedata,
          " " + totalElapsed + " MB");
      remoteViews.setTextViewText(R.id.textdate,
          appContext.getString(R.string.notification_text_date) + " ");
      remoteViews.setTextViewText(R.id.valuedate,
          " " + format.format(carrierDate) + " (" + days + " " + appContext.getString(R.string.notification_days) + ")");
      remoteViews.setTextViewText(R.id.textwarning,
          appContext.getString(R.string.notification_text_expire) + " ");

    } else if ((carrierDate.getTime() + (24 * 3600000) > today.getTime()) &&
        (carrierElapsed >0)) {
      // Elapsed
      remoteViews.setTextViewText(R.id.textdata,
          appContext.getString(R.string.notification_text_data));
      // In this second branch the end is still ahead; the warning view is not written here, so it
      // keeps whatever the layout gives it.
      remoteViews.setTextViewText(R.id.valuedata,
          " " + totalElapsed + " MB");
      remoteViews.setTextViewText(R.id.textdate,
          appContext.getString(R.string.notification_text_date));
      remoteViews.setTextViewText(R.id.valuedate,
          " " + format.format(carrierDate) + " (" + days + " " + appContext.getString(R.string.notification_days) + ")");
    } else {
      // With no data used, or the end more than a day past, only the title row is filled, naming
      // the licensed or unlicensed edition.
      remoteViews.setTextViewText(R.id.textdata,
          "");
      remoteViews.setTextViewText(R.id.valuedata,
          "");
      remoteViews.setTextViewText(R.id.textdate,
          LicenseKt.isLicensed(appContext.getApplicationContext()) ?
              "Mobile Counter Pro" : "Mobile Counter");
      remoteViews.setTextViewText(R.id.valuedate,
          "");
    }
  }
}
