/*
 * Keeps the app's notifications in line with stored settings and current usage. Each refresh reads
 * preference keys through SettingsStore, and the elapsed transfer, day traffic and period end from
 * StatsHolder, then posts, replaces or cancels ids 1 to 4 in a fixed order. Subclasses supply only
 * the layout of the ongoing notification, through buildRemoteViews; which notifications show is
 * decided here. Most one-shot alerts store their sent flag before posting, so each fires once
 * until that flag is reset. The constructor runs the first refresh; release and clearAll take
 * notifications down.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.widget.RemoteViews;

import com.zaldeRia.ZaldeRia;
import com.zaldeRiaTrial.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Base for widgets that keep the app's notifications in step with settings and stats. Ids used: 1
 * is the ongoing main notification, 2 the limit/period/expired alerts, 3 the daily usage alert and
 * 4 the trial notice.
 */
public abstract class UsageNotifier implements Widget {

	/**
	 * Taken from the constructor's Context; every post and cancel made by this instance goes
	 * through it.
	 */
	private NotificationManager	notificationManager;

	/**
	 * Static and set only by postNotification, so a non-null value means some instance in this
	 * process has posted id 1. The not-activated branch of refresh checks this before cancelling.
	 */
	private static Notification	mainNotification;

	/**
	 * Holds the last id 2 alert, whether it was built for the limit or days alert in refresh or by
	 * postExpiredNotification.
	 */
	private static Notification	expiredNotification;

	/**
	 * The last daily usage alert, posted under id 3.
	 */
	private static Notification	usageNotification;

	/**
	 * Assigned by the subclass in buildRemoteViews; postNotification then sets its image and uses
	 * it as the notification's layout.
	 */
	protected RemoteViews		remoteViews;

	protected int				iconResId;

	/**
	 * Assigned before the first refresh, so every method here can use it once any instance has
	 * been built.
	 */
	protected static Context	appContext;

	/**
	 * The app's default preferences; every key read or written here goes through it.
	 */
	protected SettingsStore		settings;

	/**
	 * refresh() runs here, before any subclass constructor body or field initializer, so
	 * buildRemoteViews must not rely on state set there.
	 */
	public UsageNotifier(Context context)
	{
		// The static field is shared by every instance, so the last constructed widget's
		// application context is used everywhere.
		appContext = context.getApplicationContext();
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// This must be set before refresh on the next line, which reads preferences at once.
		settings = new SettingsStore(context);
		refresh();
	}

	/**
	 * Rebuilds the views on every call and reposts id 1 as an ongoing notification that "clear
	 * all" does not remove.
	 */
	@SuppressWarnings("deprecation")
	private void postNotification()
	{
		// On the first call remoteViews stays null until this returns, so the subclass must assign
		// it here or the next line throws NullPointerException.
		buildRemoteViews();

		// Runs after buildRemoteViews, so it overwrites whatever the subclass put in R.id.image.
		remoteViews.setImageViewResource(R.id.image, R.drawable.appicon);

		if (android.os.Build.VERSION.SDK_INT < 16)
		{
			// Below API 16 the status bar icon is the subclass's iconResId; from 16 on it is
			// always appicon.
			mainNotification = new Notification(iconResId, "", System.currentTimeMillis());

			// Tapping the notification opens the activity class imported above. Request code 0
			// with flags 0 gives every notification here the same PendingIntent for that activity.
			Intent intent = new Intent(appContext, ZaldeRia.class);
			PendingIntent contentIntent = PendingIntent.getActivity(appContext, 0, intent, 0);
			mainNotification.contentIntent = contentIntent;
			mainNotification.flags |= Notification.FLAG_NO_CLEAR;
			// ONGOING_EVENT places it with running items rather than with ordinary alerts.
			mainNotification.flags |= Notification.FLAG_ONGOING_EVENT;
			// No ticker text, so the frequent reposts from refresh show nothing scrolling in the
			// status bar.
			mainNotification.tickerText = null;
			mainNotification.contentView = remoteViews;
			// Posting again under id 1 replaces the earlier notification instead of adding
			// another.
			notificationManager.notify(1, mainNotification);
		}
		else
		{
			final Intent targetIntent = new Intent(appContext, ZaldeRia.class);
			final PendingIntent contentIntent = PendingIntent.getActivity(appContext, 0, targetIntent, 0);
			// setContent makes the subclass's RemoteViews the whole collapsed layout; no title or
			// text setters are used for id 1.
			final Notification notification = new Notification.Builder(appContext)
					.setContent(remoteViews)
					.setSmallIcon(R.drawable.appicon)
					.setContentIntent(contentIntent)
					.build();
			mainNotification = notification;
			// Flags are added to the built object, the same way as on the older path.
			mainNotification.flags |= Notification.FLAG_NO_CLEAR;
			mainNotification.flags |= Notification.FLAG_ONGOING_EVENT;
			mainNotification.tickerText = null;
			notificationManager.notify(1, mainNotification);
		}

	}

