/*
 * Builds a progress notification of mobile data used in the current account period: a bar of
 * elapsed megabytes against the plan limit, the used/limit text, the used share as a percentage
 * and the days left. buildRemoteViews reads the figures from the shared StatsHolder and sets the
 * inherited iconResId and remoteViews fields.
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

public final class ElapsedProgressNotification extends UsageNotifier {

  public ElapsedProgressNotification(Context context) {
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
    // Days left include the end day and are clamped at 0; an end 2.5 days ahead gives 3 after
    // truncation, then 4.
    days = (int) ((carrierDate.getTime() + (24 * 3600000) - (today.getTime()) ) / (24 * 3600000));
    days++;
    if (days < 0) {
      days = 0;
    }

    if(cal.getTime().getTime() < today.getTime() &&
        ASP != null && ASP.compareTo("Y")!=0) {
      iconResId = R.drawable.appicon_small;
    } else {
      iconResId = R.drawable.appicon_small;
    }

    int barlimit = (int) TrafficFormatter.toMegabytes(StatsHolder.getInstance(
        appContext).getPlanLimit());
    // Example: 250 MB elapsed of a 1000 MB limit gives 25.0, shown as "25%". A limit below 1 MB
    // makes barlimit 0, which shows 0%.
    double percenta = barlimit > 0 ? 100 * totalElapsed / barlimit : 0;

    // Progress is the elapsed megabytes truncated to an int against a maximum of barlimit, so
    // 250.7 MB of 1000 shows 250 of 1000.
    int progressint = (int) totalElapsed;
    String texta = String.valueOf(String.valueOf((int) percenta));
    String tpercent = texta + "%";

    String packageName = appContext.getPackageName();
    remoteViews = new RemoteViews(packageName, R.layout.notificationelapsedprogress);

    remoteViews.setProgressBar(R.id.progressBarElapsed, barlimit, progressint, false);

    // Below Honeycomb the colours are set in code, with the percentage in red; newer versions keep
    // the layout's colours.
    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB){
      remoteViews.setInt(R.id.notifbarelapsedprog, "setBackgroundColor", Color.rgb(215, 215, 215));     //default bg

      remoteViews.setInt(R.id.textdata, "setTextColor", Color.rgb(60, 60, 60));
      remoteViews.setInt(R.id.valuedata, "setTextColor", Color.rgb(60, 60, 60));
      remoteViews.setInt(R.id.valuepercent, "setTextColor", Color.rgb(218, 0, 10));
      remoteViews.setInt(R.id.days, "setTextColor", Color.rgb(60, 60, 60));
    }


      // Interval elapsed
      remoteViews.setTextViewText(R.id.textdata,
              " " + totalElapsed+ "/"+barlimit+ " MB");
      remoteViews.setTextViewText(R.id.valuedata,
              " " + appContext.getString(R.string.elapsed));
      // The percentage text is the whole-number part of percenta, so 25.9 becomes "25%".
      remoteViews.setTextViewText(R.id.valuepercent,
              " " + tpercent);
      remoteViews.setTextViewText(R.id.days,
              " " + days + " " + appContext.getString(R.string.notification_days));
  }
}
