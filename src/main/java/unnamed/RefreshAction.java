/*
 * Shows an indeterminate progress dialog and hands it to the activity, so
 * LoadTrafficTask.onPostExecute can dismiss it later. It then starts a new task with the current
 * tag, which comes back as the task's result.
 */
package unnamed;

import android.app.ProgressDialog;

import com.zaldeRia.apps.AppTrafficPagerActivity;
import com.zaldeRiaTrial.R;

public final class RefreshAction implements RefreshListener {

	final AppTrafficPagerActivity activity;
	
	public RefreshAction(final AppTrafficPagerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void refresh() {
		AppTrafficPagerActivity.setProgressDialog(this.activity, ProgressDialog.show(AppTrafficPagerActivity.getActivity(), this.activity.getString(R.string.appslist_progresbar_title), this.activity.getString(R.string.applist_progressbar_content), true));
		// A fresh task is needed for each refresh, since an AsyncTask can be executed only once.
		final LoadTrafficTask task = new LoadTrafficTask(this.activity);
		task.setContext(activity.getApplicationContext());
		task.execute(AppTrafficPagerActivity.getTag());
	}
}
