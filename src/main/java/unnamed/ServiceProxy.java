/*
 * Gives static access to the traffic service, which it reaches in two ways: through a connector
 * kept in the static binder field, or through ZaldeRiaService.getInstance(). getSummary and
 * ServiceTask create and start that connector on demand. Every getter that takes a context, except
 * getSummary, first asks the system to start the service when no instance exists. It then reads
 * from the instance, or returns a fallback built from StatsHolder or an empty AppTraffic. The
 * getters without a context return null instead. finishBinding stops and clears the connector, so
 * the next use builds a fresh one.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.zaldeRia.apps.AppTrafficPagerActivity;
import com.zaldeRia.base.Entity;
import com.zaldeRia.interfaces.IEntity;
import com.zaldeRia.service.ZaldeRiaService;

import java.util.ArrayList;

/**
 * Static access to ZaldeRiaService, either through the shared ServiceConnector or through the
 * running instance, with fallbacks when neither is available.
 */
public final class ServiceProxy extends LicenseKt
{
  /**
   * Shared with ServiceTask, which sets it from its own thread; null means there is no connector,
   * and both places create one when they find it null.
   */
  static ServiceConnector binder;

  public static void finishBinding(boolean unbind)
  {
    // With no running service the connector is kept, because stop needs the service's context; the
    // field is cleared only after stop has run.
    if ((binder == null) || (ZaldeRiaService.getInstance() == null))
      return;

    if (unbind)
      binder.stop(ZaldeRiaService.getInstance().getContext(), true);
    else
      binder.stop(ZaldeRiaService.getInstance().getContext(), false);

    binder = null;
  }

  public static void runInBackground(Handler handler)
  {
    // Each call starts a new thread. The handler receives traffic only if ServiceTask finds a
    // bound service on that thread.
    ServiceTask task = new ServiceTask(handler);
    new Thread(task).start();
  }

  public static SampleHolder getSummary(Context appContext, boolean refresh)
  {
    SampleHolder summary = null;

    // A connector is created and started only while the pager activity exists; if getService gives
    // no service, the running-instance fallback below is tried.
    if (AppTrafficPagerActivity.getInstance() != null) {
      if (binder == null) {
        binder = ServiceConnector.create(appContext.getApplicationContext(), AppTrafficPagerActivity.getInstance());

        binder.start();
      }

      ZaldeRiaService service = null;
      if (binder != null)
        service = binder.getService();

      if (service != null) {
        summary = service.getStore(AppTrafficPagerActivity.getInstance().getApplicationContext(), refresh);
      }
    }

    // Falls back to the running service when the bound one gave nothing
    if (summary == null) {
      if (ZaldeRiaService.getInstance() != null) {
          return ZaldeRiaService.getInstance().getStore(appContext.getApplicationContext(), refresh);
      }
    }

    // Null when neither the bound service nor the running instance supplied a summary.
    return summary;
  }

  public static IEntity[] getEntities(Context appContext, int idSeperator)
  {
    if (ZaldeRiaService.getInstance() == null) {
      // startService only asks the system to create the service, so the check below can still find
      // no instance within this same call.
      Intent intent = new Intent(appContext.getApplicationContext(), ZaldeRiaService.class);
      appContext.getApplicationContext().startService(intent);
    }

    // Without the service, the two StatsHolder entities are returned, wireless first and mobile
    // second, and idSeperator is not used.
    return ZaldeRiaService.getInstance() != null ? 
    ZaldeRiaService.getInstance().getEntityArray(idSeperator) : new Entity[] { (Entity)StatsHolder.getInstance(appContext.getApplicationContext()).getWirelessEntity(), (Entity)StatsHolder.getInstance(appContext.getApplicationContext()).getMobileEntity() };
  }

  public static AppTraffic getTrafficStats(Context appContext, int start, int count)
  {
    if (ZaldeRiaService.getInstance() == null) {
      Intent intent = new Intent(appContext.getApplicationContext(), ZaldeRiaService.class);
      appContext.getApplicationContext().startService(intent);
    }

    // Without the service, the result is AppTraffic(0, null, null) rather than null.
    return ZaldeRiaService.getInstance() != null ? 
    ZaldeRiaService.getInstance().getSample(start, count) : new AppTraffic(0, null, null);
  }

  public static AppTraffic queryTraffic(Context appContext, AppTraffic traffic) {
    if (ZaldeRiaService.getInstance() == null) {
      Intent intent = new Intent(appContext.getApplicationContext(), ZaldeRiaService.class);
      appContext.getApplicationContext().startService(intent);
    }

    return ZaldeRiaService.getInstance() != null ? 
    ZaldeRiaService.getInstance().addSample(traffic) : new AppTraffic(0, null, null);
  }

  public static AppTraffic getCurrentTraffic(Context context) {
    if (ZaldeRiaService.getInstance() == null) {
      Intent intent = new Intent(context.getApplicationContext(), ZaldeRiaService.class);
      context.getApplicationContext().startService(intent);
    }

    return ZaldeRiaService.getInstance() != null ? 
    ZaldeRiaService.getInstance().getSampleFor(context.getApplicationContext()) : new AppTraffic(0, null, null);
  }

  public static AppTraffic getTrafficAt(Context context, int position)
  {
    if (ZaldeRiaService.getInstance() == null) {
      Intent intent = new Intent(context.getApplicationContext(), ZaldeRiaService.class);
      context.getApplicationContext().startService(intent);
    }

    return ZaldeRiaService.getInstance() != null ? 
    ZaldeRiaService.getInstance().getSampleAt(position) : new AppTraffic(0, null, null);
  }

  public static IEntity[] getAllEntities(Context appContext)
  {
    if (ZaldeRiaService.getInstance() == null) {
      // Unlike the other getters, the given context is used directly rather than its application
      // context.
      Intent intent = new Intent(appContext, ZaldeRiaService.class);
      appContext.startService(intent);
    }

    return (ZaldeRiaService.getInstance() != null) ? 
    ZaldeRiaService.getInstance().getEntities() : new Entity[] { (Entity)StatsHolder.getInstance(appContext).getWirelessEntity(), (Entity)StatsHolder.getInstance(appContext).getMobileEntity() };
  }

  public static ArrayList<Double> getWifiValues()
  {
    // This getter and the ones below never start the service and return null when it is not
    // running, so callers must check for null.
    if (ZaldeRiaService.getInstance() != null) {
      return ZaldeRiaService.getInstance().getWifiValues();
    }
    return null;
  }

  public static ArrayList<Double> getMobileValues()
  {
    if (ZaldeRiaService.getInstance() != null) {
      return ZaldeRiaService.getInstance().getMobileValues();
    }
    return null;
  }

  public static ArrayList<Double> getValuesFor(int index)
  {
    if (ZaldeRiaService.getInstance() != null) {
      return ZaldeRiaService.getInstance().getValues(index);
    }
    return null;
  }

  public static ArrayList<ArrayList> getMonthSeries()
  {
    if (ZaldeRiaService.getInstance() != null) {
      return ZaldeRiaService.getInstance().getMonthSeries();
    }
    return null;
  }

  public static ArrayList<ArrayList> getPeriodSeries()
  {
    if (ZaldeRiaService.getInstance() != null) {
      return ZaldeRiaService.getInstance().getPeriodSeries();
    }
    return null;
  }

  public static ArrayList<ArrayList> getAllTimeSeries()
  {
    if (ZaldeRiaService.getInstance() != null) {
      return ZaldeRiaService.getInstance().getAllTimeSeries();
    }
    return null;
  }
}
