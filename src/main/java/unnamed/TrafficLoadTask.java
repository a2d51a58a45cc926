package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

public final class TrafficLoadTask extends AsyncTask {

	final AppTrafficFragment f;
	Context			context;

	@Override
	protected final Object doInBackground( Object... params ) {
		// KAPSD 0 or less takes today from selectedApp and scales the week; 6 scales today and
		// takes the week from selectedApp; 1 to 5 scale both.
		int statsPeriodType = new SettingsStore(this.f.getActivity().getApplicationContext()).getInt("KAPSD");
		long appStatsA = 0L;
		long appStatsB = 0L;
		final AppTraffic aps = ServiceProxy.queryTraffic(this.context, AppTrafficFragment.selectedApp);
		AppTraffic appDayStats = ServiceProxy.getTrafficStats(this.f.getActivity().getApplicationContext(), AppTrafficFragment.selectedApp.getAppId(), 0);
		AppTraffic appWeekStats = ServiceProxy.getTrafficStats(this.f.getActivity().getApplicationContext(), AppTrafficFragment.selectedApp.getAppId(), 6);
		AppTraffic tof = ServiceProxy.getTrafficAt(this.f.getActivity().getApplicationContext(), 0);
		AppTraffic tow = ServiceProxy.getTrafficAt(this.f.getActivity().getApplicationContext(), 6);
		appStatsA = aps.getWifiTotal();
		appStatsB = aps.getMobileTotal();
		AppTraffic total = ServiceProxy.getCurrentTraffic(this.f.getActivity().getApplicationContext());
		long totalStatsA = total.getWifiTotal();
		long totalStatsB = total.getMobileTotal();
		long appToday = appDayStats.getWifiTotal() + appStatsA; 
		long appWeek = appStatsA + appWeekStats.getWifiTotal();
		long todayTotal = tof.getWifiTotal() + totalStatsA; 
		long weekTotal = totalStatsA + tow.getWifiTotal();
		long statsA = StatsHolder.getInstance(this.f.getActivity().getApplicationContext()).getMobileEntity().getDayTraffic();
		long statsB = StatsHolder.getInstance(this.f.getActivity().getApplicationContext()).getMobileEntity().getLastWeekTransfer();
		// The part of the StatsHolder figure not covered by the summed totals.
		long tTotal = statsA-todayTotal;
		long wTotal = statsB-weekTotal;
		if (statsPeriodType > 0) {
			if( (todayTotal > 0L) && (appToday < todayTotal) && (tTotal > 0L)) {
				// The app gets its share of that gap as an integer percent: app 300 of total 1000
				// with a gap of 500 gives 30 * 500 / 100 = 150, so appToday becomes 450.
				float percentage = ((float)(100L * appToday / todayTotal)*(float)(tTotal))/100.0F;
				percentage = (percentage < 0.0F)?(0.0F):(percentage);
				appToday += percentage;
			}
		}
		else if (statsPeriodType <= 0) {
			appToday = AppTrafficFragment.selectedApp.getWifiTotal();
		}
		if (statsPeriodType != 6) {
			if( (weekTotal > 0L) && (appWeek < weekTotal) && (wTotal > 0L)) {
				float percentage = ((float)(100L * appWeek / weekTotal)*(float)(wTotal))/100.0F;
				appWeek += percentage;
				// For KAPSD below 6, the scaled week is raised to at least selectedApp's own
				// total.
				if ( (statsPeriodType < 6) && (appWeek < AppTrafficFragment.selectedApp.getWifiTotal()) ) {
					appWeek = AppTrafficFragment.selectedApp.getWifiTotal();
				}
			}
		}
		else if (statsPeriodType == 6) {
			appWeek = AppTrafficFragment.selectedApp.getWifiTotal();
		}
		// carrying the results over
		if( appToday > appWeek ) {
			appWeek = appToday;
		}
		// The second pass repeats the same steps with getMobileTotal figures against the wireless
		// entity; appStatsA becomes the day value and appStatsB the week value.
		appStatsA = appDayStats.getMobileTotal() + appStatsB;
		appStatsB += appWeekStats.getMobileTotal();
		totalStatsA = tof.getMobileTotal() + totalStatsB;
		totalStatsB += ServiceProxy.getTrafficAt(this.f.getActivity().getApplicationContext(), 6).getMobileTotal();
		statsA = StatsHolder.getInstance(this.f.getActivity().getApplicationContext()).getWirelessEntity().getDayTraffic();
		statsB = StatsHolder.getInstance(this.f.getActivity().getApplicationContext()).getWirelessEntity().getLastWeekTransfer();
		tTotal = statsA-totalStatsA;
		wTotal = statsB-totalStatsB;
		if (statsPeriodType > 0) {
			if( (totalStatsA > 0L) && (appStatsA < totalStatsA) && (tTotal > 0L)) {
				float percentage = ((float)(100L * appStatsA / totalStatsA)*(float)(tTotal))/100.0F;
				percentage = (percentage < 0.0F)?(0.0F):(percentage);
				appStatsA += percentage;
			}
		}
		else if (statsPeriodType <= 0) {
			appStatsA = AppTrafficFragment.selectedApp.getMobileTotal();
		}
		if (statsPeriodType != 6) {
			if( (totalStatsB > 0L) && (appStatsB < totalStatsB) && (wTotal > 0L)) {
				float percentage = ((float)(100L * appStatsB / totalStatsB)*(float)(wTotal))/100.0F;
				percentage = (percentage < 0.0F)?(0.0F):(percentage);
				appStatsB += percentage;
				if ((statsPeriodType < 6) && (appStatsB < AppTrafficFragment.selectedApp.getMobileTotal())) {
					appStatsB = AppTrafficFragment.selectedApp.getMobileTotal();
				}
			}
		}
		else if (statsPeriodType == 6) {
			appStatsB = AppTrafficFragment.selectedApp.getMobileTotal();
		}
		if (appStatsA > appStatsB) {
			appStatsB = appStatsA;
		}
		// The sums go through fragment fields, which onPostExecute reads after doInBackground
		// finishes.
		f.todayTotal = appToday + appStatsA;
		f.weekTotal = appWeek + appStatsB;
		return null;
	}

	public final void setContext(Context applicationContext) {
		this.context = applicationContext;
	}

	public TrafficLoadTask(AppTrafficFragment fragment) {
		super();

		this.f = fragment;
	}

	@SuppressWarnings( "deprecation" )
	@Override
	protected final void onPostExecute( Object result ) {
		Intent intent = new Intent("android.intent.action.PICK", Uri.parse("popup://aps"));
		intent.putExtra("today", f.todayTotal);
		intent.putExtra("week", f.weekTotal);
		intent.putExtra("name", AppTrafficFragment.selectedApp.getName());
		// The selected row's timestamp is overwritten with today's sum.
		AppTrafficFragment.selectedApp.setTimestamp(f.todayTotal);		
		f.startActivity(intent);
	}
}
