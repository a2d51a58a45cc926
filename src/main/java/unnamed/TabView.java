/*
 * Tab label drawn with vpiTabPageIndicatorStyle that remembers its index for TabClickListener and
 * is capped in width by its indicator.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zaldeRia.apps.TabPageIndicator;
import com.zaldeRiaTrial.R;

public final class TabView extends TextView {

	private int selectedIndex;

	final TabPageIndicator indicator;

	/**
	 * Static setter used to assign the index that getIndex returns.
	 */
	public static void setSelectedIndex(TabView tabView, int value) {
		tabView.selectedIndex = value;
	}

	public TabView(TabPageIndicator indicator, Context context) {
		super(context, null, R.attr.vpiTabPageIndicatorStyle);
		this.indicator = indicator;
	}

	/**
	 * Measures normally, then re-measures at exactly the indicator's max width when the tab came
	 * out wider. With a max of 120 and a natural width of 200, the tab becomes 120 wide. A max of
	 * 0 or less means no cap.
	 */
	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		if (TabPageIndicator.getMaxTabWidth(indicator) > 0 && super.getMeasuredWidth() > TabPageIndicator.getMaxTabWidth(indicator)) {
			super.onMeasure(View.MeasureSpec.makeMeasureSpec(TabPageIndicator.getMaxTabWidth(indicator), View.MeasureSpec.EXACTLY),
					heightMeasureSpec);
		}
	}

	public final int getIndex() {
		return selectedIndex;
	}
}
