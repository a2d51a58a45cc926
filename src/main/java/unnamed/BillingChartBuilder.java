/*
 * Turns the billing period history into a drawable bar chart, all inside the constructor.
 * buildChart reads the series from ServiceProxy, picks one display unit from the peak, optionally
 * scales by period, and orders titles and colours by which network peaked. It then configures a
 * BarChartRenderer, builds the DataSet and stores a BillingChartView in chart, using a preview
 * type when gsm is set.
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

/**
 * Builds the billing bar chart of mobile, wifi and optional third traffic from the hourly history,
 * with every series converted to one display unit.
 */
public final class BillingChartBuilder {
	
	BaseView view;
	boolean gsm = false;
	int period = -1;
	/**
	 * Holds the finished chart once the constructor returns.
	 */
	public ChartView chart;
	
	/**
	 * Only the first period value is used. With none given, period stays -1 and the period scaling
	 * below is skipped.
	 */
	public BillingChartBuilder(BaseView view, boolean gsm, int... period) {

		this.view = view;
		this.gsm = gsm;

		if (period != null && period.length > 0)
			this.period = period[0];

		// Settings, history, phone type and stats are all read here, once; later changes need a
		// new builder.
		buildChart();
	}

	private void buildChart() {
		SettingsStore p = new SettingsStore(ZaldeRia.getInstance());
		// The third series is added only when the stored "KHE" string equals "Y".
		boolean enableThird = p.getString("KHE")
				.equals("Y");
		// List 0 is mobile and list 1 is wifi, so the history needs at least two lists. The lists
		// are raw, so each element must be a Double, or the unboxing below throws.
		ArrayList<ArrayList> periodSeries = ServiceProxy.getPeriodSeries();
		ArrayList<Double> mobileBytes = new ArrayList<Double>();
		ArrayList<Double> wifiBytes = new ArrayList<Double>();
		ArrayList<Double> thirdBytes = new ArrayList<Double>();
		mobileBytes = periodSeries.get(0);
		wifiBytes = periodSeries.get(1);
		// A third list is read only when the history holds exactly three lists. Otherwise
		// thirdBytes stays empty and thirdData stays all zeros.
		if (periodSeries.size() == 3)
			thirdBytes = periodSeries.get(2);

		double mobileData[] = new double[mobileBytes.size()];
		double wifiData[] = new double[wifiBytes.size()];
		// Sized like wifi, so with no third list it holds one zero per wifi value.
		double thirdData[] = new double[wifiBytes.size()];
		// Copying into primitive arrays lets the unit conversion overwrite values in place.
		for (int i = 0; i < mobileBytes.size(); i++) {
			mobileData[i] = mobileBytes.get(i);
		}
		for (int i = 0; i < wifiBytes.size(); i++) {
			wifiData[i] = wifiBytes.get(i);
		}
		
		for (int i = 0; i < thirdBytes.size(); i++) {
			thirdData[i] = thirdBytes.get(i);
		}
		
		// The unit is chosen from the larger of the wifi and mobile peaks only. The third series
		// is converted with that same unit.
		double maxValue = Math.max(TrafficFormatter.maxOf(wifiData),
				TrafficFormatter.maxOf(mobileData));

		// spare holds the rounded peak text and its unit. If the unit is not KB, MB or GB, the
		// data stays in bytes.
		UnitValue spare = TrafficFormatter.formatBytesRounded((float) maxValue);
		
		// All series go through the same conversion, so the bars stay comparable on one axis whose
		// unit name becomes the Y title.
		if (spare.unit.isKB()) {
			for (int i = 0; i < mobileBytes.size(); i++)
				mobileData[i] = TrafficFormatter
						.toKilobytes(mobileData[i]);
			for (int i = 0; i < wifiBytes.size(); i++)
				wifiData[i] = TrafficFormatter
						.toKilobytes(wifiData[i]);
			
			for (int i = 0; i < thirdBytes.size(); i++){
				thirdData[i] = TrafficFormatter
						.toKilobytes(thirdData[i]);
			}
		}

		else if (spare.unit.isMB()) {
			for (int i = 0; i < mobileBytes.size(); i++) {
				mobileData[i] = TrafficFormatter
						.toMegabytes(mobileData[i]);
			}
			for (int i = 0; i < wifiBytes.size(); i++) {
				wifiData[i] = TrafficFormatter
						.toMegabytes(wifiData[i]);
			}
			
			for (int i = 0; i < thirdBytes.size(); i++) {
				thirdData[i] = TrafficFormatter
						.toMegabytes(thirdData[i]);
			}
		} else if (spare.unit.isGB()) {
			for (int i = 0; i < mobileBytes.size(); i++) {
				mobileData[i] = TrafficFormatter
						.toGigabytes(mobileData[i]);
			}
			for (int i = 0; i < wifiBytes.size(); i++) {
				wifiData[i] = TrafficFormatter.toGigabytes(wifiData[i]);
			}
			
			for (int i = 0; i < thirdBytes.size(); i++) {
				thirdData[i] = TrafficFormatter.toGigabytes(thirdData[i]);
			}
			
		}

		// For period 0 to 4, each value is scaled by period/5. For example, period 2 turns 10 into
		// 10 / 5 * 2 = 4, and period 0 zeroes every value.
		if (period != -1 && period < 5) {

			for (int i = 0; i < wifiData.length; i++) {
				wifiData[i] = wifiData[i] / 5 * this.period;

			}

			for (int i = 0; i < mobileData.length; i++) {
				mobileData[i] = mobileData[i] / 5 * this.period;
			}
			
			for (int i = 0; i < thirdData.length; i++) {
				thirdData[i] = thirdData[i] / 5 * this.period;
			}
		}
		
		// Read in every case, but used only as the third title when enableThird is set.
		String thirdName = p.getString("KHN");

		String[] titles;
		List<double[]> x = new ArrayList<double[]>();
		int[] colors;

		// Series order depends on which network holds the peak. Mobile comes first only when its
		// first raw value equals maxValue; otherwise wifi comes first. titles, x and colors must
		// keep matching positions.
		if (!mobileBytes.isEmpty()
				&& (maxValue == (double) mobileBytes.get(0))) {

			final TelephonyManager telephony = (TelephonyManager) ZaldeRia
					.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
			if (enableThird) {
				// On CDMA phones the mobile series is titled "CDMA" instead of the mobile network
				// string.
				if (telephony.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA)
					titles = new String[] { "CDMA",ZaldeRia.getInstance().getString(R.string.wifi_network), thirdName };
				else
					titles = new String[] { ZaldeRia.getInstance().getString(R.string.mobile_network),
							ZaldeRia.getInstance().getString(R.string.wifi_network), thirdName };
			} else {
				if (telephony.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA)
					titles = new String[] { "CDMA",ZaldeRia.getInstance().getString(R.string.wifi_network)};
				else
					titles = new String[] { ZaldeRia.getInstance().getString(R.string.mobile_network),
							ZaldeRia.getInstance().getString(R.string.wifi_network) };
			}
			// Data order matches titles: mobile, then wifi, then the third series last.
			x.add(mobileData);
			x.add(wifiData);
			if (enableThird) {
				// The color lists are the same in both branches, so the first color always goes to
				// whichever series is listed first.
				colors = new int[] { Color.rgb(0, 153, 204),
						Color.rgb(102, 153, 0), Color.rgb(204, 0, 0) };
				x.add(thirdData);
			} else
				colors = new int[] { Color.rgb(0, 153, 204),
						Color.rgb(102, 153, 0) };
			
		} else {
			final TelephonyManager telephony = (TelephonyManager) ZaldeRia
					.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
			if (enableThird) {
				if (telephony.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA)
					titles = new String[] { ZaldeRia.getInstance().getString(R.string.wifi_network), "CDMA", thirdName };
				else
					titles = new String[] { ZaldeRia.getInstance().getString(R.string.wifi_network),
							ZaldeRia.getInstance().getString(R.string.mobile_network), thirdName };
			} else {
				if (telephony.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA)
					titles = new String[] { ZaldeRia.getInstance().getString(R.string.wifi_network), "CDMA"};
				else
					titles = new String[] { ZaldeRia.getInstance().getString(R.string.wifi_network),
							ZaldeRia.getInstance().getString(R.string.mobile_network)};
			}
			// Wifi leads in this branch; the third series is still last.
			x.add(wifiData);
			x.add(mobileData);
			if (enableThird) {
				colors = new int[] { Color.rgb(0, 153, 204),
						Color.rgb(102, 153, 0), Color.rgb(204, 0, 0) };
				x.add(thirdData);
			} else
				colors = new int[] { Color.rgb(0, 153, 204),
						Color.rgb(102, 153, 0) };
		}

		// The Y axis top is the rounded peak plus half of it, rounded up. For example, "4.2" gives
		// 6.3, which becomes 7. If spare.text is not a number, parseFloat throws.
		double maxYObj = Float.parseFloat(spare.text)
				+ Float.parseFloat(spare.text) / 2f;
		double max = Math.ceil(maxYObj);
		
		// A zero peak falls back to 10 so the axis still has height.
		if (max == 0)
			max = 10;

		// colors, titles and x each have two entries, or three with enableThird, so dataset series
		// i is drawn in colors[i].
		BarChartRenderer renderer = buildRenderer(colors);
		renderer.setOrientation(Orientation.HORIZONTAL);
		UsageData stats = StatsHolder
				.getInstance(ZaldeRia.getInstance());
		String range = stats.getPeriodStart();
		// The range is split on dashes. For "a-b-c", period_start is "c" and period_end is "b", so
		// the caption reads "c.b".
		String period_start = range.substring(range.lastIndexOf("-")+1, range.length());
		// range needs at least two dashes. With one, as in "a-b", indexOf and lastIndexOf are both
		// 1 and substring(2, 1) throws StringIndexOutOfBoundsException.
		String period_end = range.substring(range.indexOf("-")+1, range.lastIndexOf("-"));
		String caption = ZaldeRia.getInstance()
				.getString(R.string.m_date_period_since)
				+ " " + period_start + "." + period_end;
		
		String title;
		// GSM titles carry a prefix and leave the unit to the Y title; the full chart also puts
		// the unit in brackets after the title.
		if(this.gsm){
			title = "GSM - "
					+ ZaldeRia.getInstance().getString(
							R.string.statistics_billing_title);
			configureRenderer(renderer, title, "",spare.unit.getName(), max);
		}
		else{
			title = ZaldeRia.getInstance().getString(
				R.string.statistics_billing_title)
				+ " ("
				+ (spare.unit.getName())
				+ ")";
		configureRenderer(renderer, title, "",
				spare.unit.getName(), max);
		}

		// The GSM preview uses 5 Y labels and the full chart uses 8.
		renderer.setXLabels(3);
		if (gsm)
			renderer.setYLabels(5);
		else
			renderer.setYLabels(8);

		// X positions 1 and 2 carry the this-period and last-period labels.
		renderer.addXTextLabel(1.0,
				ZaldeRia.getInstance().getString(R.string.statistics_billing_this_period));

		// configureRenderer set the X axis to 3.0, so labels at 1 and 2 sit one and two thirds of
		// the way along the axis.
		renderer.addXTextLabel(2.0,
				ZaldeRia.getInstance().getString(R.string.statistics_billing_last_period));
		// Ticks appear only for period 5 or more, never for the default -1.
		if (this.period >= 5) {
			// Only full-period charts write each bar's value over it; this renderer has no call to
			// turn that off again.
			renderer.showValues();
		}
		renderer.setZoomEnabled();
		renderer.setPanEnabled();
		renderer.setShowLegend(true);
		renderer.setClickable();

		// buildDataset reads x.get(i) for each title, so titles and x must already be final and of
		// equal length.
		DataSet dataset = buildDataset(titles, x);

		ChartUtils.validate(dataset, renderer);
		// gsm chooses the PREVIEW types and the full chart the THREE or DOUBLE types; enableThird
		// picks the three-series form of each.
		if (gsm)
			this.chart = new BillingChartView(dataset, renderer,
					enableThird ? ChartType.PREVIEW_THRD : ChartType.PREVIEW_DOUBLE);
		else {

			this.chart = new BillingChartView(dataset, renderer,
					enableThird ? ChartType.THREE_CHART : ChartType.DOUBLE_CHART);
		}
	}

