/*
 * Receives messages for AppConfig's handler: it redraws the network view when the payload is an
 * IEntity array, and reapplies the stored language on every message.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.zaldeRia.ZaldeRia;
import com.zaldeRia.interfaces.IEntity;

final class ConfigRefreshHandler extends Handler {

	final AppConfig appConfig;

	ConfigRefreshHandler(AppConfig appConfig) {
		super();

		this.appConfig = appConfig;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		IEntity[] samples = null;
		if (msg.obj instanceof IEntity[]) {
			samples = (IEntity[]) msg.obj;
		}
		if (samples != null) {
			appConfig.getNetworkView().invalidate();
		}
		AppConfig.applyLanguage(ZaldeRia.getInstance().getApplicationContext());
	}
}
