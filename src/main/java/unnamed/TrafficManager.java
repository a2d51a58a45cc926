/*
 * Builds the shared list of widgets and notifications and, on construction, reconciles the traffic
 * counters saved in StatsHolder with the system byte counters. The constructor stores the context
 * and settings in static fields, and clearOldLogs and resetDatabase rely on that context, so a
 * manager must be built before they run. Saved mobile and wireless totals are folded into their
 * entities, logged and zeroed. Baselines are then moved to the current system counters when a
 * total was folded in, or when the saved value is zero or above the current one. getUpdater
 * returns one shared WidgetRefresher that walks the static widgets list.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDiskIOException;
import android.os.Build;

import com.zaldeRia.base.Type;
import com.zaldeRia.widget.ZaldeRiaWidget;
import com.zaldeRia.widget.ZaldeRiaWidgetSmall;
import com.zaldeRiaTrial.R;

import java.util.concurrent.CopyOnWriteArrayList;

public final class TrafficManager
{
  /**
   * Static, so each new TrafficManager replaces the context that clearOldLogs and resetDatabase
   * use.
   */
  private static Context appContext;
  private TrafficCounter notifier;
  private static Refreshable primaryWidget;
  private static Refreshable widget;
  private static Refreshable smallWidget;
  private NetworkStateMonitor helper;
  private static SettingsStore preferences;
  private static Updater updater = new WidgetRefresher();
  /**
   * Copy-on-write, so the refresher can iterate while entries are swapped. The constructor appends
   * the reset task, the primary notification, the large widget and the small widget, in that
   * order.
   */
  static CopyOnWriteArrayList<Refreshable> widgets = new CopyOnWriteArrayList<Refreshable>();

  public final TrafficCounter getNotifier()
  {
    return this.notifier;
  }

  public static Context getContext()
  {
    return appContext;
  }

  public static Refreshable getPrimaryWidget()
  {
    return primaryWidget;
  }

  public final NetworkStateMonitor getHelper()
  {
    return this.helper;
  }

  public TrafficManager(Context context)
  {
    appContext = context;
    this.notifier = new TrafficCounter(context);
    preferences = new SettingsStore(context);
    this.helper = new NetworkStateMonitor(this);
    widget = new ZaldeRiaWidget();
    smallWidget = new ZaldeRiaWidgetSmall();
    refreshWidgetList(context);
    widgets.add(new DataResetTask(context));
    widgets.add(primaryWidget);
    widgets.add(widget);
    widgets.add(smallWidget);

    // Saved baselines are read before the blocks below overwrite them, so the checks at the end
    // compare the old saved values with the current counters.
    long totalMobileStored = StatsHolder.getInstance(context).getMobileStart();

    long mobileRxStored = StatsHolder.getInstance(context).getMobileRxBase();
    long mobileTxStored = StatsHolder.getInstance(context).getMobileTxBase();

    long mobileRx = NetworkTrafficReader.getInstance().getMobileRxBytes(context);
    long mobileTx = NetworkTrafficReader.getInstance().getMobileTxBytes(context);

    long totalMobile = mobileRx + mobileTx;

    long wifiTxSaved = StatsHolder.getInstance(context).getWirelessStart();

    long wifiTx = NetworkTrafficReader.getInstance().getWifiTotalBytes(context);

    if (StatsHolder.getInstance(context).getMobileTotal() > 0L)
    {
      this.notifier.fillEntityAdjusted(true, StatsHolder.getInstance(context).getMobileEntity());

      // Read after fillEntityAdjusted has run; only a positive value produces a log line.
      int msPrevious = TrafficCounter.pendingTransfer;
      UnitValue msPreviousValue = TrafficFormatter.formatBytesRounded(msPrevious);
      if (msPrevious > 0) {
        String text = " " + context.getString(R.string.saved) + " ";
        // With SRD set to "Y", the log shows TX and RX since their bases separately; otherwise it
        // shows one total since the mobile start, followed by the saved amount.
        if (preferences.getString("SRD").compareTo("Y") == 0) {
            String msCurrent = "GSM TX:";
            UnitValue msCurrentValue = TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(context).getMobileTx() - StatsHolder.getInstance(context).getMobileTxBase());
            UnitValue rxValue = TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(context).getMobileRx() - StatsHolder.getInstance(context).getMobileRxBase());
            AppLog.getInstance(context);
            AppLog.log(msCurrent + msCurrentValue.text + msCurrentValue.unit.getName() + " RX:" + rxValue.text + rxValue.unit.getName() + "[" + msPreviousValue.text + msPreviousValue.unit.getName() + "]");
        } else {
            String msCurrent = "GSM ";
            UnitValue msCurrentValue = TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(context).getMobileTotal() - StatsHolder.getInstance(context).getMobileStart());
            AppLog.getInstance(context);
            AppLog.log(msCurrent + msCurrentValue.text + msCurrentValue.unit.getName() + text + msPreviousValue.text + msPreviousValue.unit.getName());
        }
      }

      // The mobile total is zeroed and all three mobile baselines move to the current system
      // counters, so counting restarts from now.
      StatsHolder.getInstance(context).setMobileTotal(0L);
      StatsHolder.getInstance(context).setMobileRxBase(mobileRx);
      StatsHolder.getInstance(context).setMobileTxBase(mobileTx);
      StatsHolder.getInstance(context).setMobileStart(totalMobile);

      // previousMsVersion holds the SDK level; the refresh task starts only above level 7 and when
      // the MS setting is "C".
      int previousMsVersion = Build.VERSION.SDK_INT;
      String currentMsVersion = "MS";
      boolean msEnabled = preferences.getString(currentMsVersion).equals("C");
      if ((previousMsVersion > 7) && (msEnabled)) {
        this.notifier.startRefreshTask(Type.MOBILE);
      }
    }

    // Runs only when the saved total exceeds its start, so a total of 0 against a start of 100
    // skips the block.
    if (StatsHolder.getInstance(context).getWirelessTotal() - StatsHolder.getInstance(context).getWirelessStart() > 0L)
    {
      this.notifier.fillEntity(true, StatsHolder.getInstance(context).getWirelessEntity());
      UnitValue wifiTxValue = TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(context).getWirelessTotal() - StatsHolder.getInstance(context).getWirelessStart());
      AppLog.getInstance(context);
      AppLog.log("WIFI " + wifiTxValue.text + " " + wifiTxValue.unit.getName());
      StatsHolder.getInstance(context).setWirelessTotal(0L);
      StatsHolder.getInstance(context).setWirelessStart(wifiTx);

      boolean wifiEnabled = preferences.getString("WS").equals("C");
      if ((Build.VERSION.SDK_INT > 7) && (wifiEnabled)) {
        this.notifier.startRefreshTask(Type.WIFI);
      }
    }

    // Stored baselines are reset when the system counters went back or were never saved
    if (mobileRxStored > mobileRx) {
        // For example, a saved RX base of 9000 with the system now at 2000 becomes 2000, and a
        // saved 0 becomes the current value; a saved 1500 under 2000 is kept.
        StatsHolder.getInstance(context).setMobileRxBase(mobileRx);
    } else if (mobileRxStored == 0) {
        StatsHolder.getInstance(context).setMobileRxBase(mobileRx);
    }
    if (mobileTxStored > mobileTx) {
        StatsHolder.getInstance(context).setMobileTxBase(mobileTx);
    } else if (mobileTxStored == 0) {
        StatsHolder.getInstance(context).setMobileTxBase(mobileTx);
    }

    if (totalMobileStored > totalMobile) {
        StatsHolder.getInstance(context).setMobileStart(totalMobile);
    } else if (totalMobileStored == 0) {
        StatsHolder.getInstance(context).setMobileStart(totalMobile);
    }

    if (wifiTxSaved > wifiTx) {
        StatsHolder.getInstance(context).setWirelessStart(wifiTx);
    } else if (wifiTxSaved == 0) {
        StatsHolder.getInstance(context).setWirelessStart(wifiTx);
    }
    // Cleared whatever branch ran, so later counting starts from zero against the baselines above.
    StatsHolder.getInstance(context).setMobileRx(0L);
    StatsHolder.getInstance(context).setMobileTx(0L);

    StatsHolder.getInstance(context).setMobileTotal(0L);
    StatsHolder.getInstance(context).setWirelessTotal(0L);
  }

  public static Updater getUpdater(Context context)
  {
    // An empty list is rebuilt with the same four entries the constructor adds, using the given
    // context; a list that is not empty is left as it is.
    if (widgets.isEmpty()) {
      widget = new ZaldeRiaWidget();
      smallWidget = new ZaldeRiaWidgetSmall();
      refreshWidgetList(context);
      widgets.add(new DataResetTask(context));
      widgets.add(primaryWidget);
      widgets.add(widget);
      widgets.add(smallWidget);
    }
    return updater;
  }

  public static void clearOldLogs() {
    // Needs the static appContext, which is set only when a TrafficManager is constructed.
    LogTable db = new LogTable(appContext);
    AppLog.getInstance(appContext);
    try {
        // Keeps the 30 rows with the highest _id and deletes the rest, so with ids 1 to 45, ids 1
        // to 15 are removed. A disk I/O error gets one retry, and a second failure propagates to
        // the caller.
        db.getDatabase().delete("Logs", "_id not in  (SELECT _id FROM (SELECT _id from Logs ORDER BY _id DESC) LIMIT 30)", null);
    } catch (SQLiteDiskIOException ds) {
        db.getDatabase().delete("Logs", "_id not in  (SELECT _id FROM (SELECT _id from Logs ORDER BY _id DESC) LIMIT 30)", null);
    }
  }

  public static void resetDatabase() {
    AppTrafficTable app_stat = new AppTrafficTable(appContext);
    app_stat.deleteOld();
  }

  /**
   * Chooses the primary notification from the KNBL setting, and falls back to SCDB when KNBL is
   * negative.
   */
  public static void refreshWidgetList(Context context) {
    if (preferences == null) {
      preferences = new SettingsStore(context);
    }
    String scdbFlag = preferences.getString("SCDB");
    int knProactiveNotif = preferences.getInt("KNBL");

    // On the first call the new object is only created; the caller adds it to widgets. KNBL above
    // 5 falls to the default calendar notification, and a negative KNBL with SCDB neither "Y" nor
    // "N" also reaches that default.
    if (primaryWidget == null) {
      if ((scdbFlag.compareTo("Y") == 0) && (knProactiveNotif < 0)) {
        primaryWidget = new AppCalendarNotification(context);
      } else if ((scdbFlag.compareTo("N") == 0) && (knProactiveNotif < 0)){
        primaryWidget = new AppExpiryNotification(context);
      } else {
        switch (knProactiveNotif) {
        case 0:
          primaryWidget = new AppCalendarNotification(context);
          break;
        case 1:
          primaryWidget = new AppExpiryNotification(context);
          break;
        case 2:
          primaryWidget = new ElapsedProgressNotification(context);
          break;
        case 3:
          primaryWidget = new GsmNotification(context);
          break;
        case 4:
          primaryWidget = new AccountNotification(context);
          break;
        case 5:
          primaryWidget = new ElapsedProgressDayNotification(context);
          break;
        default:
          primaryWidget = new AppCalendarNotification(context);
          break;
        }
      }
    } else {
      // On later calls the old object is removed first and the new one is appended. A negative
      // KNBL with any SCDB other than "Y" gives the expiry notification.
      widgets.remove(primaryWidget);
      if ((scdbFlag.compareTo("Y") == 0) && (knProactiveNotif < 0)) {
        primaryWidget = new AppCalendarNotification(context);
      } else if ((scdbFlag.compareTo("Y") != 0) && (knProactiveNotif < 0)){
        primaryWidget = new AppExpiryNotification(context);
      } else {
        if (knProactiveNotif >= 0) {
          // There is no default case here, so a KNBL of 6 or more keeps the previous
          // primaryWidget, which is removed and then appended again at the end of the list.
          switch (knProactiveNotif) {
          case 0:
            primaryWidget = new AppCalendarNotification(context);
            break;
          case 1:
            primaryWidget = new AppExpiryNotification(context);
            break;
          case 2:
            primaryWidget = new ElapsedProgressNotification(context);
            break;
          case 3:
            primaryWidget = new GsmNotification(context);
            break;
          case 4:
            primaryWidget = new AccountNotification(context);
            break;
          case 5:
            primaryWidget = new ElapsedProgressDayNotification(context);
            break;
          }
        }
      }
      widgets.add(primaryWidget);
    }
  }
}
