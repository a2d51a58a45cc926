/*
 * Collects entries in three parallel lists that add keeps at the same length, so index i refers to
 * one entry across names, values and labels.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Entries with a name, a value and a value label: the slices of a pie, or the bars of one series,
 * which build() places at x = 1, 2, 3...
 */
public final class SeriesBuilder {
	private final String title;
	private final List<String> names = new ArrayList<String>();
	private final List<Double> values = new ArrayList<Double>();
	private final List<String> valueLabels = new ArrayList<String>();

	public SeriesBuilder(String title) {
		this.title = title;
	}

	public void add(double value) {
		// The name is the 1-based position: the third value added is named "3" and gets an empty
		// label.
		add(String.valueOf(values.size() + 1), value, "");
	}

	public void add(String name, double value, String valueLabel) {
		names.add(name);
		values.add(value);
		valueLabels.add(valueLabel);
	}

	public int getItemCount() {
		return values.size();
	}

	public double getValue(int i) {
		return values.get(i);
	}

	public String getName(int i) {
		return names.get(i);
	}

	public String getValueLabel(int i) {
		return valueLabels.get(i);
	}

	public PointSeries build() {
		PointSeries series = new PointSeries(title);
		// Values [5, 7] become the points (1, 5) and (2, 7).
		for (int k = 0; k < values.size(); k++)
			series.add(k + 1, values.get(k));
		return series;
	}
}
