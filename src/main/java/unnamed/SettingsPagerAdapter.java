/*
 * Base FragmentPagerAdapter that shows four pages, each a SettingsFragment created for its
 * position with the application context.
 */
package unnamed;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class SettingsPagerAdapter extends FragmentPagerAdapter {

	private int pageCount = 4;
	private Context appContext;

	public SettingsPagerAdapter(FragmentManager fm, Context context) {
		super(fm);
		// Keeps the application context instead of the passed one, so the adapter never holds on
		// to an activity.
		this.appContext = context.getApplicationContext();
	}

	@Override
	public Fragment getItem(int position) {
		return SettingsFragment.newInstance(position, appContext.getApplicationContext());
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager treat every existing page as changed on
		// notifyDataSetChanged and rebuild it.
		return POSITION_NONE;
	}

	@Override
	public int getCount() {
		return pageCount;
	}
}
