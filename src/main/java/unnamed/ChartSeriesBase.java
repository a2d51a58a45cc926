/*
 * Holds how a chart looks, apart from its data: a list of colours read by index, a title, and
 * switches for the legend and value labels. Add colours in the same order as the series or slices
 * they belong to, since getSeries(i) looks them up by position only.
 */
package unnamed;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * What a chart looks like apart from its data: one colour per series (bar series or pie slice,
 * paired by index), the title, the legend and whether values are written on the chart.
 */
public class ChartSeriesBase {
	/**
	 * Its size is the count that ChartUtils.validate compares with the data.
	 */
	private final List<ChartColor> colors = new ArrayList<ChartColor>();
	private String title = "";
	private boolean legendVisible = true;
	/**
	 * Starts false, so values are not written on the chart until setShowLabels(true) is called.
	 */
	private boolean showLabels;

	public void add(ChartColor color) {
		colors.add(color);
	}

	public int getSeriesCount() {
		return colors.size();
	}

	public ChartColor getSeries(int i) {
		return colors.get(i);
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isLegendVisible() {
		return legendVisible;
	}

	public void setShowLegend(boolean visible) {
		legendVisible = visible;
	}

	public boolean isShowLabels() {
		return showLabels;
	}

	public void setShowLabels(boolean show) {
		showLabels = show;
	}

	/**
	 * The colours stay in the order added, since the labels pair with them by index; the ranges
	 * are computed while drawing.
	 */
	public void sortEntries() {
	}

	public void computeRanges() {
	}

	/**
	 * No chart here sets a background, so drawBox leaves the canvas as it is.
	 */
	public boolean isBackgroundVisible() {
		return false;
	}

	public int getBackgroundColor() {
		return Color.WHITE;
	}
}
