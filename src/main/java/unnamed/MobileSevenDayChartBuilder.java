/*
 * Builds a horizontal bar chart from the per-day values returned by ServiceProxy.getMobileValues()
 * and keeps it for getChart(). The constructor stores the preview flag and the optional period,
 * then calls buildChart. buildChart converts the raw values to the unit chosen for their maximum
 * and scales them by period. It then sets up a BarChartRenderer and wraps one series in a
 * BillingChartView. When getMobileValues() returns null, nothing is built and getChart() returns
 * null.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.telephony.TelephonyManager;

import com.zaldeRia.ZaldeRia;
import com.zaldeRiaTrial.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the last-seven-days mobile chart, with one bar per entry of ServiceProxy.getMobileValues().
 */
public final class MobileSevenDayChartBuilder {
	/**
	 * Stays null when getMobileValues() returns null.
	 */
	private ChartView chart;
	boolean preview = false;
	/**
	 * Comes from the first optional constructor argument, and -1 means none was given. Any other
	 * value below 5 shrinks the bars to period/5 of their height, and 5 or more turns on value
	 * labels.
	 */
	int period = -1;
	static int count = 0;

	public MobileSevenDayChartBuilder(boolean preview, int... values) {
		
		this.preview = preview;
		if (values != null && values.length > 0) {
			period = values[0];
		}
		// Runs last, so preview and period are already set when the chart is built.
		buildChart();
	}

	public final ChartView getChart() {
		return chart;
	}

	private void buildChart() {

		ArrayList<Double> values3 = new ArrayList<Double>();
		ArrayList<Double> dayValues = ServiceProxy.getMobileValues();
		if (dayValues != null) {

			// mobile values for the last 7 days
			double[] mobileValues;

			mobileValues = new double[dayValues != null ? dayValues.size() : 0];
			for (int i = 0; i < dayValues.size(); i++) {
				mobileValues[i] = dayValues.get(i);
			}

			// The unit is picked once from the largest raw value, and every value is then
			// converted to that same unit so all bars share one scale.
			UnitValue uv = TrafficFormatter.formatBytesRounded((float) TrafficFormatter.maxOf(mobileValues));

			if (uv.unit.isKB()) {
				for (int i = 0; i < dayValues.size(); i++) {
					mobileValues[i] = TrafficFormatter.toKilobytes(mobileValues[i]);
				}
			} else if (uv.unit.isMB()) {
				for (int i = 0; i < dayValues.size(); i++) {
					mobileValues[i] = TrafficFormatter.toMegabytes(mobileValues[i]);
				}
			} else if (uv.unit.isGB()) {
				for (int i = 0; i < dayValues.size(); i++) {
					mobileValues[i] = TrafficFormatter.toGigabytes(mobileValues[i]);
				}
			}

			// Example: period 2 turns a 10 MB bar into 10 / 5.0 * 2 = 4 MB. Period -1, or 5 and
			// above, leaves the values unchanged.
			if (period != -1 && period < 5) {
				for (int i = 0; i < mobileValues.length; i++) {
					mobileValues[i] = mobileValues[i] / 5.0 * period;
				}
			}
			String[] titles;

			// The series title is "CDMA" on CDMA phones, and the localized mobile network name
			// otherwise.
			if (((TelephonyManager) ZaldeRia.getInstance().getSystemService(
					Context.TELEPHONY_SERVICE)).getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
				titles = new String[] { "CDMA" };
			} else {
				titles = new String[] { ZaldeRia.getInstance().getString(R.string.mobile_network) };
			}

			List<double[]> list2 = new ArrayList<double[]>();
			list2.add(mobileValues);

			// The Y axis top is 1.5 times the rounded maximum in uv.text, rounded up, so text
			// "3.2" gives 4.8 and then 5. All-zero data gives a ceiling of 0, which falls back to
			// 10. This uses the unscaled maximum, so the axis stays the same for every period.
			double max = Float.parseFloat(uv.text) + Float.parseFloat(uv.text)/2;
			
			if (Math.ceil(max) == 0)
				max = 10;
			else 
				max = Math.ceil(max);
			
			BarChartRenderer renderer2 = createRenderer(new int[] { Color.rgb(102, 153, 0) });

			renderer2.setOrientation(Orientation.HORIZONTAL);
			if (preview) {
				configureRenderer(renderer2, "GSM - "
						+ ZaldeRia.getInstance()
								.getString(R.string.last7days),
						ZaldeRia.getInstance()
								.getString(R.string.stats_day), uv.unit
								.getName(), max);
			} else {
				configureRenderer(renderer2, ZaldeRia.getInstance()
						.getString(R.string.last7days)
						+ " (" + uv.unit.getName() + ")", ZaldeRia
						.getInstance().getString(R.string.stats_day),
						uv.unit.getName(), max);
			}
			// The X axis max of 8.0 set in configureRenderer leaves room for bars at positions 1
			// to 7. Position 1 reads "today" in the full view and "1" in the preview.
			renderer2.setXLabels(8);
			if (preview) {
				renderer2.setYLabels(5);
			} else {
				renderer2.setYLabels(8);

			}
			if (preview)
				renderer2.addXTextLabel(1.0, "1");
			else
				renderer2.addXTextLabel(1.0, ZaldeRia.getInstance()
						.getString(R.string.today));

			renderer2.addXTextLabel(2.0, "2");
			renderer2.addXTextLabel(3.0, "3");
			renderer2.addXTextLabel(4.0, "4");
			renderer2.addXTextLabel(5.0, "5");
			renderer2.addXTextLabel(6.0, "6");
			renderer2.addXTextLabel(7.0, "7");

			if (period >= 5) {
				renderer2.showValues();
			}
			renderer2.disablePan();
			renderer2.disableZoom();
			renderer2.setShowGrid(true);
			renderer2.applyMargins();

			// The single series is checked against the renderer before it goes into the view. The
			// chart type is PREVIEW for previews and STACKED otherwise.
			DataSet dataSet = createDataSet(titles, list2);
			ChartUtils.validate(dataSet, renderer2);
			if (preview)
				chart = new BillingChartView(dataSet, renderer2, ChartType.PREVIEW);
			else {
				chart = new BillingChartView(dataSet, renderer2, ChartType.STACKED);
			}
		}
	}

