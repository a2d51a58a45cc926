/*
 * Supplies AppTrafficFragment pages to a view pager, positions 0 and 1, and rebuilds every page
 * whenever the data set changes.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;

public class TrafficPagerAdapter extends FragmentPagerAdapter {

	/**
	 * Subclasses override getCount instead of using this.
	 */
	private int	pageCount	= 2;

	public TrafficPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		return AppTrafficFragment.newInstance(position);
	}

	@Override
	public int getItemPosition( Object object ) {
		// refresh all fragments when data set changed
		return PagerAdapter.POSITION_NONE;
	}

	@Override
	public int getCount() {
		return pageCount;
	}
}
