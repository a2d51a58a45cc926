/*
 * Draws a bar chart from a DataSet and a BarChartRenderer into any rectangle of a canvas.
 * drawSummary and drawOverlay both forward to drawBars. drawBars lays out the plot area from the
 * text size and picks a round Y step. It then paints grid and labels, bars, axes, X labels and,
 * outside preview, titles and legend, in that order, so the axes sit over the bars.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.zaldeRia.ZaldeRia;

import java.text.DecimalFormat;
import java.util.Map;

/**
 * Bar chart: the title on top, the Y axis from 0 to the renderer's maximum with value labels (and
 * grid lines when asked), the X text labels under the axis and, at each X value, the series' bars
 * side by side in their colours, clipped at the top of the axis. The full chart adds the axis
 * titles, the values above the bars when asked, and the legend at the bottom.
 */
public final class BillingChartView extends ChartView {
	private final DataSet dataset;
	private final BarChartRenderer renderer;
	/**
	 * Preview mode uses 10 sp text instead of 13 and skips the axis titles and legend.
	 */
	private final boolean preview;

	public BillingChartView(DataSet dataset, BarChartRenderer renderer, ChartType type) {
		this.dataset = dataset;
		this.renderer = renderer;
		this.preview = type.isPreview();
	}

	/**
	 * Matches drawMarker, which paints a 10 by 10 square centred vertically on y.
	 */
	@Override
	public int getIconSize() {
		return 10;
	}

	@Override
	public void drawMarker(Canvas c, float x, float y, Paint p) {
		c.drawRect(x, y - 5, x + 10, y + 5, p);
	}

	/**
	 * Draws from the canvas top; only left, right and bottom come from the caller.
	 */
	@Override
	public void drawSummary(Context context, Canvas c, int left, int right, int bottom) {
		drawBars(c, left, 0, right, bottom);
	}

	/**
	 * The stats overview passes the height of its cell as the last argument.
	 */
	@Override
	public void drawOverlay(Canvas c, int left, int top, int right, int height) {
		drawBars(c, left, top, right, top + height);
	}

	@Override
	public void drawBars(Canvas c, int left, int top, int right, int bottom) {
		Context context = ZaldeRia.getInstance().getApplicationContext();
		Paint p = new Paint();
		p.setAntiAlias(true);
		AppConfig.applyTypeface(context, p);
		float text = DisplayUtils.spToPx(preview ? 10 : 13, context);
		p.setTextSize(text);
		DecimalFormat format = new DecimalFormat("#.##");
		double yMax = renderer.yMax;
		// plot area: x0..x1 along the X axis at y0, up to yTop
		float x0 = left + p.measureText(format.format(yMax)) + text / 2;
		float x1 = right - text;
		float yTop = top + text * (preview ? 2 : 3);
		// The full chart reserves three text lines and 40 dp below the axis for the X labels, the
		// X title and the legend.
		float y0 = bottom - (preview ? text * 1.5f : text * 3 + DisplayUtils.dpToPx(40, context));
		// Pixels per X unit; with xMax 3 and a 300 px plot, one unit is 100 px.
		float unit = (float) ((x1 - x0) / renderer.xMax);

		p.setColor(renderer.labelsColor);
		p.setTextAlign(Paint.Align.CENTER);
		c.drawText(renderer.getTitle(), (left + right) / 2f, top + text * 1.2f, p);

		// Y labels at a round step: 1, 2, 2.5 or 5 times a power of ten, giving about yLabels steps
		double step = Math.pow(10, Math.floor(Math.log10(yMax / renderer.yLabels)));
		for (double m : new double[] {1, 2, 2.5, 5, 10}) {
			if (m * step >= yMax / renderer.yLabels) {
				step *= m;
				break;
			}
		}
		p.setTextAlign(Paint.Align.RIGHT);
		// Labels run from 0 while i * step stays within yMax, so the top label can fall short of
		// yMax.
		for (int i = 0; i * step <= yMax; i++) {
			float y = (float) (y0 - i * step / yMax * (y0 - yTop));
			if (renderer.showGrid) {
				p.setColor(Color.LTGRAY);
				c.drawLine(x0, y, x1, y, p);
			}
			p.setColor(renderer.labelsColor);
			c.drawText(format.format(i * step), x0 - text / 4, y + text / 3, p);
		}

		int count = dataset.getSeriesCount();
		String[] names = new String[count];
		// Each group fills 70% of a unit, split evenly. With unit 100 and two series, bars are 35
		// px wide and the first starts 35 px left of the X position.
		float width = unit * 0.7f / count;
		p.setTextAlign(Paint.Align.CENTER);
		for (int s = 0; s < count; s++) {
			PointSeries series = dataset.getSeries(s);
			names[s] = series.name;
			for (int k = 0; k < series.getSize(); k++) {
				float x = x0 + (float) series.getX(k) * unit - unit * 0.35f + s * width;
				// Values over yMax are cut at the axis top; the value text above the bar still
				// shows the full number.
				float y = (float) (y0 - Math.min(series.getY(k), yMax) / yMax * (y0 - yTop));
				p.setColor(renderer.getSeries(s).color);
				c.drawRect(x, y, x + width, y0, p);
				if (renderer.showValues) {
					p.setColor(renderer.labelsColor);
					c.drawText(format.format(series.getY(k)), x + width / 2, y - text / 3, p);
				}
			}
		}

		p.setColor(renderer.axesColor);
		c.drawLine(x0, yTop, x0, y0, p);
		c.drawLine(x0, y0, x1, y0, p);
		p.setColor(renderer.labelsColor);
		for (Map.Entry<Double, String> label : renderer.xTextLabels.entrySet())
			c.drawText(label.getValue(), x0 + label.getKey().floatValue() * unit, y0 + text * 1.2f, p);
		if (!preview) {
			c.drawText(renderer.xTitle, (x0 + x1) / 2, y0 + text * 2.4f, p);
			p.setTextAlign(Paint.Align.LEFT);
			c.drawText(renderer.yTitle, left, yTop - text * 0.8f, p);
			drawLegend(c, renderer, names, left, right, right, bottom - DisplayUtils.dpToPx(25, context),
					DisplayUtils.dpToPx(50, context), p);
		}
	}
}
