/*
 * Builds a two-series bar chart of all-time totals from ServiceProxy.getAllTimeSeries(). Both
 * arrays are converted to the unit chosen for the larger maximum and scaled by the optional
 * period. The series whose first value equals that maximum is placed first. The result is drawn
 * with a three-position X axis in a BillingChartView kept in the public chart field. The
 * constructor stores the view, the preview flag and the period before buildChart runs.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.telephony.TelephonyManager;

import com.zaldeRia.ZaldeRia;
import com.zaldeRia.gui.BaseView;
import com.zaldeRiaTrial.R;

import java.util.ArrayList;
import java.util.List;

public final class TotalChartBuilder {
	public ChartView chart;
	boolean preview = false;
	int period = -1;
	BaseView view;

	public TotalChartBuilder(BaseView baseView, boolean preview, int... values) {

		this.view = baseView;
		this.preview = preview;
		if (values != null && values.length > 0) {
			// Only the first optional argument is used; without one, period stays -1.
			period = values[0];
		}
		buildChart();
	}

	private void buildChart() {

		// The first list is read as rx and the second as tx. Their lengths may differ, and each is
		// copied into its own array.
		ArrayList<ArrayList> values2 = ServiceProxy.getAllTimeSeries();
		ArrayList<Double> rxtxWiFi = new ArrayList<Double>();

		double rxr6[];
		double txt6[];
		// getAllTimeSeries must return at least two lists, or get(0) and get(1) throw.
		ArrayList<Double> rx6List = values2.get(0);
		ArrayList<Double> tx6List = values2.get(1);
		rxr6 = new double[rx6List.size()];
		txt6 = new double[tx6List.size()];

		for (int i = 0; i < rx6List.size(); i++) {
			rxr6[i] = rx6List.get(i);
		}
		for (int i = 0; i < tx6List.size(); i++) {
			txt6[i] = tx6List.get(i);
		}

		// The unit comes from the larger of the two maxima, so both series share one scale. For
		// example, an rx maximum in GB puts tx in GB too, even if tx alone would be shown in MB.
		double maxValue = Math.max(TrafficFormatter.maxOf(txt6),
				TrafficFormatter.maxOf(rxr6));

		UnitValue uv = TrafficFormatter.formatBytesRounded((float) maxValue);

		if (uv.unit.isKB()) {
			for (int i = 0; i < rx6List.size(); i++) {
				rxr6[i] = TrafficFormatter.toKilobytes(rxr6[i]);
			}
			for (int i = 0; i < tx6List.size(); i++) {
				txt6[i] = TrafficFormatter.toKilobytes(txt6[i]);
			}
		} else if (uv.unit.isMB()) {
			for (int i = 0; i < rx6List.size(); i++) {
				rxr6[i] = TrafficFormatter.toMegabytes(rxr6[i]);
			}
			for (int i = 0; i < tx6List.size(); i++) {
				txt6[i] = TrafficFormatter.toMegabytes(txt6[i]);
			}
		} else if (uv.unit.isGB()) {
			for (int i = 0; i < rx6List.size(); i++) {
				rxr6[i] = TrafficFormatter.toGigabytes(rxr6[i]);
			}
			for (int i = 0; i < tx6List.size(); i++) {
				txt6[i] = TrafficFormatter.toGigabytes(txt6[i]);
			}
		}
		// Both arrays are scaled by the same period/5 factor, so period 2 turns 10 into 4.
		if (period != -1 && period < 5) {
			for (int i = 0; i < txt6.length; i++) {
				txt6[i] = txt6[i] / 5.0 * period;
			}
			for (int i = 0; i < rxr6.length; i++) {
				rxr6[i] = rxr6[i] / 5.0 * period;
			}
		}
		String[] titlesWiFi;
		int[] colorsWiFi;

		List<double[]> valuesWiFi = new ArrayList<double[]>();
		// The first rx value is compared with maxValue: if they match, rx goes first with the
		// mobile (or CDMA) title. Otherwise, including when rx is empty, tx goes first with the
		// Wi-Fi title. The colors are the same in both branches, so whichever series comes first
		// takes the first color.
		if (!rx6List.isEmpty() && maxValue == rx6List.get(0)) {
			if (((TelephonyManager) ZaldeRia.getInstance().getSystemService(
					Context.TELEPHONY_SERVICE)).getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
				String[] arr = { "CDMA", ZaldeRia.getInstance()
						.getString(R.string.wifi_network) };
				titlesWiFi = arr;
			} else {
				String[] arr = { ZaldeRia.getInstance().getString(
						R.string.mobile_network),
						ZaldeRia.getInstance().getString(
								R.string.wifi_network) };
				titlesWiFi = arr;
			}

			int[] arr2 = { Color.rgb(0, 153, 204), Color.rgb(102, 153, 0) };
			colorsWiFi = arr2;

			valuesWiFi.add(rxr6);
			valuesWiFi.add(txt6);

		} else {
			if (((TelephonyManager) ZaldeRia.getInstance().getSystemService(
					Context.TELEPHONY_SERVICE)).getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
				String[] arr = { ZaldeRia.getInstance().getString(
						R.string.wifi_network), "CDMA" };
				titlesWiFi = arr;
			} else {
				String[] arr = { ZaldeRia.getInstance().getString(
						R.string.wifi_network),
						ZaldeRia.getInstance().getString(
								R.string.mobile_network) };
				titlesWiFi = arr;
			}

			int[] arr2 = { Color.rgb(0, 153, 204), Color.rgb(102, 153, 0) };
			colorsWiFi = arr2;
			valuesWiFi.add(txt6);
			valuesWiFi.add(rxr6);
		}
		// 1.5 times the rounded maximum, rounded up, so "2.4" gives 3.6 and then 4. A ceiling of 0
		// falls back to 10.
		double max = Float.parseFloat(uv.text) + Float.parseFloat(uv.text)/2;
		
		if (Math.ceil(max) == 0)
			max = 10;
		else 
			max = Math.ceil(max);
		
		BarChartRenderer renderer = createRenderer(colorsWiFi);
		renderer.setOrientation(Orientation.HORIZONTAL);
		// The preview title gets a "GSM/WIFI - " prefix. Both versions leave the X title empty.
		if (preview) {

			configureRenderer(renderer, "GSM/WIFI - "
					+ ZaldeRia.getInstance()
							.getString(R.string.total_chart_str), "", uv.unit.getName(), max);
		} else {

			configureRenderer(renderer, ZaldeRia.getInstance()
					.getString(R.string.total_chart_str), "", uv.unit.getName(), max);
		}

		// Three X labels and a single blank text label at 1.0, to match the X axis max of 3.0 set
		// in configureRenderer.
		renderer.setXLabels(3);
		if (preview) {
			renderer.setYLabels(5);
		} else {
			renderer.setYLabels(8);

		}

		renderer.addXTextLabel(1.0, "");

		// the full chart (animation finished) shows the values
		if (period >= 5) {
			renderer.showValues();
		}
		renderer.disablePan();
		renderer.disableZoom();
		renderer.setShowGrid(true);
		renderer.applyMargins();

		DataSet dataSet = createDataSet(titlesWiFi, valuesWiFi);
		ChartUtils.validate(dataSet, renderer);

		// Uses PREVIEW_DOUBLE for previews and DOUBLE_CHART otherwise.
		if (preview)
			chart = new BillingChartView(dataSet, renderer, ChartType.PREVIEW_DOUBLE);
		else {
			chart = new BillingChartView(dataSet, renderer, ChartType.DOUBLE_CHART);
		}
	}

	/**
	 * Pairs titles[i] with values.get(i). buildChart always passes two titles and two arrays.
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
	 * The X axis ends at 3.0 and the Y axis ends at max. Axes and labels are drawn black.
	 */
	private static void configureRenderer(BarChartRenderer renderer, String title,
			String x, String y, double max) {
		renderer.setTitle(title);
		renderer.setXTitle(x);
		renderer.setYTitle(y);
		renderer.applyXAxisDefaults();
		renderer.setXAxisMax(3.0);
		renderer.applyYAxisDefaults();
		renderer.setYAxisMax(max);
		renderer.setAxesColor(Color.BLACK);
		renderer.setLabelsColor(Color.BLACK);
	}
}
