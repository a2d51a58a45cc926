/*
 * On a tab click, switches the pager to the tab's index and reports a reselection when that tab
 * was already current.
 */
package unnamed;

import android.view.View;

import com.zaldeRia.apps.TabPageIndicator;

public final class TabClickListener implements View.OnClickListener {

	final TabPageIndicator indicator; 
	
	public TabClickListener(TabPageIndicator indicator) {
		this.indicator = indicator;
	}
	
	@Override
	public final void onClick(View v) {
		TabView tabView = (TabView)v;
		// Read before setCurrentItem, since afterwards both values would always match.
		int oldSelected = TabPageIndicator.getPager(indicator).getCurrentItem();
		final int newSelected = tabView.getIndex();
		TabPageIndicator.getPager(indicator).setCurrentItem(newSelected);
		if (oldSelected == newSelected && TabPageIndicator.getTabListener(indicator) != null) {
			TabPageIndicator.getTabListener(indicator).onTabReselected(newSelected);
		}
	}

}
