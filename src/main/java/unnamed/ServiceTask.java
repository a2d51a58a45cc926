package unnamed;

import android.os.Handler;

import com.zaldeRia.ZaldeRia;
import com.zaldeRia.service.ZaldeRiaService;

/**
 * Binds through the shared ServiceProxy.binder only when ZaldeRia has an instance. It sends
 * nothing if the service is not available yet.
 */
final class ServiceTask
  implements Runnable
{
  private final Handler handler;

  ServiceTask(Handler handler)
  {
    this.handler = handler;
  }

  @Override
  public final void run()
  {
    ZaldeRiaService service = null;

    if (ZaldeRia.getInstance() != null) {
      if (ServiceProxy.binder == null) {
        ServiceProxy.binder = ServiceConnector.create(ZaldeRia.getInstance().getApplicationContext(), ZaldeRia.getInstance());

        ServiceProxy.binder.start();
      }

      if (ServiceProxy.binder != null)
        service = ServiceProxy.binder.getService();

      if (service != null)
        service.sendTrafficToHandler(this.handler);
    }
  }
}
