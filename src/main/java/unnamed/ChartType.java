/*
 * Bar chart variants. isPreview sorts them by name prefix, so PREVIEW, PREVIEW_DOUBLE and
 * PREVIEW_THRD count as previews.
 */
package unnamed;

/**
 * How a bar chart is shown: the PREVIEW types fill a cell of the stats overview (small text, no
 * axis titles, no legend), the others the whole panel. The series come from the DataSet.
 */
public enum ChartType {
	PREVIEW, STACKED, PREVIEW_DOUBLE, DOUBLE_CHART, PREVIEW_THRD, THREE_CHART;

	final boolean isPreview() {
		// Depends on the constant names, so renaming a constant can change its kind.
		return name().startsWith("PREVIEW");
	}
}
