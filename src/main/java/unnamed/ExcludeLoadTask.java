/*
 * Loads the app lists for the exclusion screen in the background and marks the entries named in
 * MEA as selected. doInBackground replaces AppTrafficExcludeActivity's static lists with
 * ServiceProxy.getSummary results. onPostExecute refreshes the pager, shows a toast when the tag
 * matches, and dismisses the progress dialog.
 */
package unnamed;

import android.os.AsyncTask;
import android.widget.Toast;

import com.zaldeRia.apps.AppTrafficExcludeActivity;
import com.zaldeRiaTrial.R;

public final class ExcludeLoadTask extends AsyncTask {

	final AppTrafficExcludeActivity	activity;

	@Override
	protected final Object doInBackground( Object... params ) {
		String tag = "";
		if( (params != null) && (params.length > 0) && (params[0] != null) ) {
			tag = params[0].toString();
		}
		SampleHolder summary = ServiceProxy.getSummary(activity.getApplicationContext(), true);	
  		AppTrafficExcludeActivity.userApps = summary.getSamples();
  		AppTrafficExcludeActivity.systemApps = summary.getHistory();
  		final SettingsStore prefs = new SettingsStore(this.activity);
		String selected = prefs.getString("MEA");
		if( selected.equals("") == false ) {
			// Drops the last character, either the '#' or the trailing ';', so "12;40;#" becomes
			// "12;40;" and splits into 12 and 40.
			selected = selected.substring(0, selected.length() - 1);
          	String[] apps = selected.split(";");
          	for( int i=0; i < apps.length; i++ ) {
          		for (AppTraffic app:AppTrafficExcludeActivity.userApps) {
          			if( app.getAppId() == Integer.valueOf(apps[i]) ) {
                      	app.setSelected(true);
                      }
          		}
          		for(AppTraffic app:AppTrafficExcludeActivity.systemApps) {
          			if( app.getAppId() == Integer.valueOf(apps[i]) ) {
                      	app.setSelected(true);
                      }
          		}
          	}
		}
  		return tag;
  	}

	@Override
	protected final void onPostExecute( Object result ) {
		String tag = (String) result;
		// The adapter answers POSITION_NONE, so pages are rebuilt with the new lists.
		this.activity.pagerAdapter.notifyDataSetChanged();
		if( (tag != null) && (tag.equals(AppTrafficExcludeActivity.getTag()) == true) ) {
			Toast.makeText(AppTrafficExcludeActivity.getActivity(), activity.getApplicationContext().getString(R.string.data_refreshed), Toast.LENGTH_SHORT).show();
		}
		AppTrafficExcludeActivity.getProgressDialog(activity).dismiss();
	}

	private ExcludeLoadTask(AppTrafficExcludeActivity a) {
		super();
		this.activity = a;
	}

	/**
	 * Public entry point; the byte argument is not read.
	 */
	public ExcludeLoadTask(AppTrafficExcludeActivity a, byte ignored) {
		this(a);
	}
}
