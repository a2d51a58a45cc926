/*
 * Static checks run before a chart is built. They throw IllegalArgumentException for a null
 * argument or when the data count differs from the colour count.
 */
package unnamed;

/**
 * Checks that a chart's data and look belong together before it is built: the charts pair each
 * series (or slice) with the colour at the same index.
 */
final class ChartUtils {

	static void validate(DataSet dataset, BarChartRenderer renderer) {
		// Only the counts are compared; keeping the order matched is up to the caller.
		if (dataset == null || renderer == null || dataset.getSeriesCount() != renderer.getSeriesCount())
			throw new IllegalArgumentException("Each series needs one colour");
	}

	static void validate(SeriesBuilder entries, ChartSeriesBase slices) {
		if (entries == null || slices == null || entries.getItemCount() != slices.getSeriesCount())
			throw new IllegalArgumentException("Each slice needs one colour");
	}
}
