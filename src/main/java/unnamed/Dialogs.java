/*
 * Builds two dialogs: a themed alert pointing to the Pro version, and an About dialog whose form
 * depends on the package name, on ServiceProxy activation state and on the KKA, KDEX and KDST
 * settings. Both store their builder in static fields, and buildAboutDialog also records its
 * context in dialogContext, so these fields hold whatever the latest call left. The About variants
 * share one changelog string, which is extended before it is shown.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldeRiaTrial.R;

import java.util.Date;

public final class Dialogs {
	
	public static Context dialogContext;
	
	/**
	 * Replaced on every buildProDialog call.
	 */
	public static AlertDialog.Builder builder;
	private static AlertDialog.Builder aboutBuilder;
	
	public static Dialog buildProDialog(Context context) {
		builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.my_theme));
		builder.setTitle("Available in PRO");
		builder.setMessage("Available in PRO version !!!");
		builder.setNegativeButton("Cancel", new NoOpListener());
		builder.setPositiveButton("Buy Pro", new BuyProClickListener(context));
		return builder.create();
	}
	
	public static Dialog buildAboutDialog(Context context) {
		dialogContext = context;
		String changelog = "\n" +
				" Recent changes: \n\n"+
				"Version 3.4\n"+
				"-Add week stats for app - popup dialog in app list\n"+
				"-Improve layout for statistics, app list\n"+
				"-Bug fixing (If some translation is wrong please send me via mail screenshot with wrong translation + new translation in your language.)\n";
				
		final SettingsStore settings = new SettingsStore(context);
		// The layout dialog is chosen when activation fails, or, on the trial package, when KKA
		// and KDEX are both empty and KDST is still later than the current time in milliseconds;
		// otherwise the plain alert further down is built.
		if ((context.getApplicationContext().getPackageName().equals("com.zaldeRiaTrial") && settings.getString("KKA").equals("") && settings.getString("KDEX").equals("") && settings.getLong("KDST") > new Date().getTime()) || !ServiceProxy.isActivated(context)) {
			// An inactive trial package gets the expiry note, and the trial package within its
			// KDST period gets the one-week note. Any other inactive package gets neither note,
			// only the feature list.
			if (!ServiceProxy.isActivated(context) && context.getApplicationContext().getPackageName().equals("com.zaldeRiaTrial")) {
				changelog += "\n\n TRIAL VERSION HAS EXPIRED!!!.\n\n You can buy Pro version on Google Play or you can still use lite version without options available in PRO.";
			} else if (context.getApplicationContext().getPackageName().equals("com.zaldeRiaTrial")){
				changelog += "\n\n PRO VERSION IS AVAILABLE FOR 1 WEEK, SO EVERYONE CAN TRY PRO VERSION BEFORE BUY. After this period only basic functionality will be available.";
			}
			changelog += "\n\nWHAT IN PAID VERSION:\n\n" +
					" -New widgets 2X1(WIFI, transfer limits, billing period - screenshots in market) \n" +
					" -New widgets 1X1(GSM, WIFI, transfer limits, billing period - screenshots in market) \n" +
					" -New layouts for notification (limit transfer, mobile, billing period) \n" +
					" -New statistics for app traffic \n " +
					"-Transfer used by application (req. android>2.1) \n " +
					"-Export/Import transfer to SD card \n " +
					"-Billing period calculation \n " +
					"-Option to not counting sent transfer \n" +
					"-Option to set alerts when transfer limit less than... (in MB, in days)  \n " +
					"-Option to enable vibration when transfer limit will be exceeded \n" +
					"-Show icon in notification only when enable GSM/WIFI  \n " +
					"-Set first day in week (Saturday, Sunday, Monday)  \n" +
					"-Set expiration period in days, weeks, months\n" +
					"-Option to count separately transfer for one WIFI SSID e.g to count hotspot traffic \n" +
					"-New statistics (for billing period, WIFI SSID) \n" +
					"-Separate counting for roaming data \n" +
					"-Option to disable counting for definied period \n" +
					"-Option to add not used transfer from last period to next \n\n" +
					"Please visit http://app-site.example/ to see comparation between lite and pro version";
			
			// Every view is looked up by id in maindialoglite, so those ids must exist there;
			// findViewById returns null otherwise, and the following call throws.
			Dialog dialog = new Dialog(context);
			dialog.setContentView(R.layout.maindialoglite);
			dialog.setTitle("About");
			dialog.setCancelable(true);
			
			final TextView content = (TextView)dialog.findViewById(R.id.TextView01);
			content.setText(changelog);
			
			ImageView imageView = (ImageView)dialog.findViewById(R.id.ImageView01);
			imageView.setImageResource(R.drawable.stg);
			imageView.setOnClickListener(new LogoClickListener(context));

			final Button buttonDismiss = (Button)dialog.findViewById(R.id.Button01);
			buttonDismiss.setOnClickListener(new DismissClickListener(dialog));

			final Button buttonPick = (Button)dialog.findViewById(R.id.Button02);
			buttonPick.setOnClickListener(new PickClickListener(context));
			
			final Button buttonFeedback = (Button)dialog.findViewById(R.id.Button03);
			buttonFeedback.setOnClickListener(new FeedbackClickListener(context));
			
			final Button buttonMailme = (Button)dialog.findViewById(R.id.Button04);
			buttonMailme.setOnClickListener(new ContactClickListener(context));
			
			final Button buttonWebsite = (Button)dialog.findViewById(R.id.Button05);
			buttonWebsite.setOnClickListener(new WebsiteClickListener(context));
			
			return dialog;
		} else if (ServiceProxy.isActivated(context)) {
			aboutBuilder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.my_theme));
			aboutBuilder.setTitle("About");
			aboutBuilder.setMessage(changelog);
			aboutBuilder.setCancelable(false);
			aboutBuilder.setNegativeButton("Cancel", new NoOpListener());
			aboutBuilder.setNeutralButton("Rate", new RateClickListener());
			return aboutBuilder.create();
		} else {
			return null;
		}
	}

}
