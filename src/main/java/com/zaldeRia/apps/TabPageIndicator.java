/*
 * Keeps a scrolling row of tabs in step with a ViewPager. setViewPager builds one tab per adapter
 * page inside the single LinearLayout child and registers the indicator as the pager's page change
 * listener. From then on, onPageSelected marks the matching tab and centres it. onMeasure
 * recomputes maxTabWidth on every measure pass, before the tabs themselves are measured. The
 * static getters expose the pager, listener and width to code that holds only the indicator.
 */
package com.zaldeRia.apps;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import unnamed.TabClickListener;
import unnamed.TabView;
import unnamed.ViewPagerInterface;

/**
 * A row of tabs, one per page of a ViewPager, titled with the adapter's page titles. Tapping a tab
 * shows its page; turning to a page selects its tab and scrolls it into view.
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPagerInterface {

	/**
	 * Told when the tab of the page already shown is tapped again.
	 */
	public interface OnTabReselectedListener {
		void onTabReselected(int position);
	}

	/**
	 * The scroll view's only child; tabs are added in page order, so child index equals page
	 * index.
	 */
	private final LinearLayout tabLayout;
	private ViewPager pager;
	private OnTabReselectedListener tabListener;
	private int maxTabWidth;

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		// Fill viewport stretches the tab row to at least the view's width, so the weight-1 tabs
		// spread across the whole row when they fit.
		setFillViewport(true);
		tabLayout = new LinearLayout(context);
		addView(tabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Static accessors give read access to private state to code that receives only the indicator.
	 */
	public static int getMaxTabWidth(TabPageIndicator indicator) {
		return indicator.maxTabWidth;
	}

	public static ViewPager getPager(TabPageIndicator indicator) {
		return indicator.pager;
	}

	public static OnTabReselectedListener getTabListener(TabPageIndicator indicator) {
		return indicator.tabListener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With more than two tabs none is wider than 40% of the row, two share it, one is not capped.
		int count = tabLayout.getChildCount();
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// For a 1000 px row, three or more tabs give 400, two give 500, and one or none give -1.
		// It is set before super.onMeasure measures the tabs, so they see the new value.
		maxTabWidth = count > 2 ? (int) (width * 0.4f) : (count == 2 ? width / 2 : -1);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void setViewPager(ViewPager viewPager) {
		pager = viewPager;
		// setOnPageChangeListener keeps a single listener, so this replaces any earlier one on the
		// pager. The adapter must already be set, or getAdapter returns null and the loop throws.
		pager.setOnPageChangeListener(this);
		PagerAdapter adapter = pager.getAdapter();
		// Clearing first lets a second call rebuild the tabs instead of appending to them.
		tabLayout.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			TabView tab = new TabView(this, getContext());
			TabView.setSelectedIndex(tab, i);
			tab.setFocusable(true);
			tab.setText(adapter.getPageTitle(i));
			tab.setOnClickListener(new TabClickListener(this));
			// Width 0 with weight 1 makes the tabs share the row's width equally.
			tabLayout.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		// The listener fires only on later page changes, so this call selects the current page's
		// tab right away.
		onPageSelected(pager.getCurrentItem());
	}

	@Override
	public void onPageSelected(int position) {
		for (int i = 0; i < tabLayout.getChildCount(); i++)
			tabLayout.getChildAt(i).setSelected(i == position);
		// A null tab means the position has no tab, for example when the pager has no pages.
		// Centring example: tab left 600, width 200, view width 500 gives scroll 600 - 150 = 450,
		// putting the tab's centre at 250, mid-view.
		View tab = tabLayout.getChildAt(position);
		if (tab != null)
			smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
	}

	/**
	 * Only the settled page moves the selection; drag progress and scroll state are ignored.
	 */
	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
