/*
 * Draws a pie chart onto an Android Canvas in three variants: a compact summary, a full view with
 * value labels, a header title and a legend, and an overlay that labels only its first three
 * slices. Each variant sums the series values from the SeriesBuilder and gives each slice a share
 * of 360 degrees. It paints each slice with a radial gradient built from the color the
 * configuration returns for that index. Slices start at the canvas's zero angle and follow one
 * another clockwise, and the label pass walks the same angles again. The mode number picks the
 * header text, and the inherited drawBox and drawLegend draw the frame and legend.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

import com.zaldeRia.ZaldeRia;
import com.zaldeRiaTrial.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class PieChart extends ChartView {
	/**
	 * Supplies the item count, numeric values, names and value labels, all read by index.
	 */
	private SeriesBuilder data;
	/**
	 * Supplies each slice's color by index, the title and the show-labels flag, which drawOverlay
	 * writes.
	 */
	private ChartSeriesBase config;
	/**
	 * Selects the header text: 1 and 2 each draw a title, and any other value draws none.
	 */
	private int mode;
	/**
	 * Keeps the given objects with no checks, so a null fails only when a draw method first uses
	 * it.
	 */
	public PieChart(SeriesBuilder series, ChartSeriesBase seriesConfiguration, int mode) {
		this.data = series;
		this.config = seriesConfiguration;
		this.mode = mode;
	}

	/**
	 * Draws a bare pie with no labels, title or legend. The top edge is fixed at 0 rather than
	 * passed in, so the pie is centered between 0 and bottom.
	 */
	@Override
	public void drawSummary(Context context, Canvas canvas, int left, int right, int bottom) {
		int top = 0;
		Paint drawPaint = new Paint();
		drawPaint.setAntiAlias(true);
		drawPaint.setStyle(Paint.Style.FILL);
		drawPaint.setTextSize(DisplayUtils.spToPx(12, context));
		drawBox(this.config, canvas, left, top, right, bottom, drawPaint);
		// The total is the denominator for every slice; if it is zero, the floating-point division
		// below gives NaN or infinity instead of throwing.
		final int numEntries = this.data.getItemCount();
		double total = 0;
		for(int i = 0; i < numEntries; i++) {
			total += this.data.getValue(i);
		}
		// Math.abs keeps the radius positive if the edges come in reversed; for a 400 by 300 area
		// the radius is (int)(300 * 0.45) = 135, leaving a margin inside the box.
		final int radius = (int)(Math.min(Math.abs(right - left), Math.abs(bottom - top)) * 0.45);
		int cx = (left + right) / 2;
		int cy = (top + bottom) / 2;
		RectF r = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
		Paint fillPaint = new Paint();
		fillPaint.setAntiAlias(true);
		fillPaint.setColor( Color.WHITE);
		fillPaint.setStrokeWidth(20);
		fillPaint.setStyle(Paint.Style.FILL);
		// Angles are in degrees, with 0 pointing right and positive angles running clockwise on an
		// Android canvas, so the first slice starts at three o'clock.
		float startAngle = 0;
		int[] rainbow;
		// Same per-slice gradient as drawBars: 14 evenly spaced stops, with only the rim stop
		// darkened on the strictly largest channel.
		for(int i = 0; i < numEntries; i++) {
			int red = Color.red(this.config.getSeries(i).color);
			int green = Color.green(this.config.getSeries(i).color);
			int blue = Color.blue(this.config.getSeries(i).color);
			rainbow = new int[14];
			if(red > green && red > blue) { 
				for (int t = 0; t <= 12; ++t) { rainbow[t] = Color.rgb(red, green, blue); }
				rainbow[13] = Color.rgb(Math.max(red-50, 0), green, blue);  // darker red at the rim
			}
			else if(green > red && green > blue) { 
				for (int t = 0; t <= 12; ++t) { rainbow[t] = Color.rgb(red, green, blue); }
				rainbow[13] = Color.rgb(red, Math.max(green-50, 0), blue);  // darker green at the rim
			}
			else if(blue > red && blue > green) { 
				for (int t = 0; t <= 12; ++t) { rainbow[t] = Color.rgb(red, green, blue); }
				rainbow[13] = Color.rgb(red, green, Math.max(blue-50, 0));  // darker blue at the rim
			}
			else {  // grey or a tie for the top channel: the flat color to the rim
				for (int t = 0; t <= 13; ++t) { rainbow[t] = Color.rgb(red, green, blue); }
			}
			RadialGradient rGradient;
			rGradient = new RadialGradient( cx, cy, radius, rainbow, null, Shader.TileMode.CLAMP);
			fillPaint.setShader(rGradient);
			float curValue = (float)this.data.getValue(i);
			// Each slice takes its share of the full turn; values 1, 1 and 2 give 90, 90 and 180
			// degrees.
			float angle = (float)(curValue / total * 360.0);
			// With useCenter true the arc is joined to the center, so each slice is a filled wedge
			// rather than a ring segment.
			canvas.drawArc(r, startAngle, angle, true, fillPaint);
			// Accumulating keeps the slices contiguous; after the last one the sum reaches 360, up
			// to float rounding.
			startAngle += angle;
		}
	}

	/**
	 * Ten pixels, the same width as the square drawMarker paints.
	 */
	@Override
	public int getIconSize() {
		return 10;
	}

	/**
	 * Draws the full chart: the pie, value labels just inside the rim, a header title chosen by
	 * mode, a translucent legend band and the legend. All sizes come from the application context
	 * reached through ZaldeRia.getInstance().
	 */
	@Override
	public void drawBars(Canvas canvas, int left, int top, int right, int bottom) {
		Paint drawPaint = new Paint();
		drawPaint.setAntiAlias(true);
		drawPaint.setStyle(Paint.Style.FILL);
		drawPaint.setTextSize(DisplayUtils.spToPx(12, ZaldeRia.getInstance().getApplicationContext()));
		AppConfig.applyTypeface(ZaldeRia.getInstance().getApplicationContext(),drawPaint);
		// height reserved for the legend below the pie
		final int legendHeight = DisplayUtils.dpToPx(90, ZaldeRia.getInstance().getApplicationContext());
		Paint fillPaint = new Paint();
		fillPaint.setAntiAlias(true);
		fillPaint.setColor( Color.WHITE);
		fillPaint.setStrokeWidth(20);
		fillPaint.setStyle(Paint.Style.FILL);
		Paint outSelLabelPaint = new Paint();
		outSelLabelPaint.setAntiAlias(true);
		outSelLabelPaint.setColor( Color.WHITE);
		outSelLabelPaint.setStyle(Paint.Style.FILL);
		outSelLabelPaint.setShadowLayer(1, 2, 2, Color.BLACK);
		// The pie area ends above the reserved legend height; for example, with bottom 600 and a
		// 180-pixel legend height, the pie fits between top and 420.
		int maxHeight = bottom - legendHeight;
		drawBox(this.config, canvas, left, top, right, bottom, drawPaint);
		final int numEntries = this.data.getItemCount();
		String[] txtValues = new String[numEntries];
		double total = 0;
		for(int i = 0; i < numEntries; i++) {
			total += this.data.getValue(i);
			txtValues[i] = this.data.getName(i);
		}
		float startAngle = 0.0f;
		final int maxSide1 = right - left;
		final int maxSide2 = maxHeight - top;
		// With width 480 and the 420-pixel area from above, the radius is (int)(420 * 0.45) = 189.
		final int radius = (int)(Math.min(Math.abs(maxSide1), Math.abs(maxSide2)) * 0.45);
		int cx = (left + right) / 2;
		// The center sits 20 dp below the middle of the pie area, leaving room for the header text
		// drawn near the top.
		int cy = (maxHeight + top) / 2 + DisplayUtils.dpToPx(20, ZaldeRia.getInstance().getApplicationContext());
		// Two label radii lie along each slice's mid-line; only their x values are compared, to
		// choose the text alignment, and the text is drawn at the inner one.
		float extRadius = (radius * 1.1f);
		float intRadius = (radius * 0.9f);
		RectF r = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);

		int[] rainbow;

		// Draws the chart
		for(int i = 0; i < numEntries; i++) {

			int red = Color.red(this.config.getSeries(i).color);
			int green = Color.green(this.config.getSeries(i).color);
			int blue = Color.blue(this.config.getSeries(i).color);

			// There are 14 colors and no positions, so the stops are evenly spaced. The first 13
			// are the flat series color, and only the last 1/13 of the radius darkens. For
			// example, with radius 130 the darkening falls between about 120 and 130. The darkened
			// channel is whichever one is strictly largest. If none is (as with grey or a tie),
			// the flat color runs to the rim.
			rainbow = new int[14];

			if(red > green && red > blue) { 
				for (int t = 0; t <= 12; ++t) { rainbow[t] = Color.rgb(red, green, blue); }
				rainbow[13] = Color.rgb(Math.max(red-50, 0), green, blue);  // darker red at the rim
			}
			else if(green > red && green > blue) { 
				for (int t = 0; t <= 12; ++t) { rainbow[t] = Color.rgb(red, green, blue); }
				rainbow[13] = Color.rgb(red, Math.max(green-50, 0), blue);  // darker green at the rim
			}
			else if(blue > red && blue > green) { 
				for (int t = 0; t <= 12; ++t) { rainbow[t] = Color.rgb(red, green, blue); }
				rainbow[13] = Color.rgb(red, green, Math.max(blue-50, 0));  // darker blue at the rim
			}
			else {  // grey or a tie for the top channel: the flat color to the rim
				for (int t = 0; t <= 13; ++t) { rainbow[t] = Color.rgb(red, green, blue); }
			}

			RadialGradient rGradient;
			rGradient = new RadialGradient( cx, cy, radius, rainbow, null, Shader.TileMode.CLAMP);
			fillPaint.setShader(rGradient);

			float curValue = (float)this.data.getValue(i);
			float angle = (float)(curValue / total * 360.0);

			canvas.drawArc(r, startAngle, angle, true, fillPaint);
			startAngle += angle;
		}
		// Labels outside the chart
		for(int i = 0; i < numEntries; i++) {
			float curValue = (float)this.data.getValue(i);
			float angle = (float)(curValue / total * 360.0);

			// labels outside the chart
			if(this.config.isShowLabels()) {
				// Set on every pass, but the size and typeface are the same for each label.
				outSelLabelPaint.setTextSize(DisplayUtils.spToPx(14, ZaldeRia.getInstance().getApplicationContext()));
				AppConfig.applyTypeface(ZaldeRia.getInstance().getApplicationContext(),outSelLabelPaint);

				double angle2 = Math.toRadians((90.0f - ((angle / 2.0f) + startAngle)));  // mid-angle of the slice, mapped so sin gives x and cos gives y
				double selOutCx = Math.sin(angle2);
				double selOutCy = Math.cos(angle2);

				// For a slice from 0 to 90 degrees the mid-angle is 45, angle2 is 45 degrees and
				// both factors are about 0.707; with radius 100 the inner point is (cx + 64, cy +
				// 64), below and right of the center.
				int selX1 = Math.round((float)cx + (float)(extRadius * selOutCx));
				int selY1 = Math.round((float)cy + (float)(extRadius * selOutCy));
				int selX2 = Math.round((float)(selOutCx * intRadius) + cx);
				int selY2 = Math.round((float)(selOutCy * intRadius) + cy);

				outSelLabelPaint.setTextAlign(Paint.Align.LEFT);
				// The outer point lies further right only on the right half, where right alignment
				// makes the text end at the anchor and extend toward the center. On the left half,
				// or straight up or down where the two x values are equal, the text starts at the
				// anchor.
				if(selX1 > selX2) {
					outSelLabelPaint.setTextAlign(Paint.Align.RIGHT);
				}
				// Slices with an empty value label get no text, and each label's baseline sits 5
				// pixels below the inner point.
				if(!this.data.getValueLabel(i).equals("")){
						String lv = this.data.getValueLabel(i);
						canvas.drawText(lv, selX2, selY2 + 5, outSelLabelPaint);
					}
			}

			startAngle += angle;
		}
		drawPaint.setTextAlign(Paint.Align.CENTER);
		drawPaint.setTextSize(DisplayUtils.spToPx(12, ZaldeRia.getInstance().getApplicationContext()));
		drawPaint.setAntiAlias(true);
		drawPaint.setColor(Color.BLACK);
		drawPaint.setStyle(Paint.Style.FILL);
		// Below density 1 the header uses a fixed 13-pixel size, overriding the 12 sp set just
		// above; otherwise it uses 16 sp.
		if (DisplayUtils.getDensity(ZaldeRia.getInstance().getApplicationContext())<1) {
			drawPaint.setTextSize(13);
		} else {
			drawPaint.setTextSize(DisplayUtils.spToPx(16, ZaldeRia.getInstance().getApplicationContext()));			
		}
		// The header baseline is 20 sp below top, horizontally centered because the paint is
		// center-aligned.
		if (mode == 1) {
			canvas.drawText(ZaldeRia.getInstance().getString(R.string.mobile_transfer_used), (right+left)/2, DisplayUtils.spToPx(20, ZaldeRia.getInstance().getApplicationContext())+top , drawPaint);
		} else if (mode == 2) {
			// A positive stored day count gives a start date that many days before now, formatted
			// with the app's date pattern; zero or below shows the today string instead.
			int days = new SettingsStore(ZaldeRia.getInstance().getApplicationContext()).getInt("KAPSD");
			String title = ZaldeRia.getInstance().getApplicationContext().getString(R.string.menu_appslist);
			String text;
			if (days > 0) {
				Calendar since = Calendar.getInstance();
				since.setTime(new Date());
				// Subtracting through DAY_OF_YEAR lets Calendar roll back across month and year
				// boundaries, so 10 days before the 5th of a month lands in the previous month.
				since.add(Calendar.DAY_OF_YEAR, -days);
				String sinceDate = new SimpleDateFormat(AppConfig.getDateFormatPattern(ZaldeRia.getInstance().getApplicationContext()))
						.format(since.getTime());
				text = title + " (" + ZaldeRia.getInstance().getApplicationContext().getString(R.string.m_date_period_since)
						+ " " + sinceDate + ")";
			} else {
				text = title + " (" + ZaldeRia.getInstance().getApplicationContext().getString(R.string.m_date_period_since)
						+ " " + ZaldeRia.getInstance().getApplicationContext().getString(R.string.today) + ")";
			}
			canvas.drawText(text, (right+left)/2, DisplayUtils.spToPx(20,  ZaldeRia.getInstance().getApplicationContext())+top , drawPaint);
		}
		// translucent background behind the legend
		Paint legendBgPaint = new Paint();
		legendBgPaint.setColor(Color.argb(180, 220, 220, 220));
		// The band starts 5 dp below the pie, spans from x 0 to the full display width rather than
		// left to right, and stops 20 dp above bottom.
		int legendTop = cy + radius + DisplayUtils.dpToPx(5, ZaldeRia.getInstance().getApplicationContext());
		canvas.drawRect(new Rect(0, legendTop, DisplayUtils.getDisplay(ZaldeRia.getInstance().getApplicationContext()).getWidth(),
				bottom - DisplayUtils.dpToPx(20, ZaldeRia.getInstance().getApplicationContext())), legendBgPaint);
		// Mode 2 draws only the legend, raised 10 dp below density 1 and 30 dp otherwise; other
		// modes also draw the configured title before the legend.
		if (mode == 2) {
			if (DisplayUtils.getDensity(ZaldeRia.getInstance().getApplicationContext())<1) {
				drawLegend(canvas, this.config, txtValues, left, right, right, bottom - DisplayUtils.dpToPx(10, ZaldeRia.getInstance().getApplicationContext()), legendHeight, drawPaint);
			} else {
				drawLegend(canvas, this.config, txtValues, left, right, right, bottom - DisplayUtils.dpToPx(30, ZaldeRia.getInstance().getApplicationContext()), legendHeight, drawPaint);
			}
		} else {
			// On low-density screens the title goes 40 dp below the pie area and the legend is
			// placed 10 dp past bottom. On medium and other screens the title sits 30 dp below the
			// pie, with the legend raised 30 dp or left at bottom.
			if (DisplayUtils.getDensity(ZaldeRia.getInstance().getApplicationContext())<1) {
				int titleY = DisplayUtils.dpToPx(40, ZaldeRia.getInstance().getApplicationContext()) + maxHeight;
				canvas.drawText(this.config.getTitle(), (right+left)/2, titleY, drawPaint);
				drawLegend(canvas, this.config, txtValues, left, right, right, bottom + DisplayUtils.dpToPx(10, ZaldeRia.getInstance().getApplicationContext()), legendHeight, drawPaint);
			} else if (DisplayUtils.isMediumScreen(ZaldeRia.getInstance().getApplicationContext())) {
				canvas.drawText(this.config.getTitle(), (right+left)/2, cy + radius + DisplayUtils.dpToPx(30, ZaldeRia.getInstance().getApplicationContext()), drawPaint);
				drawLegend(canvas, this.config, txtValues, left, right, right, bottom - DisplayUtils.dpToPx(30, ZaldeRia.getInstance().getApplicationContext()), legendHeight, drawPaint);
			} else {
				canvas.drawText(this.config.getTitle(), (right+left)/2, cy + radius + DisplayUtils.dpToPx(30, ZaldeRia.getInstance().getApplicationContext()), drawPaint);
				drawLegend(canvas, this.config, txtValues, left, right, right, bottom, legendHeight, drawPaint);
			}
		}
	}

	/**
	 * Draws a 10-pixel square whose left edge is x, vertically centered on y and filled with the
	 * caller's paint.
	 */
	@Override
	public void drawMarker(Canvas canvas, float x, float y, Paint lblPaint) {
		canvas.drawRect(x, y - 5, x + 10, y + 5, lblPaint);
	}

	/**
	 * Draws the pie and its labels without a legend: the radius comes from the whole area less 10
	 * dp, and the center is 20 dp below the middle.
	 */
	@Override
	public void drawOverlay(Canvas canvas, int left, int top, int right, int bottom) {
		Paint drawPaint = new Paint();
		drawPaint.setAntiAlias(true);
		drawPaint.setStyle(Paint.Style.FILL);
		drawPaint.setTextSize(DisplayUtils.spToPx(12, ZaldeRia.getInstance().getApplicationContext()));
		AppConfig.applyTypeface(ZaldeRia.getInstance().getApplicationContext(),drawPaint);
		DisplayUtils.dpToPx(90, ZaldeRia.getInstance().getApplicationContext());
		Paint fillPaint = new Paint();
		fillPaint.setAntiAlias(true);
		fillPaint.setColor( Color.WHITE);
		fillPaint.setStrokeWidth(20);
		fillPaint.setStyle(Paint.Style.FILL);
		Paint outSelLabelPaint = new Paint();
		outSelLabelPaint.setAntiAlias(true);
		outSelLabelPaint.setColor( Color.WHITE);
		outSelLabelPaint.setStyle(Paint.Style.FILL);
		outSelLabelPaint.setShadowLayer(1, 2, 2, Color.BLACK);
		drawBox(this.config, canvas, left, top, right, bottom, drawPaint);
		final int numEntries = this.data.getItemCount();
		String[] txtValues = new String[numEntries];
		double total = 0;
		for(int i = 0; i < numEntries; i++) {
			total += this.data.getValue(i);
			txtValues[i] = this.data.getName(i);
		}
		float startAngle = 0.0f;
		final int maxSide1 = right - left;
		final int maxSide2 = bottom - top;
		// Subtracting 10 dp before scaling shrinks the pie; for a 400-pixel side and a 20-pixel
		// inset, the radius is (int)(380 * 0.45) = 171.
		final int radius = (int)((Math.min(Math.abs(maxSide1), Math.abs(maxSide2))
				- DisplayUtils.dpToPx(10, ZaldeRia.getInstance().getApplicationContext())) * 0.45);
		int cx = (left + right) / 2;
		int cy = (bottom + top) / 2 + DisplayUtils.dpToPx(20, ZaldeRia.getInstance().getApplicationContext());
		float extRadius = (radius * 1.1f);
		float intRadius = (radius * 0.9f);
		RectF r = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
		int[] rainbow;
		// Slices are painted exactly as in drawBars, starting at three o'clock.
		for(int i = 0; i < numEntries; i++) {
			int red = Color.red(this.config.getSeries(i).color);
			int green = Color.green(this.config.getSeries(i).color);
			int blue = Color.blue(this.config.getSeries(i).color);
			rainbow = new int[14];
			if(red > green && red > blue) { 
				for (int t = 0; t <= 12; ++t) { rainbow[t] = Color.rgb(red, green, blue); }
				rainbow[13] = Color.rgb(Math.max(red-50, 0), green, blue);  // darker red at the rim
			}
			else if(green > red && green > blue) { 
				for (int t = 0; t <= 12; ++t) { rainbow[t] = Color.rgb(red, green, blue); }
				rainbow[13] = Color.rgb(red, Math.max(green-50, 0), blue);  // darker green at the rim
			}
			else if(blue > red && blue > green) { 
				for (int t = 0; t <= 12; ++t) { rainbow[t] = Color.rgb(red, green, blue); }
				rainbow[13] = Color.rgb(red, green, Math.max(blue-50, 0));  // darker blue at the rim
			}
			else {  // grey or a tie for the top channel: the flat color to the rim
				for (int t = 0; t <= 13; ++t) { rainbow[t] = Color.rgb(red, green, blue); }
			}
			RadialGradient rGradient;
			rGradient = new RadialGradient( cx, cy, radius, rainbow, null, Shader.TileMode.CLAMP);
			fillPaint.setShader(rGradient);
			float curValue = (float)this.data.getValue(i);
			float angle = (float)(curValue / total * 360.0);
			canvas.drawArc(r, startAngle, angle, true, fillPaint);
			startAngle += angle;
		}
		// This sets the flag on the configuration object itself, so it stays true for later
		// drawBars calls on this chart and for any other holder of the same configuration.
		this.config.setShowLabels(true);
		for(int i = 0; i < numEntries; i++) {
			float curValue = (float)this.data.getValue(i);
			float angle = (float)(curValue / total * 360.0);
			if(this.config.isShowLabels()) {
				outSelLabelPaint.setTextSize(DisplayUtils.spToPx(14, ZaldeRia.getInstance().getApplicationContext()));
				AppConfig.applyTypeface(ZaldeRia.getInstance().getApplicationContext(),outSelLabelPaint);
				// Same mid-angle mapping as in drawBars, with startAngle again continuing from the
				// slice loop's total.
				double ang = Math.toRadians((90.0f - ((angle / 2.0f) + startAngle))); 
				double selOutCx = Math.sin(ang);
				double selOutCy = Math.cos(ang);
				int selX1 = Math.round((float)cx + (float)(extRadius * selOutCx));
				int selY1 = Math.round((float)cy + (float)(extRadius * selOutCy));
				int selX2 = Math.round((float)(selOutCx * intRadius) + cx);
				int selY2 = Math.round((float)(selOutCy * intRadius) + cy);
				outSelLabelPaint.setTextAlign(Paint.Align.LEFT);
				if(selX1 > selX2) {
					outSelLabelPaint.setTextAlign(Paint.Align.RIGHT);
				}
				// only the first three slices get a label
				if(i== 0 || i== 1 || i== 2){
					String lv = this.data.getValueLabel(i);
					// These labels are drawn 5 pixels above the inner point, unlike in drawBars,
					// and are drawn even when empty.
					canvas.drawText(lv, selX2, selY2 - 5, outSelLabelPaint);
				}
			}
			startAngle += angle;
		}
		drawPaint.setTextAlign(Paint.Align.CENTER);
		drawPaint.setTextSize(DisplayUtils.spToPx(12, ZaldeRia.getInstance().getApplicationContext()));
		drawPaint.setAntiAlias(true);
		drawPaint.setColor(Color.BLACK);
		drawPaint.setStyle(Paint.Style.FILL);
		if (DisplayUtils.getDensity(ZaldeRia.getInstance().getApplicationContext())<1) {
			drawPaint.setTextSize(13);
		} else {
			drawPaint.setTextSize(DisplayUtils.spToPx(16, ZaldeRia.getInstance().getApplicationContext()));			
		}
		// Header only: mode 1 shows the elapsed string and mode 2 the apps list title with no date
		// range, while other modes show nothing.
		if (mode == 1) {
			canvas.drawText(ZaldeRia.getInstance().getString(R.string.elapsed), (right+left)/2, DisplayUtils.spToPx(20, ZaldeRia.getInstance().getApplicationContext())+top, drawPaint);
		} else if (mode == 2) {
			new SettingsStore(ZaldeRia.getInstance().getApplicationContext());
			canvas.drawText(ZaldeRia.getInstance().getApplicationContext().getString(R.string.menu_appslist), (right+left)/2, DisplayUtils.spToPx(20,  ZaldeRia.getInstance().getApplicationContext())+top, drawPaint);
		}
	}
}
