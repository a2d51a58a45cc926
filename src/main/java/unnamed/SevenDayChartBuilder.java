/*
 * Builds a seven-day bar chart for the app in AppTrafficFragment.selectedApp, with mobile and
 * Wi-Fi traffic merged into one series. buildChart first reads the app's per-day values. It then
 * works out a share of remaining traffic (diff) in proportion to the app's part of the seven-day
 * totals, and spreads it over the later days on which the app had traffic. The result is converted
 * to one unit, scaled by the optional period and wrapped in a BillingChartView for getChart().
 * preview is set to false before building, so the full-view branches are always taken.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;

import com.zaldeRiaTrial.R;

import java.util.ArrayList;
import java.util.List;

public final class SevenDayChartBuilder {
	Context context;
	private ChartView chart;
	boolean preview = false;
	int period = -1;
	static int count = 0;

	public SevenDayChartBuilder(Context ctx, int... s) {
		this.preview = false;
		this.context = ctx;
		if (s != null && s.length > 0) {
			this.period = s[0];
		}
		// Called last so that context and period are set before they are read.
		buildChart();
	}

	public final ChartView getChart() {
		return this.chart;
	}

	private void buildChart() {

		AppTraffic t = AppTrafficFragment.selectedApp;
		ArrayList<Double> values = new ArrayList<Double>();
		// An app id of zero or below keeps the empty list and draws an empty chart. A null from
		// getValuesFor skips building, so chart stays null.
		if (t.getAppId() > 0) {
			values = ServiceProxy.getValuesFor(t.getAppId());
		}
		if (values != null) {

			AppTraffic s1 = ServiceProxy.getCurrentTraffic(this.context.getApplicationContext());
			AppTraffic s2 = ServiceProxy.getTrafficAt(this.context.getApplicationContext(), 6);
			long wifiTotal = s1.getWifiTotal();
			long mobileTotal = s1.getMobileTotal();
			// Each seven-day total adds the current counters to those returned by getTrafficAt
			// with argument 6. Each remainder is a StatsHolder entity's last-week transfer minus
			// one of these totals.
			long wifiTrafficLast7Days = wifiTotal + s2.getWifiTotal();
			long mobTrafficLast7Days = mobileTotal + s2.getMobileTotal(); 
			long wifiRemainLast7Days = StatsHolder.getInstance(
					this.context.getApplicationContext()).getMobileEntity().getLastWeekTransfer()
					- wifiTrafficLast7Days;
			long mobRemainLast7Days = StatsHolder.getInstance(
					this.context.getApplicationContext()).getWirelessEntity().getLastWeekTransfer()
					- mobTrafficLast7Days;
			float diff = 0;

			AppTraffic sa = ServiceProxy.queryTraffic(this.context, t);
			long tWifiTotal = sa.getWifiTotal();
			long tMobileTotal = sa.getMobileTotal();

			AppTraffic sa2 = ServiceProxy.getTrafficStats(this.context.getApplicationContext(), t.getAppId(), 6);
			tWifiTotal = tWifiTotal + sa2.getWifiTotal();
			tMobileTotal = tMobileTotal + sa2.getMobileTotal();			
			// Each network adds the app's share of its remainder, using an integer percentage. For
			// example, an app with 30 of 120 total gets 25 percent, and a remainder of 40 then
			// adds 10. This is skipped when the total is zero, the app already has the whole
			// total, or the remainder is not positive.
			if (wifiTrafficLast7Days > 0 && tWifiTotal < wifiTrafficLast7Days
					&& wifiRemainLast7Days > 0)
				diff += (float) ((tWifiTotal * 100) / wifiTrafficLast7Days) * wifiRemainLast7Days / 100.0F;

			if (mobTrafficLast7Days > 0 && tMobileTotal < mobTrafficLast7Days
					&& mobRemainLast7Days > 0)
				diff += (float) ((tMobileTotal * 100) / mobTrafficLast7Days) * mobRemainLast7Days / 100.0F;

			// Counts the days after today (index above 0) with positive values, and diff is later
			// divided by this count. This local hides the static field of the same name.
			int count = 0;

			for (int i = 0; i < values.size(); i++) {
				if (values.get(i) > 0) {
					if (i>0) {
						count++;          // application used at time i>0
					}
				}
			}
			
			// diff = the GPRS+WIFI remainder

			SettingsStore p = new SettingsStore(this.context.getApplicationContext());
			p.getInt("KAPSD");

			int chartlen = 0;
			if (values != null)
				chartlen = values.size();
			double[] wifiValues = new double[chartlen];
			for (int i = 0; i < values.size(); i++) {
				// Index 0 is handled on the first pass, so diff is reduced before any later day
				// takes its share. For example, diff 100 with timestamp 30 and today's value 20
				// becomes 100 - 30 + 20 = 90. A negative result is floored to 0.
				if (i == 0 && values.get(0) > 0) {
					// today
					wifiValues[0] = t.getTimestamp();
					diff = (float) (diff - t.getTimestamp() + values.get(0));
					if (diff < 0) {
						diff = 0;
					}
				} else if (values.get(i) > 0 && count>0) {
					// Each later day with traffic gets an equal share of diff, so with diff 90 and
					// count 3 a value of 50 becomes 80. Days without traffic stay at 0.
					wifiValues[i] = (values.get(i) + diff / count);    // diff = GPRS+WIFI (without the current one)
				} else {
					wifiValues[i] = 0;
				}
			}

			// The unit comes from the largest adjusted value, and all bars are converted to it.
			UnitValue uv = TrafficFormatter.formatBytesRounded((float) TrafficFormatter.maxOf(wifiValues));

			if (uv.unit.isKB()) {
				for (int i = 0; i < values.size(); i++) {
					wifiValues[i] = TrafficFormatter.toKilobytes(wifiValues[i]);
				}
			} else if (uv.unit.isMB()) {
				for (int i = 0; i < values.size(); i++) {
					wifiValues[i] = TrafficFormatter.toMegabytes(wifiValues[i]);
				}
			} else if (uv.unit.isGB()) {
				for (int i = 0; i < values.size(); i++) {
					wifiValues[i] = TrafficFormatter.toGigabytes(wifiValues[i]);
				}
			}

			// Same scaling as in the other builders: period 2 turns 10 into 4, while -1 or 5 and
			// above leaves the values unchanged.
			if (this.period != -1 && this.period < 5) {
				for (int i = 0; i < wifiValues.length; i++) {
					wifiValues[i] = wifiValues[i] / 5.0 * this.period;
				}
			}
			// A single title joining the mobile and Wi-Fi network names with "+".
			String[] titles = { this.context.getString(R.string.mobile_network) + "+" + this.context.getString(R.string.wifi_network) };
			List<double[]> list2 = new ArrayList<double[]>();
			list2.add(wifiValues);

			// 1.5 times the rounded maximum, rounded up, so "2.4" gives 3.6 and then 4. A ceiling
			// of 0 falls back to 10.
			double max = Float.parseFloat(uv.text) + Float.parseFloat(uv.text)/2;
			
			if (Math.ceil(max) == 0)
				max = 10;
			else 
				max = Math.ceil(max);
			
			BarChartRenderer renderer1 = createRenderer(new int[] { Color.rgb(102, 153, 0) });

			renderer1.setOrientation(Orientation.HORIZONTAL);
			if (preview) {
				configureRenderer(renderer1, "GSM - " + this.context.getString(R.string.last7days), this.context.getString(R.string.stats_day), uv.unit.getName(), max);
			} else {
				configureRenderer(renderer1, this.context.getString(R.string.last7days) + " (" + uv.unit.getName() + ")", this.context.getString(R.string.stats_day), uv.unit.getName(), max);
			}
			renderer1.setXLabels(8);
			if (preview) {
				renderer1.setYLabels(5);
			} else {
				renderer1.setYLabels(8);

			}
			if (preview)
				renderer1.addXTextLabel(1.0, "1");
			else
				renderer1.addXTextLabel(1.0, this.context.getString(R.string.today));

			renderer1.addXTextLabel(2.0, "2");
			renderer1.addXTextLabel(3.0, "3");
			renderer1.addXTextLabel(4.0, "4");
			renderer1.addXTextLabel(5.0, "5");
			renderer1.addXTextLabel(6.0, "6");
			renderer1.addXTextLabel(7.0, "7");

			if (this.period >= 5) {
				renderer1.showValues();
			}
			renderer1.disablePan();
			renderer1.disableZoom();
			renderer1.applyCombinedStyle();
			renderer1.setShowGrid(true);
			renderer1.applyMargins();

			// The combined series is validated, then wrapped as PREVIEW or STACKED according to
			// preview.
			DataSet dataSet = createDataSet(titles, list2);
			ChartUtils.validate(dataSet, renderer1);
			if (preview)
				this.chart = new BillingChartView(dataSet, renderer1, ChartType.PREVIEW);
			else {
				this.chart = new BillingChartView(dataSet, renderer1, ChartType.STACKED);
			}
		}
	}

	/**
	 * Pairs titles[i] with values.get(i). Here there is one title and one array.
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
	 * Same axis ranges as the mobile chart, but axes and labels are drawn white.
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
		renderer.setAxesColor(Color.WHITE);
		renderer.setLabelsColor(Color.WHITE);

	}
}
