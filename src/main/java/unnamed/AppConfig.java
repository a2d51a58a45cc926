/*
 * Holds app-wide startup work and display settings behind a lazily created singleton. The first
 * getInstance call runs the constructor. When enabled, it does version and timestamp bookkeeping
 * in SettingsStore if ZaldeRia.getInstance() is non-null, then initializes Placeholder. Its
 * ConfigRefreshHandler later redraws the network view and reapplies the language. The static
 * helpers read SettingsStore on every call to pick a paint typeface, a date pattern and the
 * resource locale, and cache asset typefaces by file name.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;

import com.zaldeRia.ZaldeRia;
import com.zaldeRia.gui.BaseView;
import com.zaldeRiaTrial.R;

import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;

public final class AppConfig {

	/**
	 * Set once by the first getInstance call; flags passed to later calls are ignored.
	 */
	private static AppConfig			instance		= null;
	//
	private boolean						enabled			= true;
	private BaseView					networkView;
	private Handler						handler;
	/**
	 * Guarded by synchronizing on itself in loadTypeface; a name is added only after its asset
	 * loads.
	 */
	private static final Hashtable<String, Typeface>	typefaceCache	= new Hashtable<String, Typeface>();

	private AppConfig(boolean... configEnabled) {
		super();
		// Only the first vararg counts; calling with no arguments keeps the default of true.
		if ((configEnabled != null) && (configEnabled.length > 0)) {
			this.enabled = configEnabled[0];
		}
		// Built before the enabled check so that scheduleUpdate and cancelUpdate work even when
		// the startup work is skipped; the no-argument Handler constructor ties it to the creating
		// thread's looper.
		handler = new ConfigRefreshHandler(this);
		if (this.enabled) {
			if (ZaldeRia.getInstance() != null) {
				SettingsStore prefs;
				PackageInfo packageInfo = null;
				try {
					packageInfo = ZaldeRia.getInstance().getPackageManager().getPackageInfo(ZaldeRia.getInstance().getPackageName(), 0);
				}
				catch (final PackageManager.NameNotFoundException e) {
					AppLog.getInstance(ZaldeRia.getInstance());
					AppLog.logException(e);
				}
				final Context applContext = ZaldeRia.getInstance().getApplicationContext();
				// For the hard-coded package name, when LicenseKt.isLicensed is false, KDST is set
				// to seven days from now only while it is zero or negative, so later starts keep
				// the first value.
				if ( (applContext.getApplicationContext().getPackageName().equals("com.zaldeRiaTrial") == true) && (LicenseKt.isLicensed(applContext) == false) ) {
						prefs = new SettingsStore(applContext);
						final long firstRun = prefs.getLong("KDST");
						if (firstRun <= 0L) {
							final Calendar cal = Calendar.getInstance();
							cal.setTime(new Date());
							cal.add(Calendar.DAY_OF_YEAR, 7);
							prefs.putLong("KDST", cal.getTime().getTime());
						}
						LicenseKt.resetTrialSettings(applContext, false);
					}
					ServiceProxy.setActivated(ZaldeRia.getInstance().getApplicationContext(), ServiceProxy.isActivated(ZaldeRia.getInstance().getApplicationContext()));
					final int version = packageInfo.versionCode;
					prefs = new SettingsStore(ZaldeRia.getInstance().getApplicationContext());
					final int appPrevVersion = prefs.getInt("APV");
					if (ZaldeRia.getInstance().getPackageName().equals("zaldeRiaPro") == false) {
						final long firstRun = prefs.getLong("KTFD");
						final Calendar cal = Calendar.getInstance();
						cal.setTimeInMillis(firstRun);
						// For other package names, KTFD moves to ten days from now and the about
						// dialog shows after a version change, or when KTFD has passed without
						// ServiceProxy activation; that case then recurs on each start.
						if ((appPrevVersion != version) || ((firstRun < (new Date()).getTime()) && (ServiceProxy.isActivated(ZaldeRia.getInstance().getApplicationContext()) == false))) {
							cal.setTime(new Date());
							cal.add(Calendar.DAY_OF_YEAR, 10);
							prefs.putLong("KTFD", cal.getTime().getTime());
							Dialogs.buildAboutDialog(ZaldeRia.getInstance()).show();
						}
					}
					else {
						if (appPrevVersion != version) {
							Dialogs.buildAboutDialog(ZaldeRia.getInstance()).show();
						}
					}
					// Stored last, so the next start compares against this run's version code.
					prefs.putInt("APV", version);
			}
			new Placeholder();
			Placeholder.init();
		}
	}

	public final BaseView getNetworkView() {
		// Looks the view up on every call, so the field follows the current layout.
		networkView = (BaseView) ZaldeRia.getInstance().findViewById(R.id.networkView);
		return networkView;
	}

	public static AppConfig getInstance(boolean... enabled) {
		if (instance == null) {
			instance = new AppConfig(enabled);
		}
		return instance;
	}

	public final void scheduleUpdate() {
		ServiceProxy.runInBackground(handler);
	}

	/** Drops the redraws still queued on the handler. */
	public final void cancelUpdate() {
		handler.removeCallbacksAndMessages(null);
	}

	public static void applyTypeface( final Context context, Paint p ) {
		SettingsStore sp = new SettingsStore(context);
		// KFS -1 loads the same face as 1 and is then rewritten to 1; any other value, such as 0,
		// uses the bold default face.
		switch (sp.getInt("KFS")) {
			case -1:
				p.setTypeface(loadTypeface(context, "3.ttf"));
				sp.putInt("KFS", 1);
				break;
			case 1:
				p.setTypeface(loadTypeface(context, "3.ttf"));
				break;
			default:
				p.setTypeface( Typeface.DEFAULT_BOLD );
				break;
		}
	}

	private static Typeface loadTypeface( final Context context, String fileName ) {
		Typeface typeface = null;
		synchronized (AppConfig.typefaceCache) {
			// A failed load logs, returns null and caches nothing, so the next call retries the
			// asset.
			if (AppConfig.typefaceCache.containsKey(fileName) == false) {
				try {
					typeface = Typeface.createFromAsset(context.getAssets(), fileName);
					AppConfig.typefaceCache.put(fileName, typeface);
				}
				catch (Exception e) {
					AppLog.getInstance(context);
					AppLog.logException(e);
					return null;
				}
			}
			else {
				typeface = AppConfig.typefaceCache.get(fileName);
			}
		}
		return typeface;
	}

	public static String getDateFormatPattern( final Context context ) {
		SettingsStore sp = new SettingsStore(context);
		String pattern = "";
		// Values 0 to 8 pick the field order and separator; anything else, for example 9, gives
		// the same pattern as 3.
		switch (sp.getInt("KFFD")) {
			case 0:
				pattern = "MM/dd/yyyy";
				break;
			case 1:
				pattern = "dd/MM/yyyy";
				break;
			case 2:
				pattern = "yyyy/MM/dd";
				break;
			case 3:
				pattern = "MM.dd.yyyy";
				break;
			case 4:
				pattern = "dd.MM.yyyy";
				break;
			case 5:
				pattern = "yyyy.MM.dd";
				break;
			case 6:
				pattern = "MM-dd-yyyy";
				break;
			case 7:
				pattern = "dd-MM-yyyy";
				break;
			case 8:
				pattern = "yyyy-MM-dd";
				break;
			default:
				pattern = "MM.dd.yyyy";
				break;
		}
		return pattern;
	}

	public static void applyLanguage( final Context context ) {
		Configuration configuration;
		final SettingsStore sp = new SettingsStore(context);
		final String temp = sp.getString("KLA");
		// A stored non-empty KLA wins; otherwise the device language is matched, stored and
		// applied, with English as the fallback.
		if (temp.length() > 0) {
			final Locale locale = new Locale(temp);
			Locale.setDefault(locale);
			configuration = new Configuration();
			configuration.locale = locale;
			context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
		}
		else {
			String[] langCodes = { "en", "pl", "de", "fr", "it", "ru", "cn", "cz", "pt", "ro", "sk", "es", "hu", "si", "hr", "lv" };
			String cur = Locale.getDefault().getLanguage();
			if ((cur != null) && (cur.length() > 0)) {
				for (int i = 0; i < langCodes.length; i++) {
					// Case-insensitive exact match, so a device language of "de" is kept while
					// "ja" matches none of the 16 codes.
					if (cur.toLowerCase().equals(langCodes[i].toLowerCase())) {
						sp.putString("KLA", cur.toLowerCase());
						final Locale locale = new Locale(cur);
						Locale.setDefault(locale);
						configuration = new Configuration();
						configuration.locale = locale;
						context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
						break;
					}
				}
			}
			// Still empty only when no code matched; storing "en" sends the next call down the
			// first branch.
			if (sp.getString("KLA").equals("") == true) {
				sp.putString("KLA", "en");
				final Locale locale = new Locale("en");
				Locale.setDefault(locale);
				configuration = new Configuration();
				configuration.locale = locale;
				context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
			}
		}
	}
}
