/*
 * Reuses TrafficPagerAdapter's rebuild-on-change behaviour but serves AppExcludeFragment pages,
 * one per tab title from AppTrafficExcludeActivity.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.zaldeRia.apps.AppTrafficExcludeActivity;

public final class ExcludePagerAdapter extends TrafficPagerAdapter {

	final AppTrafficExcludeActivity	activity;

	public ExcludePagerAdapter(AppTrafficExcludeActivity a, FragmentManager fm) {
		super(fm);
		activity = a;
	}

	@Override
	public final Fragment getItem(int position) {
		return AppExcludeFragment.newInstance(position);
	}

	@Override
	public final int getCount() {
		return AppTrafficExcludeActivity.getTabTitles().length;
	}

	@Override
	public final CharSequence getPageTitle(int position) {
		// The modulo keeps the index inside the title array before upper-casing.
		return AppTrafficExcludeActivity.getTabTitles()[position % AppTrafficExcludeActivity.getTabTitles().length].toUpperCase();
	}
}
