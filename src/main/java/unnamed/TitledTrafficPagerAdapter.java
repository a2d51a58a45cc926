/*
 * Pager adapter whose page count and page titles both come from the static
 * AppTrafficPagerActivity.getTabTitles(), so pages and tabs stay equal in number. Titles are
 * upper-cased using the default locale.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.zaldeRia.apps.AppTrafficPagerActivity;

/**
 * One page per tab title. Each page is a fragment created from its position.
 */
public final class TitledTrafficPagerAdapter extends TrafficPagerAdapter {

	final AppTrafficPagerActivity activity;

	public TitledTrafficPagerAdapter(AppTrafficPagerActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public final Fragment getItem(int position) {
		// The position is the only input, so the fragment has to rebuild its content from that
		// index alone.
		return AppTrafficFragment.newInstance(position);
	}

	@Override
	public final int getCount() {
		return AppTrafficPagerActivity.getTabTitles().length;
	}

	@Override
	public final CharSequence getPageTitle(int position) {
		// The modulo keeps the index inside the title array. Titles are shown upper-cased.
		return AppTrafficPagerActivity.getTabTitles()[position % AppTrafficPagerActivity.getTabTitles().length].toUpperCase();
	}

}
