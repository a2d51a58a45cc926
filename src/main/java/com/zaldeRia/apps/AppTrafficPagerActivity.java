/*
 * Screen that lists per-app traffic in two tabs, user and system apps, with a filter label and a
 * sort label above the pager. App data lives in static lists. onCreate starts a LoadTrafficTask
 * behind a progress dialog only when both lists are null; otherwise it just refreshes the adapter.
 * updateTitles rebuilds the two labels from the KAPSD (days back) and KASO (sort order) settings,
 * and refreshLabels exposes it to other code. The menu reloads the list, closes the screen, or
 * opens sort and filter dialogs whose save buttons are handled by listener classes.
 */
package com.zaldeRia.apps;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.zaldeRiaTrial.R;

import java.util.ArrayList;

import unnamed.AppConfig;
import unnamed.AppTraffic;
import unnamed.Dialogs;
import unnamed.LoadTrafficTask;
import unnamed.PagerLoadListener;
import unnamed.RadioClickListener;
import unnamed.RefreshAction;
import unnamed.SaveIntervalClickListener;
import unnamed.SeekBarListener;
import unnamed.ServiceProxy;
import unnamed.SettingsStore;
import unnamed.TrafficPagerAdapter;
import unnamed.TitledTrafficPagerAdapter;
import unnamed.ViewPagerInterface;

public class AppTrafficPagerActivity extends SherlockFragmentActivity {
	
	public TrafficPagerAdapter pagerAdapter;
	ViewPager pager;
	ViewPagerInterface tabIndicator;
	/**
	 * Static, so loaded data outlives an activity instance. onCreate skips loading when either
	 * list is non-null.
	 */
	public static ArrayList<AppTraffic> userApps, systemApps;
	private static String tabTitles[];
	private ProgressDialog progressDialog;
	private static AppTrafficPagerActivity instance;
	private static String tag = "R";
	/**
	 * Holds only the task started from onCreate. The refresh item starts a separate task that is
	 * not stored here.
	 */
	public LoadTrafficTask appLoader;
	TextView filterTitle, sortTitle;
	 
	public static String[] getTabTitles() {
		return tabTitles;
	}
	
	/**
	 * This static setter and the getter below give code holding the activity access to its private
	 * progress dialog.
	 */
	public static void setProgressDialog(AppTrafficPagerActivity ac,ProgressDialog pd) {
		ac.progressDialog = pd;
	}
	
	public static ProgressDialog getProgressDialog(AppTrafficPagerActivity ac) {
		return ac.progressDialog;
	}

	public static String getTag() {
		return tag;
	}
	
	public static AppTrafficPagerActivity getActivity() {
		return instance;
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		
		// Full screen is requested before the layout is set.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		if (getSupportActionBar()!=null)
			getSupportActionBar().setDisplayShowHomeEnabled(false);
		
		super.onCreate(savedInstanceState);
        setContentView(R.layout.applist);
        
        // Names for tabs
        tabTitles = new String[] {getString(R.string.applist_tab_user_title),
        		getString(R.string.applist_tab_system_title)};
        
        instance = this;
        // Initialisation adapters and views
        pagerAdapter = new TitledTrafficPagerAdapter(this, getSupportFragmentManager());
        
        filterTitle = (TextView)findViewById(R.id.filter_title);
        sortTitle = (TextView)findViewById(R.id.sort_title);
        
        // Safe to call before the pager exists, because it only touches the two title views found
        // just above.
        updateTitles();
        
        pager = (ViewPager)findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);
        tabIndicator = (TabPageIndicator)findViewById(R.id.indicator);
        tabIndicator.setViewPager(pager);
        
