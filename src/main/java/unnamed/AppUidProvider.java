/*
 * Collects the UIDs whose traffic the app tracks, plus PackageManager lookups that return null
 * instead of throwing. getAppUids compares the number of entries in /proc/uid_stat with the count
 * saved under KNFA. When they match and the count is positive, it reads a cached array from the
 * "appids" store. Otherwise it rebuilds both arrays, saves them as APPL and APPLF, and returns the
 * requested one.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public final class AppUidProvider {

	private int[]	statsUids;
	private int[]	installedUids;

	public static ApplicationInfo getApplicationInfo(Context context, String packageName) {
		final PackageManager pkgManager = context.getPackageManager();
		ApplicationInfo ai = null;
		try {
			ai = pkgManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
		}
		catch (final PackageManager.NameNotFoundException e) {
			ai = null;
		}
		return ai;
	}

	public static String getApplicationLabel(Context context, ApplicationInfo ai) {
		String value = null;
		try {
			value = context.getPackageManager().getApplicationLabel(ai).toString();
		}
		catch (Exception e) {
			value = null;
		}
		return value;
	}

	public static Drawable getApplicationIcon(Context context, String packageName) {
		final PackageManager pkgManager = context.getPackageManager();
		Drawable icon = null;
		try {
			icon = pkgManager.getApplicationIcon(packageName);
		}
		catch (Exception e) {
			icon = null;
		}
		return icon;
	}

	public final int[] getAppUids( boolean statsData, final Context context ) {
		SettingsStore sp = new SettingsStore(context);
		final int mlAppsCount = sp.getInt("KNFA");
		final File appPath = new File("/proc/uid_stat/");
		final String[] uids = appPath.list();
		// Only the requested field is loaded from the cache: APPLF for stats, APPL for installed
		// UIDs.
		if ( (uids != null) && (mlAppsCount == uids.length) && (statsData == true) && (mlAppsCount > 0) ) {
			sp = new SettingsStore(context, "appids");
			statsUids = (int[]) sp.getObject("APPLF", int[].class);
		}
		else if ( (uids != null) && (mlAppsCount == uids.length) && (statsData == false) && (mlAppsCount > 0) ) {
			sp = new SettingsStore(context, "appids");
			installedUids = (int[]) sp.getObject("APPL", int[].class);
		}
		else {
			if (uids != null) {
				// Saving the new count lets the next call with an unchanged directory take the
				// cached path.
				sp.putInt("KNFA", uids.length);
			}
			List<Integer> tempInt = new ArrayList<Integer>();
			if ( (uids != null) && (uids.length > 0) ) {
				for (int i = 0; i < uids.length; i++) {
					final int netStatsUid = Integer.parseInt(uids[i]);
					// Keeps UIDs 0 to 1999 and 10000 upward, minus 1000; for example 1013 and
					// 10057 pass, while 1000 and 5000 do not.
					if ( ((netStatsUid >= 0) && (netStatsUid < 2000) || (netStatsUid >= 10000)) && (netStatsUid != 1000) ) {
						tempInt.add(netStatsUid);
					}
				}
			}
			else {
				// Used when /proc/uid_stat is missing or empty, with the same filter applied to
				// installed apps' UIDs.
				try {
					final PackageManager pm = context.getPackageManager();
					final List<ApplicationInfo> appInfos = pm.getInstalledApplications(PackageManager.GET_META_DATA);
					for (ApplicationInfo appInfo:appInfos) {
						final int netStatsUid = appInfo.uid;
						if ( ((netStatsUid >= 0) && (netStatsUid < 2000) || (netStatsUid >= 10000)) && (netStatsUid != 1000) ) {
							tempInt.add(netStatsUid);
						}
					}
				}
				catch (Exception e) {
					AppLog.getInstance(context);
					AppLog.logException(e);
					Log.d("BLAD", e.getMessage(), e.getCause());
				}
			}
			installedUids = new int[tempInt.size()];
			for (int i = 0; i < tempInt.size(); i++) {
				installedUids[i] = tempInt.get(i);
			}
			final SettingsStore idStore = new SettingsStore(context, "appids");
			idStore.putObject("APPL", installedUids, int[].class);
			Cursor c = null;
			final AppTrafficDao db = new AppTrafficTable(context);
			try {
				final Date tempDate = new Date();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				final Calendar cal = new GregorianCalendar();
				cal.setTime(tempDate);
				// The cutoff is a yyyy-MM-dd string compared with updstmp, so KAPSD 0 keeps only
				// rows dated today or later.
				cal.add(Calendar.DAY_OF_YEAR,-sp.getInt("KAPSD"));	
				c = db.rawQuery("SELECT uid FROM Apptraffic where updstmp" + ">='" + sdf.format(cal.getTime()) + "' group by uid");
				if ((c != null) && (c.moveToFirst() == true)) {
					do {
						int netStatsUid = c.getInt(0);
						// Table UIDs skip the range filter; only duplicates and 1000 are dropped,
						// so statsUids is installedUids plus the extra UIDs from the table.
						if ((tempInt.contains(netStatsUid) == false) && (netStatsUid != 1000)) {
							tempInt.add(netStatsUid);
						}
					}
					while (c.moveToNext() == true);
				}
			}
			catch (Exception e) {
				AppLog.getInstance(context);
				AppLog.logException(e);
				Log.d("BLAD", e.getMessage(), e.getCause());
			}
			finally {
				if ((c != null) && (c.isClosed() == false)) {
					c.close();
				}
			}
			statsUids = new int[tempInt.size()];
			for (int i = 0; i < tempInt.size(); i++) {
				statsUids[i] = tempInt.get(i);
			}
			idStore.putObject("APPLF", statsUids, int[].class);
		}
		return statsData ? statsUids : installedUids;
	}
}
