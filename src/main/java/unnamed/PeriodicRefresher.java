/*
 * Polling step for a BaseView. While the view is refreshing, it updates the traffic rates and
 * reposts the view's refresh task after a delay of sample-count seconds; otherwise it stops
 * refreshing.
 */
package unnamed;

import com.zaldeRia.gui.BaseView;

public final class PeriodicRefresher implements Runnable
{
	final BaseView view;

	public PeriodicRefresher(BaseView view)
	{
		this.view = view;
	}

	@Override
	public final void run()
	{
		if (!view.refreshing)
		{
			view.stopRefresh();
			
			return;
		}
		
		// This value is read before updateTrafficRates runs. A positive value schedules an update
		// and resets the sample count, which sets the next delay.
		long uns = Math.max(BaseView.getLastMobileBytes(), BaseView.getLastWifiBytes());

		BaseView.updateTrafficRates(view);

		if (uns > 0L)
		{
			AppConfig.getInstance().scheduleUpdate();

			BaseView.resetSampleCount(view);
		}

		BaseView.getRefreshHandlerOf(view).postDelayed(BaseView.getRefreshTaskOf(view), BaseView.getSampleCount(view) * 1000);
	}
  
	@Override
	protected final void finalize() throws Throwable
	{
		view.refreshing = false;
		super.finalize();
	}
}
