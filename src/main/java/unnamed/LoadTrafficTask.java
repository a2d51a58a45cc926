/*
 * Background job that reloads per-app traffic and hands out unassigned transfer among the apps.
 * doInBackground loads the ServiceProxy summary into AppTrafficPagerActivity's static userApps and
 * systemApps lists and sums their counters. It then reads two entity amounts for the KAPSD offset
 * and adds to each app its share of what those amounts leave uncovered. onPostExecute refreshes
 * the pager, labels and progress dialog on the UI thread. setContext must be called before
 * execute, as RefreshAction does.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.zaldeRia.apps.AppTrafficPagerActivity;
import com.zaldeRia.interfaces.IEntity;
import com.zaldeRiaTrial.R;

public final class LoadTrafficTask extends AsyncTask<String, Integer, String>{

	final AppTrafficPagerActivity activity;
	
	Context context;
	
	@Override
	protected final String doInBackground(String... params) {
		return loadTraffic(params);
	}

	/**
	 * The returned tag is compared with the activity's current tag to decide whether to show the
	 * toast. An exception before the dismiss call leaves the progress dialog showing.
	 */
	@Override
	protected final void onPostExecute(String result) {
		try {
			if (!result.equals("B")) {
				activity.pagerAdapter.notifyDataSetChanged();
				if (result != null && result.equals(AppTrafficPagerActivity.getTag())) 
					Toast.makeText(AppTrafficPagerActivity.getActivity(), activity.getApplicationContext().getString(R.string.data_refreshed), Toast.LENGTH_SHORT).show();
				AppTrafficPagerActivity.refreshLabels(this.activity);
				AppTrafficPagerActivity.getProgressDialog(this.activity).dismiss();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.d("BLAD", ex.getMessage(), ex.getCause());

			AppLog.getInstance(context);
			AppLog.logException(ex);
		}
	}

	public LoadTrafficTask(AppTrafficPagerActivity activity) {
		super();
		this.activity = activity;
	}

	public final void setContext(Context context) {
		this.context = context;
	}
	
	/**
	 * Returns the tag even after an exception, or an empty string when none was passed, so
	 * onPostExecute still refreshes with whatever was updated.
	 */
	private String loadTraffic(String... params) {
		String tag = "";
		try {
			if (params != null && params.length > 0 && params[0] != null)
				tag = params[0];
			
			// The summary's samples feed userApps and its history feeds systemApps; when the
			// summary is null, the previous lists stay.
			SampleHolder tmp = ServiceProxy.getSummary(context.getApplicationContext(), false);
			
			if (tmp != null) {
				AppTrafficPagerActivity.userApps = tmp.getSamples();
				AppTrafficPagerActivity.systemApps = tmp.getHistory();
			}
					
			// Despite their names, wifiUp collects all upload and mobileDown all download of both
			// lists, while epaidUp and epaidDown cover userApps only.
			long mobileDown = 0;
			long wifiUp = 0;
			long epaidUp = 0;
			long epaidDown = 0;
			long upRemainder = 0;
			long downRemainder = 0;
			long tmpy3 = 0;
			long tmpy4 = 0;
			
			if (AppTrafficPagerActivity.systemApps != null)
				for (AppTraffic traffic : AppTrafficPagerActivity.systemApps) {
					wifiUp += (traffic.getWifiUp() + traffic.getMobileUp());
					mobileDown += (traffic.getWifiDown() + traffic.getMobileDown());
				}
			
			if (AppTrafficPagerActivity.userApps != null)
				for (AppTraffic traffic : AppTrafficPagerActivity.userApps) {
					wifiUp += (traffic.getWifiUp() + traffic.getMobileUp());
					mobileDown += (traffic.getWifiDown() + traffic.getMobileDown());
					epaidUp += (traffic.getWifiUp() + traffic.getMobileUp());
					epaidDown += (traffic.getWifiDown() + traffic.getMobileDown());
				}
			int kapsd = new SettingsStore(context.getApplicationContext()).getInt("KAPSD");
			if (kapsd < 0) kapsd = 0;
			IEntity entities[] = ServiceProxy.getEntities(context.getApplicationContext(), kapsd);
			// upRemainder becomes entity 0's amount minus all upload, and downRemainder becomes entity 1's
			// amount minus all download. Both are floored at zero.
			upRemainder = entities[0].getAccountPeriodMonth();
			downRemainder = entities[1].getAccountPeriodMonth();
			if ((downRemainder - mobileDown) > 0)
				downRemainder -= mobileDown;
			else
				downRemainder = 0;
			if ((upRemainder - wifiUp) > 0)
				upRemainder -= wifiUp;
			else
				upRemainder = 0;
			
			// A system app's position is its percent of the system-only total, the all-app sums
			// minus the user sums: a system total of 400 and an app total of 100 give 25. It is
			// set before the counters grow, so it reflects measured traffic only.
			if (AppTrafficPagerActivity.systemApps != null)
				for (AppTraffic traffic : AppTrafficPagerActivity.systemApps) { 
					if ((mobileDown - epaidDown) + (wifiUp - epaidUp) > 0)
						traffic.setPosition((int)(traffic.getTotal() * 100 / ((mobileDown - epaidDown) + (wifiUp - epaidUp))));
					else
						traffic.setPosition(0);
					tmpy3 = 0;
					// The app's whole-percent share of all upload, applied to the remainder upRemainder.
					// Example: 50 of 1000 is 5%, so with upRemainder 2000 the app gets 100 extra.
					if (wifiUp > 0)
						tmpy3 = (int)(((traffic.getWifiUp() + traffic.getMobileUp()) * 100) / wifiUp);
	
				    tmpy3 = ((tmpy3 * upRemainder) / 100);  // the extra transfer the app is given
				    
				    // Splits the extra in the app's own wifi-to-mobile upload ratio: 80 wifi and
				    // 20 mobile give 80, so an extra of 100 adds 80 to wifi and 20 to mobile.
				    // Integer division can drop a unit, as an extra of 5 at 33% adds 1 and 3.
				    tmpy4 = 0;
				    if (traffic.getWifiUp() + traffic.getMobileUp() > 0)
				    	tmpy4 = (int)((traffic.getWifiUp() * 100) / (traffic.getWifiUp() + traffic.getMobileUp()));  // wifi percent
	
					traffic.setWifiUp(traffic.getWifiUp() + ((tmpy4 * tmpy3) / 100));
					traffic.setMobileUp(traffic.getMobileUp() + (((100 - tmpy4) * tmpy3) / 100));      
					
					// The same share and split, for download against downRemainder.
					tmpy4 = (mobileDown > 0 ? (int)(((traffic.getWifiDown() + traffic.getMobileDown()) * 100) / mobileDown) : 0);
					tmpy4 = ((tmpy4 * downRemainder) / 100);
					
					// Here the roles swap: tmpy4 holds the download extra and tmpy3 the wifi
					// percent of the app's download.
					tmpy3 = 0;
					if (traffic.getWifiDown() + traffic.getMobileDown() > 0)
						tmpy3 = (int)((traffic.getWifiDown() * 100) / (traffic.getWifiDown() + traffic.getMobileDown()));
					
					traffic.setWifiDown(traffic.getWifiDown() + ((tmpy3 * tmpy4) / 100));
					traffic.setMobileDown(traffic.getMobileDown() + (((100 - tmpy3) * tmpy4) / 100));
				}
			
			// A user app's position is relative to the user-only total. The top-up uses the same
			// all-app shares as the system loop, so both loops together hand out at most the two
			// remainders.
			if (AppTrafficPagerActivity.userApps != null)
				for (AppTraffic traffic : AppTrafficPagerActivity.userApps) {
					if (epaidDown + epaidUp > 0)
						traffic.setPosition((int)(traffic.getTotal() * 100 / (epaidDown + epaidUp)));
					else
						traffic.setPosition(0);
					tmpy3 = 0;
					if (wifiUp > 0)
						tmpy3 = (int)(((traffic.getWifiUp() + traffic.getMobileUp()) * 100) / wifiUp);
	
				    tmpy3 = ((tmpy3 * upRemainder) / 100);  // the extra transfer the app is given
				    
				    tmpy4 = 0;
				    if (traffic.getWifiUp() + traffic.getMobileUp() > 0)
				    	tmpy4 = (int)((traffic.getWifiUp() * 100) / (traffic.getWifiUp() + traffic.getMobileUp()));  // wifi percent
	
					traffic.setWifiUp(traffic.getWifiUp() + ((tmpy4 * tmpy3) / 100));
					traffic.setMobileUp(traffic.getMobileUp() + (((100 - tmpy4) * tmpy3) / 100));      
					
					tmpy4 = (mobileDown > 0 ? (int)(((traffic.getWifiDown() + traffic.getMobileDown()) * 100) / mobileDown) : 0);
					tmpy4 = ((tmpy4 * downRemainder) / 100);
					
					tmpy3 = 0;
					if (traffic.getWifiDown() + traffic.getMobileDown() > 0)
						tmpy3 = (int)((traffic.getWifiDown() * 100) / (traffic.getWifiDown() + traffic.getMobileDown()));
					
					traffic.setWifiDown(traffic.getWifiDown() + ((tmpy3 * tmpy4) / 100));
					traffic.setMobileDown(traffic.getMobileDown() + (((100 - tmpy3) * tmpy4) / 100));
				}
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.d("BLAD", ex.getMessage(), ex.getCause());

			AppLog.getInstance(context);
			AppLog.logException(ex);
		}
		return tag;
	}
}
