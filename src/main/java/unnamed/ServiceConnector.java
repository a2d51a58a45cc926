/*
 * Binds a client to the counting service through create, start, getService and stop. start()
 * starts the service, binds to it and blocks until onServiceConnected takes the service from the
 * LocalServiceBinder and releases the latch. stop() unbinds if bound and can also stop the service
 * using the intent saved by start().
 */
package unnamed;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.CountDownLatch;

import com.zaldeRia.service.ZaldeRiaService;

/**
 * Connects to the counting service
 */
public final class ServiceConnector implements ServiceConnection {

    private Context context;
    private Activity activity;
    private boolean bound;
    private ZaldeRiaService service;
    private Intent intent;
    /**
     * One-shot latch with a count of one: after the first connection, later start() calls no
     * longer wait.
     */
    private CountDownLatch bindLatch = new CountDownLatch(1);

    private ServiceConnector(Context context, Activity activity) {

        this.bound = false;
        this.context = context;
        this.activity = activity;
    }

    /**
     * Starts and binds the counting service and waits for the connection
     */
    public final void start() {

        intent = new Intent(activity, ZaldeRiaService.class);

        activity.startService(intent);
        context.bindService(intent, this, Context.BIND_AUTO_CREATE);

        try {
            // Connection callbacks arrive on the main thread, so start() must be called from
            // another thread or this wait never ends.
            bindLatch.await();
        } catch (InterruptedException e) {

            // After an interruption, start() returns while getService() may still return null.
            AppLog.getInstance(context);
            AppLog.logException(e);
        }
    }

    /**
     * Disconnects from the service
     */
    public final void stop(Context context, boolean stopService) {

        if (bound) {

            context.unbindService(this);
            bound = false;
        }

        if (stopService) {

            // A null intent means start() was never called, so there is no service to stop.
            if (intent != null) {
                activity.stopService(intent);
            }
        }
    }

    public final static ServiceConnector create(Context context, Activity activity) {

        return new ServiceConnector(context, activity);
    }

    public final ZaldeRiaService getService() {
        return this.service;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {

        // The cast only succeeds when the service returns a LocalServiceBinder.
        LocalServiceBinder binder = (LocalServiceBinder) service;
        this.service = binder.getService();
        this.bound = true;

        bindLatch.countDown();
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {

        // Only the flag is cleared; getService() keeps returning the last service reference.
        bound = false;
    }
}
