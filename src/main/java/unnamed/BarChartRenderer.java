/*
 * Stores the settings that BillingChartView reads directly from its package-private fields:
 * titles, axis maxima, colours, Y label count, grid and value flags, and the X text labels. Series
 * colours and the chart title come through ChartSeriesBase.
 */
package unnamed;

import android.graphics.Color;

import java.util.Map;
import java.util.TreeMap;

/**
 * The look of a bar chart, read by BillingChartView. Both axes start at 0.
 */
public final class BarChartRenderer extends ChartSeriesBase {
	Orientation orientation = Orientation.HORIZONTAL;
	String xTitle = "";
	String yTitle = "";
	/**
	 * Both maxima start at 0 and the view divides by them, so they must be set to positive values
	 * before drawing.
	 */
	double xMax;
	double yMax;
	/**
	 * Target number of Y steps; the view picks a round step near yMax / yLabels.
	 */
	int yLabels = 5;
	int axesColor = Color.BLACK;
	int labelsColor = Color.BLACK;
	boolean showValues;
	boolean showGrid;
	/**
	 * A TreeMap keeps labels ordered by X, so they are drawn left to right; adding the same X
	 * again replaces its text.
	 */
	final Map<Double, String> xTextLabels = new TreeMap<Double, String>();

	public void setOrientation(Orientation orientation) { this.orientation = orientation; }
	public Orientation getOrientation() { return orientation; }

	public void setXTitle(String title) { xTitle = title; }
	public void setYTitle(String title) { yTitle = title; }

	public void setXAxisMax(double max) { xMax = max; }

	public void setYAxisMax(double max) { yMax = max; }

	public void setAxesColor(int color) { axesColor = color; }
	public void setLabelsColor(int color) { labelsColor = color; }

	public void setYLabels(int count) { yLabels = count; }

	public void addXTextLabel(double x, String text) { xTextLabels.put(x, text); }

	/** Writes each bar's value above it (the last animation frame). */
	public void showValues() { showValues = true; }

	public void setShowGrid(boolean show) { showGrid = show; }
	public void hideGrid() { showGrid = false; }
	/**
	 * Delegates to the inherited legend flag.
	 */
	public void showLegend() { setShowLegend(true); }

	// The axes start at 0 and the X labels are the text labels. The chart is drawn on a canvas
	// with margins of its own, anti-aliased, and takes no touch: these settings have nothing to set.
	public void applyXAxisDefaults() {}
	public void applyYAxisDefaults() {}
	public void setXLabels(int count) {}
	public void disablePan() {}
	public void disableZoom() {}
	public void setPanEnabled() {}
	public void setZoomEnabled() {}
	public void setClickable() {}
	public void setAntiAlias() {}
	public void applyMargins() {}
	public void applyCombinedStyle() {}
	public void applyLayout() {}
	public void finishSetup() {}
}