	/**
	 * Cancels id 1 whether or not this process has posted it, so one left by an earlier process
	 * goes too.
	 */
	private void cancelNotification()
	{
		notificationManager.cancel(1);
	}

	/** The service ends: its ongoing notification goes with it. */
	@Override
	public void release()
	{
		cancelNotification();
	}

	/**
	 * Order of checks: limit and period alerts (id 2), main notification (id 1), expired alert (id
	 * 2), daily usage (id 3), trial notice (id 4).
	 */
	@Override
	public final void refresh()
	{

		// When KIiN is -1, AN "N" cancels id 1, and any AN other than "Y" or "N" leaves it as it
		// is, in both branches below.
		String visiblePref = settings.getString("AN");
		// KIiN selects when id 1 shows: -1 defers to AN, 0 hides it, 1 always shows it, 2 needs
		// mobile or wifi in state "C", 3 needs mobile "C", 4 needs wifi "C".
		int kiiniPref = settings.getInt("KIiN");

		// notification about exceeded limit
		if (ServiceProxy.isActivated(appContext))
		{

			// Everything down to the matching else runs only for an activated copy: the limit and
			// days alerts, and the network-state rules for id 1.
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			Date expiryDate = StatsHolder.getInstance(appContext).getPeriodEndDate();
			Date today = new Date();

			int giveNotification = 0; // 1 if a notification is due

			// When MNSTD is unset it reads -1, so the threshold test then needs a negative elapsed
			// transfer.
			int mns = settings.getInt("MNSTD");
			String active = settings.getString("AAST");

			int dpns = settings.getInt("MNSTP");
			String dayNotified = settings.getString("KADC");
			String exceeded = settings.getString("MNST");
			// Read once and used both for the threshold test and for the id 2 text.
			Long elapsed = StatsHolder.getInstance(appContext).getMobileEntity().getElapsedTransfer();

			// Fires once elapsed transfer is at or below MNSTD. MNST is set to "Y" before posting,
			// so later refreshes skip it until MNST is reset.
			if (active.equals("Y") && elapsed <= mns && !exceeded.equals("Y"))
			{
				// MNST is written before posting, so the alert stays marked as sent even if the
				// post below fails.
				exceeded = "Y";
				settings.putString("MNST", exceeded);
				giveNotification = 1;
			}

			// notification about passed days
			long mdd = settings.getLong("MENDA");
			Calendar c = Calendar.getInstance();
			// MENDA is a millisecond timestamp; the Calendar only wraps it, so c.getTimeInMillis()
			// below equals mdd.
			c.setTimeInMillis(mdd);
			UnitValue elapsedTransferFormatted = null;
			// MNSTDD is the sent flag for the days alert. When MNSTP is unset it reads -1, so the
			// test below becomes now minus one day ≥ MENDA, and the alert waits until MENDA is a
			// day past.
			String dateNotified = settings.getString("MNSTDD");

			// 86400000 ms is one day. With MNSTP = 3 this fires once the MENDA time is within
			// 259,200,000 ms of now, and MNSTDD then blocks repeats.
			if (dayNotified.equals("Y") && today.getTime() + 86400000L * dpns >= c.getTimeInMillis()
					&& !dateNotified.equals("Y"))
			{
				dateNotified = "Y";
				settings.putString("MNSTDD", dateNotified);
				giveNotification = 1;
			}

			// Both alerts share id 2, so when both are due one notification covers them.
			if (giveNotification != 0)
			{

				// Formatted only when an alert is due; otherwise it stays null and is not read
				// outside this block.
				elapsedTransferFormatted = TrafficFormatter.formatBytesRounded(elapsed);
				String title = appContext.getString(R.string.notification_text_expired3);
				String regardingPhrase = appContext.getString(R.string.elapsed);
				String rest = appContext.getString(R.string.notification_days);

				// postExpiredNotification also posts under id 2 later in this refresh, and its
				// post replaces this one.
				int notificationId = 2;
				int daysLeft = 0;

				// Integer division truncates before rounding, and the +1 counts the partial day:
				// 36 hours left gives 1 + 1 = 2. An expiry that has already passed gives 0.
				if ((expiryDate.getTime() - today.getTime()) > 0)
				{
					// Edge cases: 1 ms left gives 0 + 1 = 1, and exactly 48 hours gives 2 + 1 = 3.
					daysLeft = Math.round((expiryDate.getTime() - today.getTime()) / 86400000) + 1;
				}
				if (android.os.Build.VERSION.SDK_INT < 16)
				{
					Intent intent2 = new Intent(appContext, ZaldeRia.class);
					PendingIntent contentIntent = PendingIntent.getActivity(appContext, 0, intent2, 0);
					// The content text is the elapsed phrase, the amount and its unit name, then a
					// newline and the count of days.
					expiredNotification = new Notification.Builder(appContext).setSmallIcon(R.drawable.appicon)
							.setTicker("Mobile Counter Notification").setContentTitle(title).setContentText(regardingPhrase + " "
							+ elapsedTransferFormatted.text + " " + elapsedTransferFormatted.unit.getName() + "\n "
							+ daysLeft + " " + rest).setContentIntent(contentIntent).build();
					// AUTO_CANCEL removes it when tapped, unlike id 1, which keeps NO_CLEAR.
					expiredNotification.flags |= Notification.FLAG_AUTO_CANCEL;
					expiredNotification.number = notificationId;
					expiredNotification.tickerText = title;
					notificationManager.notify(notificationId, expiredNotification);
				}
				else
				{
					final Intent targetIntent = new Intent(appContext, ZaldeRia.class);
					final PendingIntent contentIntent = PendingIntent.getActivity(appContext, 0, targetIntent, 0);
					final Notification notification = new Notification.Builder(appContext)
							.setContentTitle(title)
							.setContentText(regardingPhrase + " " + elapsedTransferFormatted.text + " "
									+ elapsedTransferFormatted.unit.getName() + "\n " + daysLeft + " " + rest)
							.setSmallIcon(R.drawable.appicon)
							.setContentIntent(contentIntent)
							.build();
					expiredNotification = notification;
					expiredNotification.flags |= Notification.FLAG_AUTO_CANCEL;
					expiredNotification.number = notificationId;
					expiredNotification.tickerText = title;
					notificationManager.notify(notificationId, expiredNotification);
				}

				// Vibrates for 1000 ms, once per alert posted, only when KEV is "Y".
				if (settings.getString("KEV").equals("Y"))
				{
					Vibrator v = (Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE);
					v.vibrate(1000);
				}
			}

			// These three feed only the id 1 decision below: WS and MS are compared with "C", and
			// KHIN with "Y".
			String kihinPref = settings.getString("KHIN");
			String wifiStatePref = settings.getString("WS");
			String mobileStatePref = settings.getString("MS");

			// With KIiN -1 and KHIN "Y", id 1 needs a network in state "C". With KHIN set to
			// anything else it always shows.
			if ((visiblePref.compareTo("Y") == 0 && kiiniPref == -1) || (kiiniPref > 0))
			{
				// KIiN 1 to 4 are tried before the -1 case. A KIiN above 4 matches neither test
				// and ends in the cancel below, so KIiN 5 always cancels.
				if ((kiiniPref == 1 || kiiniPref == 2 && (mobileStatePref.equals("C") || wifiStatePref.equals("C"))
						|| kiiniPref == 3 && mobileStatePref.equals("C") || kiiniPref == 4
								&& wifiStatePref.equals("C")))
				{
					postNotification();
				}
				else if ((kiiniPref == -1 && (kihinPref.compareTo("Y") == 0 && (wifiStatePref.equals("C") || mobileStatePref
						.equals("C")) || kihinPref.compareTo("Y") != 0)))
				{
					postNotification();
				}
				else
				{
					// Reached for KIiN 2 to 4 without the needed "C" state, for KIiN -1 with KHIN
					// "Y" and neither network "C", and for KIiN above 4.
					cancelNotification();
				}
			}
			else if (visiblePref.compareTo("N") == 0 || kiiniPref == 0)
			{
				// Reached when KIiN is 0, or when AN is "N" and KIiN is negative. For example,
				// KIiN -2 with AN "Y" passes both tests and leaves id 1 as it is.
				cancelNotification();
			}
		}
		else if (visiblePref.compareTo("Y") == 0 || kiiniPref > 0)
		{
			// Not activated: AN "Y" or any positive KIiN posts id 1 with no network check, and
			// here KIiN 0 does not stop AN "Y".
			postNotification();
		}
		else
		{
			if ((visiblePref.compareTo("N") == 0 || kiiniPref == 0) && (mainNotification != null))
			{
				// Unlike cancelNotification, this cancels only after postNotification has run in
				// this process, since only that sets mainNotification.
				notificationManager.cancel(1);
			}
		}

		// ASP and AWN decide when postExpiredNotification runs: AWN must be "Y" when activated,
		// and ASP anything but "Y" when not.
		String showExpiredPreference = settings.getString("ASP");
		String ugnpref = settings.getString("AWN");

		// notification about used-up data or an ended period
		if (ServiceProxy.isActivated(appContext) && ugnpref.equals("Y"))
		{
			// If the limit or days alert went out earlier in this refresh, a post here replaces it
			// under the same id 2.
			postExpiredNotification();
		}

		else if (ServiceProxy.isActivated(appContext) == false && showExpiredPreference.compareTo("Y") != 0)
		{
			postExpiredNotification();
		}

		// KAWI must be "Y", and the copy activated, for the daily alert to be checked at all.
		String kuiPref = settings.getString("KAWI");
		// Daily alert cycle driven by KIN. When KIN is "" or "Y", the alert is armed: KIN becomes
		// "N" and KILD and KILT record now and the current elapsed transfer. When KIN is "N", the
		// alert fires once day traffic reaches KIST, which is in the same units as getDayTraffic.
		if (ServiceProxy.isActivated(appContext) && (kuiPref.equals("Y")))
		{
			// KIST's unset value -1 fails this check, so the daily alert stays off until KIST is
			// positive.
			int kisPref = settings.getInt("KIST");
			if (kisPref > 0)
			{
				// Both arming and firing also need a positive elapsed transfer.
				long totalTransfer = StatsHolder.getInstance(appContext).getMobileEntity().getElapsedTransfer();
				long lastupdate = settings.getLong("KILD");
				Date lastupdateDate = new Date(lastupdate);
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
				Date lastDate;
				try
				{
					// Formatting and reparsing cuts KILD down to local midnight of its day. If
					// parsing fails, the time falls back to yesterday.
					lastDate = format.parse(format.format(lastupdateDate));
				} catch (ParseException e)
				{
					Calendar lastupdatecl = Calendar.getInstance();
					lastupdatecl.setTime(new Date());
					lastupdatecl.add(Calendar.DAY_OF_MONTH, -1);
					lastDate = lastupdatecl.getTime();
				}
				String todayNotifyPref = settings.getString("KIN");

				if (totalTransfer > 0 && (todayNotifyPref.equals("Y") || todayNotifyPref.equals("")))
				{
					// Arming needs the current time to be past local midnight of KILD's day.
					if (Calendar.getInstance().getTimeInMillis() > lastDate.getTime())
					{
						todayNotifyPref = "N";
						// KILD moves back to now, so the firing gate below compares against
						// today's midnight and passes on a later refresh once day traffic reaches
						// KIST.
						lastupdate = Calendar.getInstance().getTimeInMillis();
						settings.putString("KIN", todayNotifyPref);
						settings.putLong("KILD", lastupdate);
						settings.putLong("KILT", StatsHolder.getInstance(appContext)
								.getMobileEntity().getElapsedTransfer());
					}
				}
				else if (totalTransfer > 0 && todayNotifyPref.equals("N"))
				{
					// Fires on the first refresh where day traffic is at or above KIST; for
					// example, KIST 1000 with day traffic 1000 fires.
					if (Calendar.getInstance().getTimeInMillis() > lastDate.getTime()
							&& kisPref <= StatsHolder.getInstance(appContext).getMobileEntity().getDayTraffic())
					{
						UnitValue elapsedTransferFormatted = TrafficFormatter.formatBytesRounded(totalTransfer);
						UnitValue kistFormatted = TrafficFormatter.formatBytesRounded(kisPref);
						UnitValue dayTrafficFormatted = TrafficFormatter.formatBytesRounded(StatsHolder
								.getInstance(appContext).getMobileEntity().getDayTraffic());
						Date today = new Date();
						Date expiryDate = StatsHolder.getInstance(appContext).getPeriodEndDate();

						String rest = appContext.getString(R.string.notification_days);

						// Same rule as the id 2 alert: the whole days left plus one, or 0 once the
						// period end has passed.
						int daysLeft = (expiryDate.getTime() - today.getTime()) > 0 ? (Math
								.round((expiryDate.getTime() - today.getTime()) / 86400000) + 1) : 0;

						String textTitle = appContext.getString(R.string.used) + " ("
								+ appContext.getString(R.string.today) + "): " + dayTrafficFormatted.text + " "
								+ dayTrafficFormatted.unit.getName();

						String textContent = appContext.getString(R.string.elapsed_data) + " "
								+ elapsedTransferFormatted.text + " " + elapsedTransferFormatted.unit.getName() + ", "
								+ daysLeft + " " + rest;

						// Id 3 keeps this alert apart from ids 1 and 2, so it can show alongside
						// them.
						int notificationId = 3;
						if (android.os.Build.VERSION.SDK_INT < 16)
						{
							Intent intent2 = new Intent(appContext, ZaldeRia.class);
							PendingIntent contentIntent = PendingIntent
									.getActivity(appContext, 0, intent2, 0);

							usageNotification = new Notification.Builder(appContext).setSmallIcon(R.drawable.appicon)
									.setTicker("Mobile Counter Notification").setContentTitle(textTitle)
									.setContentText(textContent).setContentIntent(contentIntent).build();
							usageNotification.flags |= Notification.FLAG_AUTO_CANCEL;
							usageNotification.number = notificationId;
							usageNotification.tickerText = appContext.getString(R.string.notification_title);
							notificationManager.notify(notificationId, usageNotification);
						}
						else
						{
							final Intent targetIntent = new Intent(appContext, ZaldeRia.class);
							final PendingIntent contentIntent = PendingIntent.getActivity(appContext, 0, targetIntent, 0);
							final Notification notification = new Notification.Builder(appContext)
									.setContentTitle(textTitle)
									.setContentText(textContent)
									.setSmallIcon(R.drawable.appicon)
									.setContentIntent(contentIntent)
									.build();
							usageNotification = notification;
							usageNotification.flags |= Notification.FLAG_AUTO_CANCEL;
							usageNotification.number = notificationId;
							usageNotification.tickerText = appContext.getString(R.string.notification_title);
							notificationManager.notify(notificationId, usageNotification);
						}

						// KILD moves a day ahead, and its midnight becomes the next gate. An alert
						// fired at 22:00 therefore cannot re-arm until the following day begins,
						// so it shows at most once per calendar day.
						Calendar cn = Calendar.getInstance();
						cn.add(Calendar.DAY_OF_YEAR, 1);
						lastupdate = cn.getTimeInMillis();
						settings.putLong("KILD", lastupdate);
						todayNotifyPref = "Y";
						settings.putString("KIN", todayNotifyPref);

						// Vibrates only on the run that posts, since this block is skipped until
						// KIN is armed again.
						if (settings.getString("KEV").equals("Y"))
						{
							Vibrator v = (Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE);
							v.vibrate(1000);
						}
					}
				}
			}
		}

		// Only in the trial package. An empty KETN means the notice has not been shown yet; it is
		// set to "Y" first, so the notice posts once.
		if(appContext.getApplicationContext().getPackageName().equals("com.zaldeRiaTrial")){
			String showTrialExpiredNotification = settings.getString("KETN");
			// Depends only on activation, not on AN, KIiN or any alert switch above.
			if (ServiceProxy.isActivated(appContext) == false && showTrialExpiredNotification.equals("")) {
				showTrialExpiredNotification = "Y";
				settings.putString("KETN", showTrialExpiredNotification);
				int trialNotificationId = 4;
				if (android.os.Build.VERSION.SDK_INT < 16) {
					Intent trialIntent = new Intent(appContext, ZaldeRia.class);
					PendingIntent cIntent = PendingIntent.getActivity(appContext, 0, trialIntent, 0);
					Notification trialNotification = new Notification.Builder(appContext).setSmallIcon(R.drawable.appicon)
							.setTicker("Mobile Counter Notification").setContentTitle("Trial version expired !!!")
							.setContentText("You can buy Pro version on Google Play").setContentIntent(cIntent).build();
					trialNotification.flags |= Notification.FLAG_AUTO_CANCEL;
					// It carries both AUTO_CANCEL and ONGOING_EVENT, so it is placed with running
					// items yet goes away when tapped.
					trialNotification.flags |= Notification.FLAG_ONGOING_EVENT;
	
					trialNotification.number = trialNotificationId;
					trialNotification.tickerText = appContext.getString(R.string.notification_title);
					notificationManager.notify(trialNotificationId, trialNotification);
				} else {
					final Intent targetIntent = new Intent(appContext, ZaldeRia.class);
					final PendingIntent contentIntent = PendingIntent.getActivity(appContext, 0, targetIntent, 0);
					final Notification trialNotification = new Notification.Builder(appContext)
							.setContentTitle("Trial version expired !!!")
							.setContentText("You can buy Pro version on Google Play")
							.setSmallIcon(R.drawable.appicon)
							.setContentIntent(contentIntent)
							.build();
					trialNotification.flags |= Notification.FLAG_AUTO_CANCEL;
					trialNotification.flags |= Notification.FLAG_ONGOING_EVENT;
					trialNotification.number = trialNotificationId;
					trialNotification.tickerText = appContext.getString(R.string.notification_title);
					notificationManager.notify(4, trialNotification);
				}
			}
		}
	}
		
