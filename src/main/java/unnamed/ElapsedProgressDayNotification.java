/*
 * Builds a progress notification for mobile data in the current account period: a bar of used
 * megabytes against the plan limit, the used/limit text, today's traffic and the days left.
 * buildRemoteViews reads everything from the shared StatsHolder and writes the inherited iconResId
 * and remoteViews fields.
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

public final class ElapsedProgressDayNotification extends UsageNotifier {

  public ElapsedProgressDayNotification(Context context) {
    super(context);
  }

  @Override
  final void buildRemoteViews() {
    double carrierElapsed = StatsHolder.getInstance(appContext).getMobileEntity().getElapsedTransfer();
    double todTraffic = StatsHolder.getInstance(appContext).getMobileEntity().getDayTraffic();
    double totalToday = todTraffic > 0 ?
      TrafficFormatter.toMegabytes(todTraffic) : TrafficFormatter.toMegabytes(0);

    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    Date today = new Date();
    Date carrierDate = StatsHolder.getInstance(appContext).getPeriodEndDate();
    Calendar cal = new GregorianCalendar();
    cal.setTime(carrierDate);
    String ASP = new SettingsStore(appContext).getString("ASP");
    double totalElapsed = carrierElapsed > 0 ?
        TrafficFormatter.toMegabytes(carrierElapsed) : TrafficFormatter.toMegabytes(0);
    int days;
    // The end day counts as a day left: with the end 2.5 days ahead, 3.5 truncates to 3 and the
    // increment gives 4. With the end 3 days past, -2 plus one is -1, which is clamped to 0.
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

    // The bar's maximum is the plan limit in whole megabytes, and its progress is the elapsed
    // megabytes truncated to an int, so 250.7 MB used of 1000 fills a quarter of the bar.
    int barlimit = (int) TrafficFormatter.toMegabytes(StatsHolder.getInstance(
        appContext).getPlanLimit());
    double percenta = 100 * totalElapsed / barlimit;

    int progressint = (int) totalElapsed;
    String texta = String.valueOf(String.valueOf((int) percenta));
    String tpercent = texta + "%";

    String packageName = appContext.getPackageName();
    remoteViews = new RemoteViews(packageName, R.layout.notificationelapsedprogress);

    remoteViews.setProgressBar(R.id.progressBarElapsed, barlimit, progressint, false);

    // Below Honeycomb the background and text colours are set in code; newer versions use the
    // layout's colours.
    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB){
      remoteViews.setInt(R.id.notifbarelapsedprog, "setBackgroundColor", Color.rgb(215, 215, 215));     //default bg

      remoteViews.setInt(R.id.textdata, "setTextColor", Color.rgb(60, 60, 60));
      remoteViews.setInt(R.id.valuedata, "setTextColor", Color.rgb(60, 60, 60));
      remoteViews.setInt(R.id.valuepercent, "setTextColor", Color.rgb(218, 0, 10));
      remoteViews.setInt(R.id.days, "setTextColor", Color.rgb(60, 60, 60));
    }


      // Interval elapsed
      remoteViews.setInt(R.id.valuepercent, "setTextColor", Color.rgb(255, 127, 0));
      remoteViews.setTextViewText(R.id.textdata,
              " " + totalElapsed+ "/"+barlimit+ " MB");
      remoteViews.setTextViewText(R.id.valuedata,
              " " + appContext.getString(R.string.today));
      // Here the view named for a percentage holds today's megabytes, in the orange set just
      // above, which also replaces the red it was given for old versions.
      remoteViews.setTextViewText(R.id.valuepercent,
              " " + totalToday + " MB");
      remoteViews.setTextViewText(R.id.days,
              " " + days + " " + appContext.getString(R.string.notification_days));

  }
}
