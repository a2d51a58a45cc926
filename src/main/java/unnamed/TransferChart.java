/*
 * Builds, at construction, a two-slice pie chart of mobile transfer against the plan limit, titled
 * with the period end date. Without a positive limit it falls back to fixed sample amounts. An
 * optional period below 5 scales down the second slice and hides labels, while 5 or more sorts the
 * entries and shows labels.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;

import com.zaldeRiaTrial.R;

import java.text.DateFormat;
import java.util.Date;

public final class TransferChart {
	public ChartView chart;
	Context context;
	int period = -1;

	private double elapsedMb;
		private double usedMb;

	public TransferChart(Context context, int... period) {
		this.context = context;
		if (period != null && period.length > 0)
			this.period = period[0];

		elapsedMb = StatsHolder.getInstance(this.context).getMobileEntity()
				.getElapsedTransfer();
		
		double available = StatsHolder.getInstance(this.context).getPlanLimit();
		
		// Without a positive limit, the chart uses 100 and 40 before unit conversion, which gives
		// a 40/60 split.
		if (available <= 0){
			available = 100;
			elapsedMb = 40;
		}

		// The second slice is whatever remains of the limit; it goes negative when the elapsed
		// amount exceeds the limit.
		usedMb = available - elapsedMb;

		elapsedMb = TrafficFormatter.toMegabytes(elapsedMb);
		usedMb = TrafficFormatter.toMegabytes(usedMb);
		
		// Periods 0 to 4 show that many fifths of the remainder; for example, 60 MB with period 2
		// gives 24 MB.
		if (this.period != -1 && this.period < 5)
			usedMb = usedMb /5 * this.period;
		
		double[] values = new double[] { elapsedMb , usedMb };
		
		int[] colors = new int[]{Color.rgb(102, 153, 0), Color.rgb(204, 0, 0)};

		ChartSeriesBase series = buildSeries(colors);

		if (this.period >= 5){
		    series.sortEntries();
            series.computeRanges();
            series.setShowLabels(true);
		}else{
            series.setShowLabels(false);
        }
		
		Date availableDate = StatsHolder.getInstance(this.context).getPeriodEndDate();
		DateFormat dfDate = DateFormat.getDateInstance();
		String s = dfDate.format(availableDate);
		
		series.setTitle(this.context.getString(R.string.transfer_available_date) + " " + s);
		
		SeriesBuilder labels = new SeriesBuilder("");
		// A slice without a positive amount keeps its value but gets an empty label.
		if (elapsedMb > 0)
		    labels.add(this.context.getString(R.string.elapsed), values[0], elapsedMb + " MB");
		else
		    labels.add(this.context.getString(R.string.elapsed), values[0], "");
		
		if (usedMb > 0)
		    labels.add(this.context.getString(R.string.used), values[1], usedMb + " MB");
		else
		    labels.add(this.context.getString(R.string.used), values[1],"");
		
		ChartUtils.validate(labels, series);
		chart = new PieChart(labels, series, 1);
	}

	private static ChartSeriesBase buildSeries(int[] coloredList) {
		ChartSeriesBase series = new ChartSeriesBase();

		for (int coloredApp : coloredList) {
			ChartColor slice = new ChartColor();
			slice.setColor(coloredApp);
			series.add(slice);
		}

		return series;
	}
}
