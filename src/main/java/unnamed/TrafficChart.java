package unnamed;

import android.graphics.Color;

import com.zaldeRia.ZaldeRia;
import com.zaldeRia.gui.BaseView;
import com.zaldeRiaTrial.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the bar chart of the WIFI traffic of the last seven days.
 */
public final class TrafficChart {

    /**
     * Set in the constructor and never changed later.
     */
    public ChartView chart;
    BaseView view;
    boolean preview = false;

    int scale = -1;

    /**
     * Only the first scale argument is read. Without one, scale stays -1, which means no scaling
     * and no full scale.
     */
    public TrafficChart(BaseView view, boolean preview, int...scale) {

        this.view = view;
        this.preview = preview;
        if (scale != null && scale.length > 0) {
            this.scale = (scale[0]);
        }

        buildChart();
    }

    private void buildChart() {

        int[] colors = new int[] {Color.rgb(0, 153, 204)};

        List<double[]> values = new ArrayList<double[]>();

        // Each entry becomes one bar, in list order.
        ArrayList<Double> tmp = ServiceProxy.getWifiValues();
        double[] wifiVars = new double[tmp.size()];

        for (int i = 0; i < tmp.size(); i++) {

            wifiVars[i] = tmp.get(i);
        }

        // The largest value picks the unit for every bar, so all bars match the unit named in the
        // title.
        double mx = TrafficFormatter.maxOf(wifiVars);
        UnitValue uv = TrafficFormatter.formatBytesRounded((float) mx);

        // If the unit is none of KB, MB or GB, the values stay as they are.
        if (uv.unit.isKB()) {

            for  (int i = 0; i < tmp.size(); i++) {
                wifiVars[i] = TrafficFormatter.toKilobytes(wifiVars[i]);
            }
        } else if (uv.unit.isMB()) {

            for  (int i = 0; i < tmp.size(); i++) {
                wifiVars[i] = TrafficFormatter.toMegabytes(wifiVars[i]);
            }
        } else if (uv.unit.isGB()) {

            for  (int i = 0; i < tmp.size(); i++) {
                wifiVars[i] = TrafficFormatter.toGigabytes(wifiVars[i]);
            }
        }

        // Any scale other than -1 and below 5, including 0, shrinks the bars by scale/5. For
        // example, scale 2 turns 100 into 40.
        if (scale != -1 && scale < 5) {

            for (int i = 0; i < wifiVars.length; i++) {
                wifiVars[i] = ((wifiVars[i] / 5d) * scale);
            }
        }

        String[] titles = new String[] {

                ZaldeRia.getInstance().getString(R.string.wifi_network)
        };

        List<double[]> v = new ArrayList<double[]>();

        v.add(wifiVars);

        // The y-axis maximum is 1.5 times the displayed maximum, rounded up. For example, uv.text
        // "3.2" gives ceil(4.8) = 5. uv.text must parse as a float. This local shadows the scale
        // field, so the field is read later as this.scale.
        double scale = Math.ceil(Float.parseFloat(uv.text) + Float.parseFloat(uv.text) / 2f);

        // This is reached when every value is zero. A zero axis maximum is replaced by 10.
        if (scale == 0D) {
            scale = 10;
        }


        //Construct renderer
        BarChartRenderer renderer = buildRenderer(colors);
        //Set orientation
        renderer.setOrientation(Orientation.HORIZONTAL);

        if (preview) {
            configureRenderer(renderer, "WIFI - " +  ZaldeRia.getInstance().getString(R.string.last7days), ZaldeRia.getInstance().getString(R.string.stats_day), uv.unit.getName(), scale);
        } else {
            configureRenderer(renderer, ZaldeRia.getInstance().getString(R.string.last7days) + " (" + uv.unit.getName() + ")", ZaldeRia.getInstance().getString(R.string.stats_day), uv.unit.getName(), scale);
        }
        // Label the 7 days
        renderer.setXLabels(8);
        if (preview) renderer.setYLabels(5); else renderer.setYLabels(8);
        if (preview) renderer.addXTextLabel(1D, "1"); else renderer.addXTextLabel(1D, ZaldeRia.getInstance().getString(R.string.today));
        renderer.addXTextLabel(2D, "2");
        renderer.addXTextLabel(3D, "3");
        renderer.addXTextLabel(4D, "4");
        renderer.addXTextLabel(5D, "5");
        renderer.addXTextLabel(6D, "6");
        renderer.addXTextLabel(7D, "7");
        // A scale of 5 or more turns on full scale instead of shrinking the values.
        if (this.scale >= 5) renderer.showValues();
        renderer.applyLayout();
        renderer.applyMargins();
        renderer.setShowGrid(true);

        renderer.finishSetup();

        //Build dataset
        DataSet ds = buildDataset(titles, v);
        ChartUtils.validate(ds, renderer);
        // Preview charts use PREVIEW; all others draw as STACKED.
        if (preview) chart = new BillingChartView(ds, renderer, ChartType.PREVIEW); else chart = new BillingChartView(ds, renderer, ChartType.STACKED);
    }

    /**
     *
     * @param seriesNames the names of the series
     * @param values the values of each series
     * @return an object that supplies series to the chart
     */
    private static DataSet buildDataset(final String[] seriesNames, final List<double[]> values) {

        DataSet result = new DataSet();
        final int length = seriesNames.length;

        // create a series and add it to datasets
        for (int i = 0; i < length; i++) {

            SeriesBuilder sb = new SeriesBuilder(seriesNames[i]);
            double[] vls = values.get(i);
            // loop adding items to series builder
            for (double v : vls) {
                sb.add(v);
            }
            // add series to DataSets
            result.addSeries(sb.build());
        }

        return result;
    }

    /**
     * Constructs and returns graph renderer
     * @param colors the colors of the series
     * @return the renderer
     */
    private static BarChartRenderer buildRenderer(final int[] colors) {

        BarChartRenderer result = new BarChartRenderer();
        /***
         * note: set the color on every graph series
         */
        for (final int color : colors) {
            final  ChartColor cc = new ChartColor();
            cc.setColor(color);
            result.add(cc);
        }

        return result;
    }

    /**
     * maxValue becomes the fixed top of the y-axis, and the axis starts at zero.
     */
    private static void configureRenderer(BarChartRenderer renderer, String title, String xAxis, String yAxis, double maxValue) {
        // Set chart title
        renderer.setTitle(title);
        // Set XY axis title
        renderer.setXTitle(xAxis);
        renderer.setYTitle(yAxis);
        renderer.applyXAxisDefaults();
        // Set text size
        renderer.setXAxisMax(8D);
        renderer.applyYAxisDefaults();
        //Set maximum for y axis
        renderer.setYAxisMax(maxValue);
        //Set label color
        renderer.setLabelsColor(Color.BLACK);
        //Set axis(grid) color
        renderer.setAxesColor(Color.BLACK);
    }
}
