/*
 * Loads per-app traffic into a static list shared with its loading task, then turns up to six
 * entries into a pie chart. loadData starts the background load, optionally behind a progress
 * dialog that the task dismisses. buildChart must run after the list is filled, and it reads the
 * list whichever instance loaded it. Each entry gets a fixed colour by its position.
 */
package unnamed;

import android.app.ProgressDialog;
import android.graphics.Color;

import com.zaldeRia.gui.BaseView;
import com.zaldeRiaTrial.R;

import java.util.ArrayList;
import java.util.List;

public final class UsageChartLoader {
	
	public ChartView chart;
	BaseView view;
	boolean forceRefresh = false;
	int period = -1;
	/**
	 * Because the list is static, every instance and the loading task share it, and a new load
	 * replaces it for all of them.
	 */
	public static List<AppTraffic> usages;
	ProgressDialog progressDialog;

	public UsageChartLoader(BaseView view, int ...period){
	    this.view = view;
	    forceRefresh = false;
	    if (period != null && period.length > 0)
	        this.period = period[0];
	}
	
	public final void loadData(boolean periodChanged)
	{
	    // Only a period change shows the dialog; other reloads run without one.
	    if (periodChanged)
	        this.progressDialog = ProgressDialog.show(this.view.getContext(),
                this.view.getContext().getString(R.string.appslist_progresbar_title),
                this.view.getContext().getString(R.string.applist_progressbar_content), true);
		new ChartLoadTask(this).execute(new String[0]);
	}

	public final void buildChart() {

		int[] colors = new int[]{Color.rgb(0, 150, 0), Color.rgb(200, 0, 0), Color.rgb(0, 100, 185),  Color.rgb(250, 107, 0), Color.rgb(120, 80 ,80), Color.rgb(51, 50, 50)};
		ArrayList<ColoredApp> coloredList = new ArrayList<ColoredApp>();
		
		int usagesSize = 0;
		// A null list gives an empty chart, and more than six entries are cut to the first six,
		// one per colour.
		if (usages != null)
		{
			if (usages.size() > 6)
				usagesSize = 6;
			else
				usagesSize = usages.size();
		}
		
		// A lone entry with a zero total gets a wifi download of 1 so the pie has a visible slice;
		// this changes the shared object itself.
		if (usagesSize == 1)
		{
			AppTraffic data = usages.get(0);
			if (data.getTotal() == 0)
				data.setWifiDown(1);
			
			coloredList.add(new ColoredApp(data, colors[0]));
		}
		else
		{
			for (int index = 0; index < usagesSize; index++) {
				AppTraffic usage = usages.get(index);
				
				// For periods 0 to 4, each entry after the first is copied with its four counters
				// scaled to that many fifths, for example 1000 with period 3 gives 600. The first
				// entry and the shared list stay unchanged.
				if (this.period != -1 && this.period < 5 && index > 0)
				{
				    AppTraffic reportedUsage = new AppTraffic(usage.getAppId(), usage.getType(), usage.getName(), usage.getIcon());
				    reportedUsage.setSelected(usage.isSelected());
				    reportedUsage.setFlagged(usage.isFlagged());
				    reportedUsage.setLabel(usage.getLabel());
				    reportedUsage.setPosition(usage.getPosition());
				    reportedUsage.setWifiDown(usage.getWifiDown()/5*this.period);
				    reportedUsage.setMobileDown(usage.getMobileDown()/5*this.period);
				    reportedUsage.setWifiUp(usage.getWifiUp()/5*this.period);
				    reportedUsage.setMobileUp(usage.getMobileUp()/5*this.period);
				    coloredList.add(new ColoredApp(reportedUsage, colors[index]));
				}
				else
				{
				    coloredList.add(new ColoredApp(usage, colors[index]));
				}
			}
		}

		ChartSeriesBase series = buildSeries(coloredList);

		// Sorting and range computation run for every period; only label visibility depends on the
		// period.
		series.sortEntries();
		series.computeRanges();
		
		if (this.period >= 5)
			series.setShowLabels(true);
		else
		    series.setShowLabels(false);
		
		SeriesBuilder labels = buildLabels(coloredList);
		ChartUtils.validate(labels, series);
		chart = new PieChart(labels, series, 2);
	}

	private static SeriesBuilder buildLabels(ArrayList<ColoredApp> coloredList) {
		SeriesBuilder labels = new SeriesBuilder("");

		for (ColoredApp coloredApp : coloredList) {
			AppTraffic app = coloredApp.app;
			UnitValue uv = TrafficFormatter.formatBytes(app.getTotal());
			// The formatted amount is truncated to two decimals, so '12.3456' gives 12.34, and the
			// text must parse as a float.
			float usage = (int) (Float.parseFloat(uv.text) * 100) / 100.0f;
			labels.add(app.getName(),
					app.getTotal(), usage + " " + uv.unit.getName());
		}

		return labels;
	}

	/**
	 * Creates one colour slice per entry in list order, matching the labels built from the same
	 * list.
	 */
	private static ChartSeriesBase buildSeries(ArrayList<ColoredApp> coloredList) {
		ChartSeriesBase series = new ChartSeriesBase();

		for (ColoredApp coloredApp : coloredList) {
			ChartColor slice = new ChartColor();
			slice.setColor(coloredApp.color);
			series.add(slice);
		}

		return series;
	}
}
