/*
 * Page-change listener that can also be given the ViewPager it follows.
 */
package unnamed;

import android.support.v4.view.ViewPager;

public abstract interface ViewPagerInterface extends ViewPager.OnPageChangeListener{
	void setViewPager(ViewPager mViewPager) ;
}
