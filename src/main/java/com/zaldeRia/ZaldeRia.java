/*
 * Main screen activity. onCreate sets up a full-screen layout with an overlaid action bar and
 * takes the shared AppConfig. The later lifecycle callbacks drive that config's network view.
 * onStart schedules an update, and when ServiceProxy reports activation on API 8 or later it also
 * starts a LoadTrafficTask. onPause stops refreshing, and onDestroy finishes the service binding.
 * The options menu switches between two layouts by activation state and routes items to refresh,
 * settings, about, logs and backup.
 */
package com.zaldeRia;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.zaldeRia.apps.AppTrafficPagerActivity;
import com.zaldeRia.gui.BaseView;
import com.zaldeRiaTrial.R;

import java.util.Objects;

import unnamed.AppConfig;
import unnamed.Dialogs;
import unnamed.LoadTrafficTask;
import unnamed.NetworkStateMonitor;
import unnamed.NetworkTrafficReader;
import unnamed.ServiceProxy;

public class ZaldeRia extends SherlockActivity {

	/**
	 * Null until onCreate and set back to null in onDestroy. The lifecycle callbacks check it
	 * first, but onOptionsItemSelected uses it without a check.
	 */
	private AppConfig dataManager;

	/**
	 * Holds the most recently created activity. onDestroy leaves it in place.
	 */
	private static ZaldeRia instance;

	private final int mode = 1;

	/**
	 * Decides which argument finishBinding gets in onDestroy and whether
	 * NetworkStateMonitor.updatePending is raised. It starts false.
	 */
	private boolean keepData = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Window features must be requested before setContentView, so this call stays ahead of the
		// layout.
		requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);

		// Full screen
		getWindow()
				.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Guarded because getSupportActionBar can return null. Otherwise the app icon is hidden in
		// the bar.
		if (getSupportActionBar() != null)
			getSupportActionBar().setDisplayShowHomeEnabled(false);
		// Set before the layout, so onStart can reach the application context through it.
		instance = this;

		setContentView(R.layout.main);

		dataManager = AppConfig.getInstance();
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (dataManager != null) {
			dataManager.getNetworkView();
			BaseView.setMenuState(0);
			dataManager.scheduleUpdate();
			// SDK_INT > 7 limits this to API level 8 and up. The task gets the application context
			// and runs with the argument "B".
			if (ServiceProxy.isActivated(instance.getApplicationContext())
					&& Build.VERSION.SDK_INT > 7) {
				AppTrafficPagerActivity activity = new AppTrafficPagerActivity();
				LoadTrafficTask t = new LoadTrafficTask(Objects.requireNonNull(activity));
				t.setContext(instance.getApplicationContext());
				t.execute("B");
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (dataManager != null) {
			// With keepData set, pending network updates are flagged before the binding is
			// finished with true. Otherwise the binding is finished with false.
			if (keepData) {
				NetworkStateMonitor.updatePending = true;
				ServiceProxy.finishBinding(true);
			} else
				ServiceProxy.finishBinding(false);
		}
		// Cleared after the binding is handled, so later callbacks on this object skip their
		// null-checked work.
		dataManager = null;
	}

	@Override
	protected void onPause() {
		if (dataManager != null) {
			// Runs before super.onPause, while the activity is still in the resumed state.
			dataManager.getNetworkView().refreshing = false;
			dataManager.getNetworkView().stopRefresh();
		}
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		MenuInflater inflater = getSupportMenuInflater();
		// Cleared and re-inflated on every prepare, so the menu follows the current activation
		// state: menu_full when activated, menu otherwise.
		menu.clear();
		if (ServiceProxy.isActivated(this))
			inflater.inflate(R.menu.menu_full, menu);
		else
			inflater.inflate(R.menu.menu, menu);

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Items are added in onPrepareOptionsMenu, so nothing is inflated here. Returning true
		// keeps the menu enabled.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);

		// Returns true for every item, handled or not. Refresh clears statsStarted on the network
		// view before scheduling the update.
		if (item.getItemId() == R.id.refresh) {
			dataManager.getNetworkView().statsStarted = false;
			dataManager.scheduleUpdate();
			Toast.makeText(getApplicationContext(), R.string.data_refreshed,
					Toast.LENGTH_SHORT).show();
		}

		else if (item.getItemId() == R.id.settings) {
			dataManager.getNetworkView();
			BaseView.setMenuState(0);
			startActivityForResult(new Intent(Intent.ACTION_PICK,
					Uri.parse("menu://settings")), 1);
		}

		else if (item.getItemId() == R.id.about) {
			Dialogs.buildAboutDialog(ZaldeRia.this).show();
		}

		else if (item.getItemId() == R.id.logs) {
			NetworkTrafficReader.getInstance().writeInterfaceReport(this);
		}

		else if (item.getItemId() == R.id.btn_backup) {
			startActivity(new Intent(Intent.ACTION_PICK, Uri
					.parse("backup://list")));
		}

		return true;
	}

	public static ZaldeRia getInstance() {
		return instance;
	}

	@Override
	public void startManagingCursor(Cursor c) {
		// Delegated only below HONEYCOMB (API 11). From that level on, cursors passed in are not
		// managed by the activity.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
			super.startManagingCursor(c);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Portrait is requested again on every configuration change.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
}