	// notification about used-up data or an ended period, shown once
	private void postExpiredNotification()
	{
		// The period end and elapsed transfer are read fresh from StatsHolder on each call.
		Date expiryDate = StatsHolder.getInstance(appContext).getPeriodEndDate();
		// MN must be exactly "N". This class never writes "N" to it, so after one alert it fires
		// again only once MN is "N" again.
		String exceededDataNotificationPref = settings.getString("MN");
		Long elapsed = StatsHolder.getInstance(appContext).getMobileEntity().getElapsedTransfer();

		// Fires when the elapsed transfer is at or below 0, or when the period ended more than a
		// day ago: with the period end at midnight of day D, the second case starts just after
		// midnight of D+1.
		if (((elapsed <= 0 || expiryDate.getTime() + 86400000 < new Date().getTime()) && exceededDataNotificationPref
				.compareTo("N") == 0))
		{
			// Marked before posting, so the alert counts as sent even if the post fails.
			exceededDataNotificationPref = "Y";
			settings.putString("MN", exceededDataNotificationPref);
			String textTitle, textContent;
			textTitle = appContext.getString(R.string.notification_title);
			textContent = appContext.getString(R.string.notification_text_expired2);

			// The same id 2 as the limit and days alerts, so this replaces either of them if it is
			// still shown.
			int notificationId = 2;
			if (android.os.Build.VERSION.SDK_INT < 16)
			{
				Intent intent2 = new Intent(appContext, ZaldeRia.class);
				PendingIntent contentIntent = PendingIntent.getActivity(appContext, 0, intent2, 0);
				expiredNotification = new Notification.Builder(appContext).setSmallIcon(R.drawable.appicon)
						.setTicker("Mobile Counter Notification").setContentTitle(textTitle).setContentText(textContent)
						.setContentIntent(contentIntent).build();
				expiredNotification.flags |= Notification.FLAG_AUTO_CANCEL;
				expiredNotification.number = notificationId;
				expiredNotification.tickerText = textTitle;
				notificationManager.notify(notificationId, expiredNotification);
			}
			else
			{
				final Intent targetIntent = new Intent(appContext, ZaldeRia.class);
				final PendingIntent contentIntent = PendingIntent.getActivity(appContext, 0, targetIntent, 0);
				final Notification notification = new Notification.Builder(appContext)
						.setContentTitle(textTitle)
						.setContentText(textContent)
						.setSmallIcon(R.drawable.appicon)
						.setContentIntent(contentIntent)
						.build();
				expiredNotification = notification;
				expiredNotification.flags |= Notification.FLAG_AUTO_CANCEL;
				expiredNotification.number = notificationId;
				expiredNotification.tickerText = textTitle;
				notificationManager.notify(notificationId, expiredNotification);
			}

			// Vibrates only when KEV is "Y", and only on the call that posts.
			if (settings.getString("KEV").equals("Y"))
			{
				Vibrator v = (Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE);
				v.vibrate(1000);
			}

		}
	}

	/**
	 * Cancels every notification this app has posted, including ids posted by other instances.
	 */
	@Override
	public final void clearAll()
	{
		notificationManager.cancelAll();
	}

	/**
	 * Must assign remoteViews (postNotification uses it right after this call) and iconResId (used
	 * as the icon below API 16).
	 */
	abstract void buildRemoteViews();

}
