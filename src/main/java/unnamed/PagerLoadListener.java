/*
 * Starts a traffic reload for the pager screen: it shows an indeterminate progress dialog,
 * registers it with AppTrafficPagerActivity, then runs LoadTrafficTask with the activity's current
 * tag.
 */
package unnamed;

import android.app.ProgressDialog;

import com.zaldeRia.apps.AppTrafficPagerActivity;
import com.zaldeRiaTrial.R;

public final class PagerLoadListener implements RefreshListener {

	final AppTrafficPagerActivity	activity;

	public PagerLoadListener(AppTrafficPagerActivity a) {
		activity = a;
	}

	@Override
	public final void refresh() {
		AppTrafficPagerActivity.setProgressDialog(activity, ProgressDialog.show(AppTrafficPagerActivity.getActivity(), activity.getString(R.string.appslist_progresbar_title), activity.getString(R.string.applist_progressbar_content), true));
		final LoadTrafficTask task = new LoadTrafficTask(activity);
		// Set before execute so the task has the application context.
		task.setContext(activity.getApplicationContext());
		task.execute(new String[] { AppTrafficPagerActivity.getTag() });
	}

}
