/*
 * Ordered list of bar series. Index i here pairs with colour i in the renderer, and
 * ChartUtils.validate checks that the counts match.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The series of a bar chart, drawn side by side in the order they were added.
 */
public final class DataSet {
	private final List<PointSeries> series = new ArrayList<PointSeries>();

	public void addSeries(PointSeries s) {
		series.add(s);
	}

	public int getSeriesCount() {
		return series.size();
	}

	public PointSeries getSeries(int i) {
		return series.get(i);
	}
}
