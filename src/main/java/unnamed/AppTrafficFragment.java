/*
 * Shows one page of per-app traffic rows and holds the state a tap produces. Page 0 reads
 * AppTrafficPagerActivity.userApps and other pages its systemApps. AppItemClickListener stores the
 * tapped row in the static selectedApp, and TrafficLoadTask fills todayTotal and weekTotal in the
 * background, then reads them back in onPostExecute.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragment;
import com.zaldeRia.apps.AppTrafficPagerActivity;

import java.util.ArrayList;

public final class AppTrafficFragment extends SherlockFragment {

	public int				position;
	/**
	 * Written by TrafficLoadTask.doInBackground and read by its onPostExecute.
	 */
	long					todayTotal	= 0L;
	long					weekTotal	= 0L;
	/**
	 * Static, so one selection is shared by all pages; a tap on any page replaces it.
	 */
	public static AppTraffic		selectedApp;

	public static AppTrafficFragment newInstance(int position) {
		AppTrafficFragment f = new AppTrafficFragment();
		f.position = position;
		return f;
	}

	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// A fragment the system recreates gets its page back from the saved state.
		if (savedInstanceState != null) position = savedInstanceState.getInt("position", position);
		final ListView myList = new ListView(this.getActivity());
		myList.setOnItemClickListener(new AppItemClickListener(this));
		int[] colors = { Color.rgb(100, 100, 100), Color.rgb(100, 100, 100) };
		GradientDrawable divider = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, colors);
		myList.setDivider(divider);
		myList.setDividerHeight(1);
		AppUsageAdapter adapter;
		if (position == 0) {
			// A null list becomes an empty page instead of failing.
			adapter = new AppUsageAdapter(this.getActivity(), (AppTrafficPagerActivity.userApps != null ? AppTrafficPagerActivity.userApps.toArray() : new ArrayList<AppTraffic>().toArray()), position);
			myList.setAdapter(adapter);
		}
		else {
			adapter = new AppUsageAdapter(this.getActivity(), (AppTrafficPagerActivity.systemApps != null ? AppTrafficPagerActivity.systemApps.toArray() : new ArrayList<AppTraffic>().toArray()), position);
			myList.setAdapter(adapter);
		}
		LinearLayout ll = new LinearLayout(this.getActivity());
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		ll.setLayoutParams(linearParams);
		ll.setGravity(Gravity.TOP);
		ll.addView(myList);
		return ll;
	}

	@Override
	public final void onSaveInstanceState(Bundle b)
	{
		super.onSaveInstanceState(b);
		// Saved so that onCreateView restores the same page.
		b.putInt("position", position);
		if (b.isEmpty()) {
			b.putBoolean("bug:fix", true);
		}
	}
}
