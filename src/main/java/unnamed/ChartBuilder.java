/*
 * Builds a horizontal bar chart of monthly traffic for mobile, wifi and an optional third series,
 * and stores the resulting view in the public chart field. The constructor stores its arguments
 * and then runs the whole build. Series from ServiceProxy.getMonthSeries are copied into arrays
 * and converted into one unit chosen from the mobile and wifi peak. For early animation frames
 * they are also scaled down. Titles, colors and series order are then picked, a renderer is
 * configured, and dataset and renderer are validated before the chart view is created.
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

public final class ChartBuilder {
	
	/**
	 * Selects the compact layout: a shorter title, numeric bar labels, five Y labels and a preview
	 * chart type.
	 */
	boolean preview = false;
	public ChartView chart;
	/**
	 * Animation frame, or -1 when none was passed. Frames below 5 shrink the bars, and frames of 5
	 * or more show values on them.
	 */
	int displayCount = -1;
	BaseView view;
	
	/**
	 * Only the first vararg is read, and a null or empty array keeps -1. The chart is built here,
	 * so chart is set before the constructor returns.
	 */
	public ChartBuilder(BaseView view, boolean preview, int... displayCount) {
		this.view = view;
		this.preview = preview;
		if (displayCount != null && displayCount.length > 0)
			this.displayCount = displayCount[0];
		buildChart();
	}

	private void buildChart()
	{
		SettingsStore settingsStore = new SettingsStore(ZaldeRia.getInstance());
		String khe = settingsStore.getString("KHE");
		// The third series is shown only when the KHE setting is exactly "Y".
		boolean threeChart = (khe.equals("Y") ? true : false);
		ArrayList<ArrayList> mainCollection = ServiceProxy.getMonthSeries();
		ArrayList<Double> valuesHotspot = new ArrayList<Double>();
		// getMonthSeries must return at least two lists: index 0 is mobile and index 1 is wifi.
		// A third list is optional.
		ArrayList<Double> valuesMobile = mainCollection.get(0);
		ArrayList<Double> valuesWifi = mainCollection.get(1);
		if (mainCollection.size() == 3)
			valuesHotspot = mainCollection.get(2);
		
		double[] mobileSeries = new double[valuesMobile.size()];
		double[] wifiSeries = new double[valuesWifi.size()];
		double[] hotspotSeries = new double[valuesWifi.size()];
		for (int i = 0; i < valuesMobile.size(); i++)
		{
			mobileSeries[i] = valuesMobile.get(i);
		}

		for (int i = 0; i < valuesWifi.size(); i++)
		{
			wifiSeries[i] = valuesWifi.get(i);
		}
		for (int i = 0; i < valuesHotspot.size(); i++)
		{
			hotspotSeries[i] = valuesHotspot.get(i);
		}
		
		// Every series is converted into the unit that formatBytesRounded picks for this peak, so
		// the bars and the axis title share one unit.
		double maxY = Math.max(TrafficFormatter.maxOf(wifiSeries), TrafficFormatter.maxOf(mobileSeries));
		UnitValue maxYFormatted = TrafficFormatter.formatBytesRounded((float) maxY);
		
		// If the unit is none of KB, MB or GB, the series keep their raw values.
		if (maxYFormatted.unit.isKB())
		{
			for (int i = 0; i < valuesMobile.size(); i++)
				mobileSeries[i] = TrafficFormatter.toKilobytes(mobileSeries[i]);
			for (int i = 0; i < valuesWifi.size(); i++)
				wifiSeries[i] = TrafficFormatter.toKilobytes(wifiSeries[i]);
			for (int i = 0; i < valuesHotspot.size(); i++)
				hotspotSeries[i] = TrafficFormatter.toKilobytes(hotspotSeries[i]);
		}
		else if (maxYFormatted.unit.isMB())
		{
			for (int i = 0; i < valuesMobile.size(); i++)
				mobileSeries[i] = TrafficFormatter.toMegabytes(mobileSeries[i]);
			for (int i = 0; i < valuesWifi.size(); i++)
				wifiSeries[i] = TrafficFormatter.toMegabytes(wifiSeries[i]);
			for (int i = 0; i < valuesHotspot.size(); i++)
				hotspotSeries[i] = TrafficFormatter.toMegabytes(hotspotSeries[i]);
		}
		else if (maxYFormatted.unit.isGB())
		{
			for (int i = 0; i < valuesMobile.size(); i++)
				mobileSeries[i] = TrafficFormatter.toGigabytes(mobileSeries[i]);
			for (int i = 0; i < valuesWifi.size(); i++)
				wifiSeries[i] = TrafficFormatter.toGigabytes(wifiSeries[i]);
			for (int i = 0; i < valuesHotspot.size(); i++)
				hotspotSeries[i] = TrafficFormatter.toGigabytes(hotspotSeries[i]);
		}
		
		// Frames 0 to 4 multiply every value by frame/5. For example, frame 2 turns 10.0 into 10.0
		// / 5 * 2 = 4.0, so repeated builds with rising frames grow the bars.
		if (displayCount != -1 && displayCount < 5)
		{
			for (int i = 0; i < wifiSeries.length; i++)
				wifiSeries[i] = wifiSeries[i] / 5d * displayCount;
			for (int i = 0; i < mobileSeries.length; i++)
				mobileSeries[i] = mobileSeries[i] / 5d * displayCount;
			for (int i = 0; i < hotspotSeries.length; i++)
				hotspotSeries[i] = hotspotSeries[i] / 5d * displayCount;
		}
		
		int[] colors;
		String[] titles;
		String khn = settingsStore.getString("KHN");
		List<double[]> valuesAll = new ArrayList<double[]>();
		// Mobile is listed first only when the raw peak equals its first entry; otherwise wifi
		// comes first. Titles and value arrays are added in the same order, so title i matches
		// series i in buildDataSet.
		if (!valuesMobile.isEmpty() && maxY == valuesMobile.get(0))
		{
			TelephonyManager tm = (TelephonyManager) ZaldeRia.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
			if (threeChart)
			{
				// On a CDMA phone the literal CDMA label replaces the localized mobile network
				// name.
				if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA)
					titles = new String[] { "CDMA", ZaldeRia.getInstance().getString(R.string.wifi_network), khn };
				else
					titles = new String[] { ZaldeRia.getInstance().getString(R.string.mobile_network), ZaldeRia.getInstance().getString(R.string.wifi_network), khn };
			}
			else
			{
				if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA)
					titles = new String[] { "CDMA", ZaldeRia.getInstance().getString(R.string.wifi_network) };
				else
					titles = new String[] { ZaldeRia.getInstance().getString(R.string.mobile_network), ZaldeRia.getInstance().getString(R.string.wifi_network) };
			}
			valuesAll.add(mobileSeries);
			valuesAll.add(wifiSeries);
			if (threeChart)
			{
				// Both branches use the same color order, so colors follow a series' position and
				// not its network.
				colors = new int[] { Color.rgb(0, 153, 204), Color.rgb(102, 153, 0), Color.rgb(204, 0, 0) };
				valuesAll.add(hotspotSeries);
			}
			else
			{
				colors = new int[] { Color.rgb(0, 153, 204), Color.rgb(102, 153, 0) };
			}
		}
		else
		{
			TelephonyManager tm = (TelephonyManager) ZaldeRia.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
			if (threeChart)
			{
				if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA)
					titles = new String[] { ZaldeRia.getInstance().getString(R.string.wifi_network), "CDMA", khn };
				else
					titles = new String[] { ZaldeRia.getInstance().getString(R.string.wifi_network), ZaldeRia.getInstance().getString(R.string.mobile_network), khn };
			}
			else
			{
				if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA)
					titles = new String[] { ZaldeRia.getInstance().getString(R.string.wifi_network), "CDMA" };
				else
					titles = new String[] { ZaldeRia.getInstance().getString(R.string.wifi_network), ZaldeRia.getInstance().getString(R.string.mobile_network) };
			}
			valuesAll.add(wifiSeries);
			valuesAll.add(mobileSeries);
			if (threeChart)
			{
				colors = new int[] { Color.rgb(0, 153, 204), Color.rgb(102, 153, 0), Color.rgb(204, 0, 0) };
				valuesAll.add(hotspotSeries);
			}
			else
			{
				colors = new int[] { Color.rgb(0, 153, 204), Color.rgb(102, 153, 0) };
			}
		}
		
		// The Y maximum is the formatted peak plus half of it, rounded up; for example, text "4"
		// gives ceil(4 + 2) = 6. A zero peak becomes 10, so the axis keeps a range.
		double maxValue = Math.ceil(Float.parseFloat(maxYFormatted.text) + Float.parseFloat(maxYFormatted.text) / 2);
		if(maxValue == 0) {
			maxValue = 10D;
		}
		
		// One color style is added per color, which matches the number of titles in both branches.
		BarChartRenderer renderer = buildRenderers(colors);
		renderer.setOrientation(Orientation.HORIZONTAL);

		if (preview)
			configureRenderer(renderer, ZaldeRia.getInstance().getString(R.string.month) + " (" + maxYFormatted.unit.getName() + ")", "", maxYFormatted.unit.getName(), maxValue);
		else
			configureRenderer(renderer, ZaldeRia.getInstance().getString(R.string.month_calendar_charts) + " (" + maxYFormatted.unit.getName() + ")", "", maxYFormatted.unit.getName(), maxValue);
		// configureRenderer caps the X axis at 3, and the two bar groups get text labels at
		// positions 1 and 2.
		renderer.setXLabels(3);

		if (preview)
			renderer.setYLabels(5);
		else
			renderer.setYLabels(8);
		
		if (preview)
		{
			renderer.addXTextLabel(1, "1");
			renderer.addXTextLabel(2, "2");
		}
		else
		{
			renderer.addXTextLabel(1, ZaldeRia.getInstance().getString(R.string.month_calendar_charts_this_month));
			renderer.addXTextLabel(2, ZaldeRia.getInstance().getString(R.string.month_calendar_charts_last_month));
		}

		// The last animation frame (5) writes the values on the bars.
		if (displayCount >= 5)
			renderer.showValues();

		renderer.hideGrid();
		renderer.showLegend();
		renderer.setShowGrid(true);
		renderer.setAntiAlias();
		// The titles decide how many series are built, so valuesAll must hold at least as many
		// arrays as there are titles.
		DataSet dataset = buildDataSet(titles, valuesAll);
		ChartUtils.validate(dataset, renderer);
		
		// The chart type depends on both the preview flag and the third-series flag.
		if (preview)
			chart = new BillingChartView(dataset, renderer, threeChart ? ChartType.PREVIEW_THRD : ChartType.PREVIEW_DOUBLE);
		else
			chart = new BillingChartView(dataset, renderer, threeChart ? ChartType.THREE_CHART : ChartType.DOUBLE_CHART);
	}
	
	/**
	 * Builds one series per title from values.get(i), keeping the list order. A values list
	 * shorter than titles throws IndexOutOfBoundsException.
	 */
	private static DataSet buildDataSet(String[] titles, List<double[]> values)
	{
		DataSet dataset = new DataSet();
		int length = titles.length;
		for (int i = 0; i < length; i++)
		{
			SeriesBuilder seriesMobile = new SeriesBuilder(titles[i]);
			double[] v = values.get(i);
			for (double value : v)
			{
				seriesMobile.add(value);
			}
			dataset.addSeries(seriesMobile.build());
		}
		return dataset;
	}

	/**
	 * Styles are added in array order, so colors[i] styles series i.
	 */
	private static BarChartRenderer buildRenderers(int[] colors)
	{
		BarChartRenderer renderer = new BarChartRenderer();
		int length = colors.length;
		for (int i = 0; i < length; i++)
		{
			ChartColor r = new ChartColor();
			r.setColor(colors[i]);
			renderer.add(r);
		}
		return renderer;
	}

	/**
	 * Each axis maximum is set after that axis's defaults are applied: X is capped at 3 and Y at
	 * yMax.
	 */
	private static void configureRenderer(BarChartRenderer renderer, String title, String xData, String yData, double yMax)
	{
		renderer.setTitle(title);
		renderer.setXTitle(xData);
		renderer.setYTitle(yData);
		renderer.applyXAxisDefaults();
		renderer.setXAxisMax(3);
		renderer.applyYAxisDefaults();
		renderer.setYAxisMax(yMax);
		renderer.setAxesColor(Color.BLACK);
		renderer.setLabelsColor(Color.BLACK);
	}
	
}
