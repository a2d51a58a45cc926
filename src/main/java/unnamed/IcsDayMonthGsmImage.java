/*
 * Renders a fixed-size image showing mobile traffic for today, the current calendar month and an
 * overall total, using the colours, font scale and transparency held by a WidgetUnit. The
 * constructor stores its inputs and draws at once, so getBitmap only returns the finished, scaled
 * result. Day and month figures come from the entities that ServiceProxy returns, and the total
 * comes from the first time series it returns. All three are kept in static fields shared by every
 * instance of this class, so a value found by one draw stays in place for later draws that find
 * nothing.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.DisplayMetrics;

import com.zaldeRia.base.Unit;
import com.zaldeRia.base.WidgetUnit;
import com.zaldeRia.interfaces.IEntity;
import com.zaldeRiaTrial.R;

import java.util.ArrayList;

public final class IcsDayMonthGsmImage implements BitmapSource {
	Bitmap image;
	Context context;
	WidgetUnit widgetUnit;
	/**
	 * Starts as "0" in kilobytes so the text can be parsed and labelled before any entity has been
	 * read; it is overwritten only when an entity of type "M" exists.
	 */
	private static UnitValue dayTraffic = new UnitValue(Unit.UNIT_KB, "0");
	private static UnitValue monthTraffic = new UnitValue(Unit.UNIT_KB, "0");
	/**
	 * Replaced only when the first time series holds at least one element.
	 */
	private static UnitValue totalTraffic = new UnitValue(Unit.UNIT_KB, "0");
	private static IEntity[] entities = null;

	@Override
	public final Bitmap getBitmap() {
		return image;
	}

	/**
	 * Static, so the key can be read without building an image.
	 */
	public static String getStyleKey() {
		return "ICSStyleDayMonthGSM12";
	}

	/**
	 * All drawing happens here, so each construction reads the entity list and the time series
	 * again.
	 */
	public IcsDayMonthGsmImage(Context ctx, WidgetUnit widgetUnit) {
		this.context = ctx;
		this.widgetUnit = widgetUnit;
		drawWidget();
	}

	private void drawWidget() {

		DisplayMetrics metrics = this.context.getResources().getDisplayMetrics();
		// Phones use 190 x 90 dp through DisplayUtils. Tablets use 190 x 85 dp computed directly,
		// adding 0.5 before truncating to round: density 2.0 gives 380 x 170 pixels.
		int dim_width = DisplayUtils.dpToPx(190, this.context);
		int dim_height = DisplayUtils.dpToPx(90, this.context);
		if (DisplayUtils.isTablet(this.context)) {
			dim_width = (int) (190 * metrics.density + 0.5f);
			dim_height = (int) (85 * metrics.density + 0.5f);
		}
		// ARGB_4444 keeps an alpha channel, which the translucent background needs, at 16 bits per
		// pixel.
		Bitmap bmpWidget = Bitmap.createBitmap(dim_width, dim_height, Bitmap.Config.ARGB_4444);

		Canvas canvas = new Canvas(bmpWidget);

		float fontSize = widgetUnit.getFontSize();
		// Only negative scales fall back to 1; a scale of 0 is kept and makes both text sizes 0.
		if (fontSize < 0)
			fontSize = 1;

		int backgroundColor = widgetUnit.getBackgroundColor();
		int alpha = widgetUnit.getTransparency();

		// Transparency is treated as a percentage and mapped onto 0..255 with integer division, so
		// 50 gives 12750 / 100 = 127. A value of 0 leaves the background fully transparent in the
		// chosen colour.
		if (alpha == 0)
			canvas.drawARGB(0, Color.red(backgroundColor), Color.green(backgroundColor), Color.blue(backgroundColor));
		else
			canvas.drawARGB((alpha * 255) / 100, Color.red(backgroundColor), Color.green(backgroundColor), Color.blue(backgroundColor));

		Paint paintHorizontalLine = new Paint();
		paintHorizontalLine.setAntiAlias(true);
		paintHorizontalLine.setColor(widgetUnit.getMainAccentuateColor());

		AppConfig.applyTypeface(context, paintHorizontalLine);

		Paint paintTextMobile = new Paint();
		paintTextMobile.setAntiAlias(true);
		paintTextMobile.setSubpixelText(true);
		paintTextMobile.setColor(widgetUnit.getAccentuateColor());
		paintTextMobile.setStyle(Paint.Style.FILL);

		AppConfig.applyTypeface(context, paintTextMobile);

		// Medium screens are tested before tablets, so a device that reports both gets the
		// text_size12 dimension. Every branch is multiplied by the font scale.
		if (DisplayUtils.isMediumScreen(this.context)) {
			paintTextMobile.setTextSize(fontSize * (context.getResources().getDimension(R.dimen.text_size12)));
		} else if (DisplayUtils.isTablet(this.context)) {
			paintTextMobile.setTextSize(fontSize * (context.getResources().getDimension(R.dimen.text_size15)));
		} else {
			paintTextMobile.setTextSize(fontSize * DisplayUtils.dpToPx(16, this.context));
		}
		// With CENTER alignment the x passed to drawText is the middle of the text, which is why
		// the draw calls below add half the measured width to the left margin.
		paintTextMobile.setTextAlign(Paint.Align.CENTER);

		Paint paintTextTraffic = new Paint();
		paintTextTraffic.setAntiAlias(true);
		paintTextTraffic.setSubpixelText(true);
		paintTextTraffic.setColor(widgetUnit.getStandardColor());
		paintTextTraffic.setStyle(Paint.Style.FILL);

		AppConfig.applyTypeface(context, paintTextTraffic);

		if (DisplayUtils.isMediumScreen(this.context)) {
			paintTextTraffic.setTextSize(fontSize * (context.getResources().getDimension(R.dimen.text_size14)));
		} else if (DisplayUtils.isTablet(this.context)) {
			paintTextTraffic.setTextSize(fontSize * (context.getResources().getDimension(R.dimen.text_size15)));
		} else {
			paintTextTraffic.setTextSize(fontSize * DisplayUtils.dpToPx(16, this.context));
		}
		paintTextTraffic.setTextAlign(Paint.Align.CENTER);

		// Only entities whose type equals "M" feed the day and month values. If several match, the
		// last one in the array wins.
		entities = ServiceProxy.getAllEntities(context);

		for (int i = 0; i < entities.length; i++) {
			if (entities[i].getType().equals("M")) {
				dayTraffic = TrafficFormatter.formatBytesRounded(entities[i].getDayTraffic());
				monthTraffic = TrafficFormatter.formatBytesRounded(entities[i].getCalendarMonthTransfer());
			}
		}

		// Day and month are truncated, not rounded, to two decimals: text "12.349" gives 1234.9,
		// cast to 1234, then 12.34. Zero or negative values show as 0.
		float dayTrafficRounded = (dayTraffic == null || Float.parseFloat(dayTraffic.text) <= 0) ? 0 : ((int) (Float.parseFloat(dayTraffic.text) * 100)) / 100f;

		float monthTrafficRounded = (monthTraffic == null || Float.parseFloat(monthTraffic.text) <= 0) ? 0 : ((int) (Float.parseFloat(monthTraffic.text) * 100)) / 100f;

		// Only the first series is read. Its first element is taken as the raw number that is
		// formatted for the total.
		ArrayList<ArrayList> trafficHistory = ServiceProxy.getAllTimeSeries();
		ArrayList day = new ArrayList();
		if (trafficHistory != null && trafficHistory.size() > 0) {
			day = trafficHistory.get(0);
		}

		Double totalTrafficRounded = 0d;
		if (day != null && day.size() > 0) {
			totalTrafficRounded = (Double) day.get(0);
			totalTraffic = TrafficFormatter.formatBytesRounded(totalTrafficRounded);
		}
		// Unlike day and month, the total is rounded: "3.456" gives Math.round(345.6) = 346, then
		// 3.46. When the parsed text is not positive, the value keeps the raw first series
		// element, or 0 when no series was present.
		if (totalTraffic != null && Double.parseDouble(totalTraffic.text) > 0) {
			totalTrafficRounded = Double.valueOf(Math.round(Double.parseDouble(totalTraffic.text) * 100d)) / 100d;
		}

		// Separators are drawn at alpha 70 of 255, and full opacity is restored afterwards. The
		// three lines fall between the four text rows, inset by the same margin on both sides,
		// with tablet rows placed lower.
		paintHorizontalLine.setAlpha(70);
		if (DisplayUtils.isTablet(this.context)) {
			canvas.drawLine(DisplayUtils.scaleLines(0.606f, this.context.getApplicationContext()), DisplayUtils.scaleLines(1.3f, this.context.getApplicationContext()), bmpWidget.getWidth() - DisplayUtils.scaleLines(0.606f, this.context.getApplicationContext()), DisplayUtils.scaleLines(1.3f, this.context.getApplicationContext()), paintHorizontalLine);
			canvas.drawLine(DisplayUtils.scaleLines(0.606f, this.context.getApplicationContext()), DisplayUtils.scaleLines(2.53f, this.context.getApplicationContext()), bmpWidget.getWidth() - DisplayUtils.scaleLines(0.606f, this.context.getApplicationContext()), DisplayUtils.scaleLines(2.53f, this.context.getApplicationContext()), paintHorizontalLine);
			canvas.drawLine(DisplayUtils.scaleLines(0.606f, this.context.getApplicationContext()), DisplayUtils.scaleLines(3.74f, this.context.getApplicationContext()), bmpWidget.getWidth() - DisplayUtils.scaleLines(0.606f, this.context.getApplicationContext()), DisplayUtils.scaleLines(3.74f, this.context.getApplicationContext()), paintHorizontalLine);
		} else {
			canvas.drawLine(DisplayUtils.scaleLines(0.606f, this.context.getApplicationContext()), DisplayUtils.scaleLines(1.1f, this.context.getApplicationContext()), bmpWidget.getWidth() - DisplayUtils.scaleLines(0.606f, this.context.getApplicationContext()), DisplayUtils.scaleLines(1.1f, this.context.getApplicationContext()), paintHorizontalLine);
			canvas.drawLine(DisplayUtils.scaleLines(0.606f, this.context.getApplicationContext()), DisplayUtils.scaleLines(2.33f, this.context.getApplicationContext()), bmpWidget.getWidth() - DisplayUtils.scaleLines(0.606f, this.context.getApplicationContext()), DisplayUtils.scaleLines(2.33f, this.context.getApplicationContext()), paintHorizontalLine);
			canvas.drawLine(DisplayUtils.scaleLines(0.606f, this.context.getApplicationContext()), DisplayUtils.scaleLines(3.52f, this.context.getApplicationContext()), bmpWidget.getWidth() - DisplayUtils.scaleLines(0.606f, this.context.getApplicationContext()), DisplayUtils.scaleLines(3.52f, this.context.getApplicationContext()), paintHorizontalLine);
		}
		paintHorizontalLine.setAlpha(255);
		// Each row reads label, colon, number and unit name, for example a truncated 12.34
		// followed by the name of the unit chosen by the formatter.
		String sDayTraffic = this.context.getString(R.string.today) + ": " + dayTrafficRounded + " " + dayTraffic.unit.getName();
		String sMonthTraffic = this.context.getString(R.string.month) + ": " + monthTrafficRounded + " " + monthTraffic.unit.getName();
		String sTotalTraffic = this.context.getString(R.string.notification_total) + ": " + totalTrafficRounded + " " + totalTraffic.unit.getName();
		if (DisplayUtils.isTablet(this.context)) {
			// The header uses the accent-colour paint and the rows below use the standard-colour
			// paint, all starting at the same left margin.
			canvas.drawText("GSM", paintTextMobile.measureText("GSM") / 2 + DisplayUtils.scaleLines(0.606f, this.context.getApplicationContext()), DisplayUtils.scaleLines(1.01f, this.context.getApplicationContext()), paintTextMobile);
			canvas.drawText(sDayTraffic, paintTextTraffic.measureText(sDayTraffic) / 2 + DisplayUtils.scaleLines(0.606f, this.context.getApplicationContext()), DisplayUtils.scaleLines(2.23f, this.context.getApplicationContext()), paintTextTraffic);
			canvas.drawText(sMonthTraffic, paintTextTraffic.measureText(sMonthTraffic) / 2 + DisplayUtils.scaleLines(0.606f, this.context.getApplicationContext()), DisplayUtils.scaleLines(3.44f, this.context.getApplicationContext()), paintTextTraffic);
			canvas.drawText(sTotalTraffic, paintTextTraffic.measureText(sTotalTraffic) / 2 + DisplayUtils.scaleLines(0.606f, this.context.getApplicationContext()), DisplayUtils.scaleLines(4.65f, this.context.getApplicationContext()), paintTextTraffic);
		} else {
			canvas.drawText("GSM", paintTextMobile.measureText("GSM") / 2 + DisplayUtils.scaleLines(0.606f, this.context.getApplicationContext()), DisplayUtils.scaleLines(0.81f, this.context.getApplicationContext()), paintTextMobile);
			canvas.drawText(sDayTraffic, paintTextTraffic.measureText(sDayTraffic) / 2 + DisplayUtils.scaleLines(0.606f, this.context.getApplicationContext()), DisplayUtils.scaleLines(2.03f, this.context.getApplicationContext()), paintTextTraffic);
			canvas.drawText(sMonthTraffic, paintTextTraffic.measureText(sMonthTraffic) / 2 + DisplayUtils.scaleLines(0.606f, this.context.getApplicationContext()), DisplayUtils.scaleLines(3.23f, this.context.getApplicationContext()), paintTextTraffic);
			canvas.drawText(sTotalTraffic, paintTextTraffic.measureText(sTotalTraffic) / 2 + DisplayUtils.scaleLines(0.606f, this.context.getApplicationContext()), DisplayUtils.scaleLines(4.45f, this.context.getApplicationContext()), paintTextTraffic);
		}

		// Only the scaled result is kept, so getBitmap returns the image as BitmapScaler produced
		// it.
		image = BitmapScaler.scale(bmpWidget, context);
	}
}