	/**
	 * Pairs titles[i] with values.get(i), so values must hold at least as many arrays as there are
	 * titles. Any extra arrays are ignored.
	 */
	private static DataSet createDataSet(String[] titles, List<double[]> values) {
		DataSet dataSet = new DataSet();
		int length = titles.length;
		for (int i = 0; i < length; ++i) {
			SeriesBuilder seriesBuilder = new SeriesBuilder(titles[i]);
			double[] currentValues = values.get(i);
			double[] ad = currentValues;
			int n2 = ad.length;
			for (int n = 0; n < n2; ++n) {
				double value = ad[n];
				seriesBuilder.add(value);
			}
			dataSet.addSeries(seriesBuilder.build());
		}
		return dataSet;
	}

	/**
	 * Adds one ChartColor per entry, in array order.
	 */
	private static BarChartRenderer createRenderer(int[] colors) {
		BarChartRenderer renderer = new BarChartRenderer();
		int length = colors.length;
		for (int i = 0; i < length; ++i) {
			ChartColor r = new ChartColor();
			r.setColor(colors[i]);
			renderer.add(r);
		}
		return renderer;
	}

	/**
	 * Sets the titles and axis ranges: the X axis ends at 8.0 and the Y axis ends at max. Axes and
	 * labels are drawn black.
	 */
	private static void configureRenderer(BarChartRenderer renderer, String title,
			String x, String y, double max) {
		renderer.setTitle(title);
		renderer.setXTitle(x);
		renderer.setYTitle(y);
		renderer.applyXAxisDefaults();
		renderer.setXAxisMax(8.0);
		renderer.applyYAxisDefaults();
		renderer.setYAxisMax(max);
		renderer.setAxesColor(Color.BLACK);
		renderer.setLabelsColor(Color.BLACK);

	}
}