        // Example: on the first open both lists are null, so the dialog shows and the task runs. A
        // later open after a load reuses the lists and only notifies the adapter.
        if (userApps==null && systemApps==null) {
            progressDialog = ProgressDialog.show(this,
                    getString(R.string.appslist_progresbar_title),
                    getString(R.string.applist_progressbar_content), true);
            appLoader = new LoadTrafficTask(this);
            appLoader.setContext(this.getApplicationContext());
            appLoader.execute();
        } else {
        	pagerAdapter.notifyDataSetChanged();
        	updateTitles();
        }
        
    }
	
	@Override
	protected void onPause() {
		if (progressDialog!=null)
			progressDialog.dismiss();
		ServiceProxy.finishBinding(false);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (progressDialog!=null && !progressDialog.isShowing())
			progressDialog.dismiss();
		ServiceProxy.finishBinding(false);
		appLoader = null;
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.menuapps, menu);

		return true;
	}
	
	/**
	 * Static entry point to updateTitles for code that holds the activity.
	 */
	public static void refreshLabels(AppTrafficPagerActivity a) {
		a.updateTitles();
	}
	
	private void updateTitles() {
		SettingsStore sstore = new SettingsStore(getApplicationContext());
		// KAPSD is a day count. Zero or less makes the filter label read "today".
		int i = sstore.getInt("KAPSD");
		if (i>0) {
			String str;
			// calculating date
			java.util.Calendar cal = java.util.Calendar.getInstance();
			cal.setTime(new java.util.Date());
			// Example: with KAPSD set to 6, the label shows the date six days before now, in the
			// pattern from AppConfig.
			cal.add(java.util.Calendar.DAY_OF_YEAR, -i);
			java.text.SimpleDateFormat format = new java.text.SimpleDateFormat(
					AppConfig
							.getDateFormatPattern(getApplicationContext()));
			str = format.format(cal.getTime());
			filterTitle.setText(getString(R.string.menu_filter_app) + ": " + getString(R.string.m_date_period_since) + " " + str);
		} else 
			filterTitle.setText(getString(R.string.menu_filter_app) + ": " + getString(R.string.m_date_period_since) + " " + getString(R.string.today));
		
		sstore.getInt("KASO");
		i = sstore.getInt("KASO");
		// Cases -1, 1, 2 and 3 map to total, mobile, Wi-Fi and app name. Any other value leaves
		// the sort label unchanged.
		switch (i) {
			case -1:
				sortTitle.setText(getString(R.string.sort_app) + ": " + getString(R.string.total_chart_str));
				break;
			case 1:
				sortTitle.setText(getString(R.string.sort_app) + ": " + getString(R.string.mobile_network));
				break;
			case 2:
				sortTitle.setText(getString(R.string.sort_app) + ": " + getString(R.string.wifi_network));
				break;
			case 3:
				sortTitle.setText(getString(R.string.sort_app) + ": " + getString(R.string.appslist_column_apps));
				break;
		}
		
	}
		
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
				
		if (item.getItemId()==R.id.refreshapps) {
			// Stored in progressDialog, so onPause and getProgressDialog see the dialog for this
			// reload.
			progressDialog = ProgressDialog.show(instance,
	                getString(R.string.appslist_progresbar_title),
	                getString(R.string.applist_progressbar_content), true);
				
			LoadTrafficTask loadTask = new LoadTrafficTask(this);
	        loadTask.setContext(this.getApplicationContext());
	        // Runs with the tag "R" as its argument, while the load in onCreate runs with none.
	        loadTask.execute(tag);
		} else if (item.getItemId()==R.id.closeapps) {
			finish();
		} else if (item.getItemId()==R.id.appsort) {
			Context context = instance;
			// Passed to RadioClickListener together with the radio group, context and dialog, and
			// that listener handles the save button.
			PagerLoadListener listener = new PagerLoadListener(this); 
			final Dialog dialog = new Dialog(context);
			dialog.setContentView(R.layout.appssort);
			dialog.setTitle(context.getString(R.string.sort_app));
			dialog.setCancelable(true);
			RadioGroup rg = (RadioGroup) dialog.findViewById(R.id.sortid);
			Button btnsave = (Button) dialog.findViewById(R.id.Button_sort);
			RadioButton rb; 
			SettingsStore sstore = new SettingsStore(context);
			sstore.getInt("KASO");
			int i = sstore.getInt("KASO");
			// Unlike the sort label, any value other than 1, 2 or 3, including -1, checks the All
			// option.
			switch (i) {
				case 1:
					rb = (RadioButton) dialog.findViewById(R.id.radioGsm);
					rb.setChecked(true);
					break;
				case 2:
					rb = (RadioButton) dialog.findViewById(R.id.radioWifi);
					rb.setChecked(true);
					break;
				case 3:
					rb = (RadioButton) dialog.findViewById(R.id.radioName);
					rb.setChecked(true);
					break;
				default:
					rb = (RadioButton) dialog.findViewById(R.id.radioAll);
					rb.setChecked(true);
					break;
			}
			btnsave.setOnClickListener(new RadioClickListener(rg, context, listener, dialog));
			dialog.show();
		} else if (item.getItemId()==R.id.filter) {
			RefreshAction action = new RefreshAction(this);
			// The static field on Dialogs is pointed at this activity before the filter dialog
			// opens.
			Dialogs.dialogContext = this;
			final Dialog dialog = new Dialog(this); 
			dialog.setContentView(R.layout.appfilter);
			dialog.setTitle(getString(R.string.menu_filter_app));
			dialog.setCancelable(true);
			SeekBar sb = (SeekBar)dialog.findViewById(R.id.filter_days);
			// A max of 29 gives the positions 0 to 29.
			sb.setMax(29);
			TextView tv = (TextView)dialog.findViewById(R.id.filter_desc);
			SettingsStore sstore = new SettingsStore(this);
			int i = sstore.getInt("KAPSD");
			// For a stored value above 0 the text shows i+1 days, so a stored 6 reads "7" days.
			// Zero or less reads "today".
			if (i>0)
				tv.setText(String.valueOf(i+1)+" "+getString(R.string.notification_days));
			else 
				tv.setText(getString(R.string.today));

			// A negative stored value leaves the bar at its default position.
			if (i>=0)
				sb.setProgress(i);
			sb.setOnSeekBarChangeListener(new SeekBarListener(tv, this));
			Button btnsave = (Button) dialog.findViewById(R.id.Button_filter);
			// The save listener gets the seek bar and the RefreshAction built around this
			// activity.
			btnsave.setOnClickListener(new SaveIntervalClickListener(this, sb, action, dialog));
			dialog.show();
		}

		return true;
	}

	public static AppTrafficPagerActivity getInstance() {
		return instance;
	}
	
}
