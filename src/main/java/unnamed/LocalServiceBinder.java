package unnamed;

import android.os.Binder;

import com.zaldeRia.service.ZaldeRiaService;

/**
 * Hands out the ZaldeRiaService instance to bound clients.
 */
public final class LocalServiceBinder extends Binder {

    /**
     * Every client bound through this binder receives the same instance.
     */
    final ZaldeRiaService service;

    public LocalServiceBinder(ZaldeRiaService service) {

        this.service = service;
    }

    public final ZaldeRiaService getService() {
        return this.service;
    }
}
