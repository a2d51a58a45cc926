package unnamed;

/**
 * A chart that BaseView and the popup draw straight onto their canvas: the bar charts
 * (BillingChartView) and the pies (PieChart).
 */
public abstract class ChartView extends ChartRenderer {
}