	/**
	 * Builds one series per title from values.get(i). values must hold at least as many arrays as
	 * titles, or get(i) throws.
	 */
	private static DataSet buildDataset(String[] titles,
			List<double[]> values) {
		// Values are added in array order, one point each, under the series' title.
		DataSet dataset = new DataSet();
		int length = titles.length;
		for (int i = 0; i < length; i++) {
			SeriesBuilder builder = new SeriesBuilder(titles[i]);
			for (double value : values.get(i)) {
				builder.add(value);
			}
			dataset.addSeries(builder.build());
		}
		return dataset;
	}

	/**
	 * Adds one ChartColor per entry, in order, so series i is drawn in colors[i].
	 */
	private static BarChartRenderer buildRenderer(int[] colors) {
		// An empty colors array gives a renderer with no series colours.
		BarChartRenderer renderer = new BarChartRenderer();
		int length = colors.length;
		for (int i = 0; i < length; i++) {
			ChartColor r = new ChartColor();
			r.setColor(colors[i]);
			renderer.add(r);
		}
		return renderer;
	}

	private static void configureRenderer(BarChartRenderer renderer,
			String title, String xTitle, String yTitle, double max) {
		renderer.setTitle(title);
		renderer.setXTitle(xTitle);
		renderer.setYTitle(yTitle);
		renderer.applyXAxisDefaults();

		// X runs from 0 to 3, leaving one unit of space before the group at 1 and after the group
		// at 2.
		renderer.setXAxisMax(3.0);
		renderer.applyYAxisDefaults();
		renderer.setYAxisMax(max);

		// Opaque black, the same as the renderer's own defaults.
		renderer.setLabelsColor(0xFF000000);
		renderer.setAxesColor(0xFF000000);
	}

}
