/*
 * Saves a configured widget and shows it when the save control is clicked. It applies the chosen
 * style and gathers the colours, transparency and font scale into a widget unit, which it appends
 * to the list in the "widgets" settings store. It then updates the widget with the preview bitmap
 * and a tap action, either opening the app or sending a refresh broadcast, and returns the widget
 * id as the result before closing.
 */
package unnamed;

import android.app.Activity;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import com.zaldeRia.base.WidgetUnit;
import com.zaldeRia.widget.ZaldeRiaWidgetBase;
import com.zaldeRia.widget.WidgetConfigurationBase;
import com.zaldeRiaTrial.R;

import java.lang.reflect.Type;
import java.util.concurrent.CopyOnWriteArrayList;

public final class WidgetSaveListener implements View.OnClickListener {
	final WidgetConfigurationBase configuration;
	
	public WidgetSaveListener(WidgetConfigurationBase configuration){
		this.configuration = configuration;
	}
	
	public final void onClick(View v) {
		// The configuration screen doubles as the Context for settings, resources and the widget
		// manager.
		Context context = this.configuration;	
		SettingsStore settings = new SettingsStore(context);
		String openOnClickSet = settings.getString("TWTO");
		
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_standard);
		
		int selectedFontIndex = this.configuration.widgetTypeSpinner.getSelectedItemPosition();

		// Runs before the preview text and bitmap are read below.
		WidgetConfigurationBase.selectStyle(this.configuration, selectedFontIndex);
		
		String previewText = WidgetConfigurationBase.getPreviewText(this.configuration);
		int appWidgetId = this.configuration.appWidgetId;
		int titleColor = this.configuration.getStandardBoldColorView().getColor();
		int accentColor = this.configuration.getAccentColorView().getColor();
		int standardColor = this.configuration.getStandardColorView().getColor();
		int backgroundColor = this.configuration.getBackgroundColorView().getColor();
		int backgroundTransparency = this.configuration.getBackgroundSeekBar().getProgress();
		float widgetSize = this.configuration.getFontScale();

		// Snapshot of the chosen values; this is what the saved list holds for each widget.
		WidgetUnit pref = new WidgetUnit(previewText, appWidgetId, titleColor, accentColor, standardColor, backgroundColor, backgroundTransparency, widgetSize);
		
		Type listType = new WidgetUnitListType(this).getType();

		// A second store, named "widgets", holds the saved list; the first one only supplied the
		// tap flag.
		settings = new SettingsStore(context, "widgets");
		CopyOnWriteArrayList<WidgetUnit> preferences = (CopyOnWriteArrayList<WidgetUnit>) settings.getObject("WGID", listType);
		
		// No saved list yet, as on the first save, so start an empty one.
		if(preferences == null){
			preferences = new CopyOnWriteArrayList<>();
		}
		
		// Appended without checking for an existing entry with this widget id, so saving the same
		// id twice stores two entries.
		preferences.add(pref);
		
		// The whole list is written back under the same key and type it was read with.
		settings.putObject("WGID", preferences, listType);
		
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		
		// Only exactly "Y" makes a tap open the app; a missing flag or any other value gives a
		// refresh tap instead.
		if(openOnClickSet != null && openOnClickSet.compareTo("Y") == 0){
			Intent clickIntent = new Intent(Intent.ACTION_MAIN, null);
	        clickIntent.setAction(ZaldeRiaWidgetBase.openAction);
	        clickIntent.addCategory(Intent.CATEGORY_LAUNCHER);
	        // Targets the ".ZaldeRia" activity in this package. NEW_TASK is needed because
	        // the widget starts it from outside an activity.
	        clickIntent.setComponent(new ComponentName(context.getApplicationContext().getPackageName(), context.getApplicationContext().getPackageName() + ".ZaldeRia"));
	        clickIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        
	        views.setOnClickPendingIntent(R.id.widget, PendingIntent.getActivity(context, 0, clickIntent, 0));
			views.setImageViewBitmap(R.id.ImageView01, WidgetConfigurationBase.getPreviewBitmap(this.configuration));
			appWidgetManager.updateAppWidget(this.configuration.appWidgetId, views);
		} else {
			// Explicit broadcast to the widget provider class carrying the refresh action.
			Intent clickIntent = new Intent(context, ZaldeRiaWidgetBase.class);
			clickIntent.setAction(ZaldeRiaWidgetBase.refreshAction);
			views.setImageViewBitmap(R.id.ImageView01, WidgetConfigurationBase.getPreviewBitmap(this.configuration));
			views.setOnClickPendingIntent(R.id.widget, PendingIntent.getBroadcast(context, 0, clickIntent, 0));
			appWidgetManager.updateAppWidget(this.configuration.appWidgetId, views);			
		}

		// The widget host needs RESULT_OK with the widget id to keep the new widget; finishing
		// without it would drop the widget.
		Intent resultValue = new Intent();                                        
		resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, this.configuration.appWidgetId);
		this.configuration.setResult(Activity.RESULT_OK, resultValue);                        
		this.configuration.finish();
	}
}
