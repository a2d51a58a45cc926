/*
 * Renders a wide widget bitmap showing today's traffic, the current calendar month's traffic and
 * the current date and time. The constructor stores the context and widget settings and then calls
 * drawWidget, so the scaled bitmap is ready for getBitmap as soon as construction returns.
 * drawWidget sizes the canvas, fills the background from the configured color and transparency,
 * builds four paints and reads traffic from the entity whose type is "W". It then draws three
 * centered rows: day, month, then time. The traffic values live in static fields shared by every
 * instance, so a draw that finds no "W" entity shows whatever the last draw stored.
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

import java.text.SimpleDateFormat;
import java.util.Date;

public final class WifiDayMonthLargeRenderer implements BitmapSource
{
	/**
	 * Static, so shared across instances and kept between draws; starts as "0" in KB so the rows
	 * have a value before any "W" entity is seen.
	 */
	private static UnitValue dayTraffic    = new UnitValue(Unit.UNIT_KB, "0");
	private static UnitValue monthTraffic = new UnitValue(Unit.UNIT_KB, "0");
	
	/**
	 * Refilled on each draw from ServiceProxy.getAllEntities and only read inside drawWidget.
	 */
	private static IEntity[] entities = null;

    @Override
	public final Bitmap getBitmap()
	{
		// Set once, at the end of the drawWidget call made by the constructor, so this is the
		// scaled result of that single draw; later calls do not redraw it.
		return bitmap;
	}

    /**
     * Fixed style key for this layout; the small renderer returns a different key.
     */
    public static String getStyleName(){
        return "StyleDayMonthWIFI12";
    }

    /**
     * Both fields must be assigned before drawWidget runs, because it reads them.
     */
    public WifiDayMonthLargeRenderer(Context context, WidgetUnit widgetUnit){
        this.context = context;
        this.widgetUnit = widgetUnit;

        drawWidget();
    }


    private void drawWidget() {

        Bitmap mBitmap;
        Canvas mCanvas;
        float fontSize;
        Paint blackPaint;
        Paint whitePaint;
        Paint mainWhitePaint;
        Paint mewhitePaint;
        int backgroundColor;
        int metergrColors;

        metergrColors = widgetUnit.getTransparency();

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        // Phones get half the screen width and a 70 dp height; tablets replace both with a fixed
        // 190 x 90 dp size.
        int width = DisplayUtils.getScreenWidth(context) / 2;

        int height = DisplayUtils.dpToPx(70, context);

        if (DisplayUtils.isTablet(context)) {
            // Adding 0.5 before the int cast rounds to the nearest pixel, e.g. density 1.33 gives
            // 252.7 + 0.5 = 253.2, stored as 253 instead of 252.
            width = (int) (190 * metrics.density + 0.5f);
            height = (int) (90 * metrics.density + 0.5f);
        }

        // ARGB_4444 keeps an alpha channel, so the partly transparent background fill below is
        // preserved.
        mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        mCanvas = new Canvas(mBitmap);

        fontSize = widgetUnit.getFontSize();
        // Only negative scales are replaced by 1; a value of 0 passes through and makes every text
        // size 0.
        if (fontSize < 0)
            fontSize = 1;


        backgroundColor = widgetUnit.getBackgroundColor();


        // Transparency is a percentage mapped to an alpha of 0–255 over the background's RGB; 0
        // gives a fully transparent fill.
        if (metergrColors == 0) {

            mCanvas.drawARGB(0,
                    Color.red(backgroundColor), Color.green(backgroundColor), Color.blue(backgroundColor)
            );

        } else {

            // Integer math truncates, e.g. 50 gives 12750 / 100 = 127, and 100 gives 255.
            int factor = 255 * metergrColors / 100;

            mCanvas.drawARGB(factor,
                    Color.red(backgroundColor), Color.green(backgroundColor), Color.blue(backgroundColor)
            );

        }

        /* Paint */

        blackPaint = new Paint();
        blackPaint.setAntiAlias(true);
        blackPaint.setSubpixelText(true);

        blackPaint.setColor(widgetUnit.getAccentuateColor());

        blackPaint.setStyle(Paint.Style.FILL);

        // Medium screens are checked before tablets, so a device matching both gets the medium
        // size; each base dp size is multiplied by fontSize.
        if (DisplayUtils.isMediumScreen(context)) {
            blackPaint.setTextSize(DisplayUtils.dpToPx(17, context) * fontSize);
        }else if (DisplayUtils.isTablet(context)){
            blackPaint.setTextSize(DisplayUtils.dpToPx(16, context) * fontSize);
        }else{
            blackPaint.setTextSize(DisplayUtils.dpToPx(18, context) * fontSize);
        }

        AppConfig.applyTypeface(context, blackPaint);

        // CENTER alignment makes every drawText x below the horizontal center of the string, which
        // is why each x adds half the measured width.
        blackPaint.setTextAlign(Paint.Align.CENTER);

        /* Main paint */

        mainWhitePaint = new Paint();
        mainWhitePaint.setAntiAlias(true);
        mainWhitePaint.setSubpixelText(true);

        mainWhitePaint.setColor(widgetUnit.getMainAccentuateColor());
        AppConfig.applyTypeface(context, mainWhitePaint);
        if (DisplayUtils.isMediumScreen(context)) {
            mainWhitePaint.setTextSize(DisplayUtils.dpToPx(22, context) * fontSize);
        }else if(DisplayUtils.isTablet(context)){
            mainWhitePaint.setTextSize(DisplayUtils.dpToPx(22, context) * fontSize);
        }else{
            mainWhitePaint.setTextSize(DisplayUtils.dpToPx(25, context) * fontSize);
        }

        mainWhitePaint.setStyle(Paint.Style.FILL);

        mainWhitePaint.setTextAlign(Paint.Align.CENTER);

        whitePaint = new Paint();
        whitePaint.setAntiAlias(true);
        whitePaint.setSubpixelText(true);

        whitePaint.setColor(widgetUnit.getStandardColor());

        whitePaint.setStyle(Paint.Style.FILL);
        AppConfig.applyTypeface(context, whitePaint);
        if (DisplayUtils.isMediumScreen(context)) {
            whitePaint.setTextSize(DisplayUtils.dpToPx(17, context) * fontSize);
        }else if (DisplayUtils.isTablet(context)){
            whitePaint.setTextSize(DisplayUtils.dpToPx(17, context) * fontSize);
        }else {
            whitePaint.setTextSize(DisplayUtils.dpToPx(19, context) * fontSize);
        }


        whitePaint.setTextAlign(Paint.Align.CENTER);

        mewhitePaint = new Paint();
        mewhitePaint.setAntiAlias(true);
        mewhitePaint.setSubpixelText(true);

        mewhitePaint.setColor(widgetUnit.getStandardColor());

        mewhitePaint.setStyle(Paint.Style.FILL);
        AppConfig.applyTypeface(context, mewhitePaint);
        if (DisplayUtils.isMediumScreen(context)) {
            mewhitePaint.setTextSize(fontSize * DisplayUtils.dpToPx(13,context));
        }else if (DisplayUtils.isTablet(context)){
            mewhitePaint.setTextSize(fontSize * DisplayUtils.dpToPx(12,context));
        }else{
            mewhitePaint.setTextSize(fontSize * DisplayUtils.dpToPx(14,context));
        }

        mewhitePaint.setTextAlign(Paint.Align.CENTER);

        // Only entities whose type is "W" update the traffic fields; if several match, the last
        // one in the array wins.
        entities = ServiceProxy.getAllEntities(context);

        for (int i = 0; i < entities.length; i++) {
            IEntity entity = entities[i];
            if (entity.getType().equals("W"))
            {
                dayTraffic = TrafficFormatter.formatBytesRounded(entity.getDayTraffic());
                monthTraffic = TrafficFormatter.formatBytesRounded(entity.getCalendarMonthTransfer());
            }
        }

        float dv = 0.00f;
        float tv = 0.00f;

        // Positive values are truncated, not rounded, to two decimals: "1.237" becomes 123.7, cast
        // to 123, then 1.23. Zero or negative text is shown as 0.0.
        if (dayTraffic != null){
            dv = Float.parseFloat(dayTraffic.text);
            if (dv>0)
            {
                // keep two decimal places
                dv = (int)(Float.parseFloat(dayTraffic.text)*100)/100.0f;
            }
            else
            {
                dv = 00.00f;
            }
        }
        else
        {
            dv = 00.00f;
        }

        // Same two-decimal truncation for the month total.
        if (monthTraffic != null){
            tv = Float.parseFloat(monthTraffic.text);
            if (tv>0)
            {
                tv = (int)(Float.parseFloat(monthTraffic.text)*100)/100.0f;
            }
            else
            {
                tv = 00.00f;
            }
        }
        else
        {
            tv = 00.00f;
        }


        String today = context.getString(R.string.widget_data_today);

        // Labels longer than nine characters are cut to nine plus a period, e.g. a
        // twelve-character label becomes ten characters, keeping the day row short.
        if (today.length()>9)
        {
            today = today.substring(0,9)+".";
        }


        float td = blackPaint.measureText(today);
        float tdr = mainWhitePaint.measureText(String.valueOf(dv));
        float txt = whitePaint.measureText(dayTraffic.unit.getName());

        // Label, value and unit are laid out as one run centered in the bitmap: with width 540 and
        // widths 100, 80 and 40, xtx is (540 - 220) / 2 = 160, so the three centers land at 210,
        // 300 and 360.
        int xtx = (int) (mBitmap.getWidth() - (td+tdr+txt))/2;


        // The day row's baseline is 26 dp on tablets and 22 dp on phones.
        if (DisplayUtils.isTablet(context)){
            mCanvas.drawText(today, xtx + (blackPaint.measureText(today))/2, DisplayUtils.dpToPxFloat(26.0f, context.getApplicationContext()), blackPaint);

            mCanvas.drawText(String.valueOf(dv), xtx + mainWhitePaint.measureText(String.valueOf(dv))/2 + td, DisplayUtils.dpToPxFloat(26.0f, context.getApplicationContext()), mainWhitePaint);

            mCanvas.drawText(dayTraffic.unit.getName(), xtx + whitePaint.measureText(dayTraffic.unit.getName())/2 + td + tdr, DisplayUtils.dpToPxFloat(26.0f, context.getApplicationContext()),whitePaint);
        }else {
            mCanvas.drawText(today, xtx + (blackPaint.measureText(today))/2, DisplayUtils.dpToPx(22, context.getApplicationContext()), blackPaint);



            mCanvas.drawText(String.valueOf(dv), xtx + mainWhitePaint.measureText(String.valueOf(dv))/2 + td, DisplayUtils.dpToPx(22, context.getApplicationContext()), mainWhitePaint);


            mCanvas.drawText(dayTraffic.unit.getName(), xtx + whitePaint.measureText(dayTraffic.unit.getName())/2 + td + tdr, DisplayUtils.dpToPx(22, context.getApplicationContext()),whitePaint);
        }


        // The app's date pattern gets a 24-hour time appended; the result is centered as the
        // bottom row, at 83 dp on tablets and 63 dp on phones.
        SimpleDateFormat twentyFourFormat = new SimpleDateFormat(AppConfig.getDateFormatPattern(context) + " HH:mm");
        Date reading = new Date();
        String timenow = twentyFourFormat.format(reading);

        float tsiz = mewhitePaint.measureText(timenow);
        int rightb = (int)(mBitmap.getWidth() - tsiz)/2;

        if (DisplayUtils.isTablet(context)) {
            mCanvas.drawText(timenow, rightb + mewhitePaint.measureText(timenow) / 2, DisplayUtils.dpToPxFloat(83.0f,context.getApplicationContext()), mewhitePaint);
        }else{
            mCanvas.drawText(timenow, rightb + mewhitePaint.measureText(timenow) / 2, DisplayUtils.dpToPx(63,context.getApplicationContext()), mewhitePaint);
        }



        String month_used = context.getString(R.string.widget_data_used);

        float mu = blackPaint.measureText(month_used);
        float trmaxv = mainWhitePaint.measureText(String.valueOf(tv));
        float trmv = whitePaint.measureText(monthTraffic.unit.getName());

        // Same centering as the day row, using the month label, value and unit widths; the
        // baseline is 56 dp on tablets and 45 dp on phones.
        int rmb = (int)(mBitmap.getWidth() - ( mu + trmv + trmaxv)) /2;

        if (DisplayUtils.isTablet(context)){
            mCanvas.drawText(month_used, rmb + blackPaint.measureText(month_used)/2, DisplayUtils.dpToPxFloat(56.0f, context.getApplicationContext()), blackPaint);

            mCanvas.drawText(String.valueOf(tv), rmb + trmaxv/2 + mu, DisplayUtils.dpToPxFloat(56.0f, context.getApplicationContext()), mainWhitePaint);
            mCanvas.drawText(monthTraffic.unit.getName(), rmb + whitePaint.measureText(monthTraffic.unit.getName())/2 + mu + trmaxv, DisplayUtils.dpToPxFloat(56.0f, context.getApplicationContext()), whitePaint);

        }else {
            mCanvas.drawText(month_used, rmb + blackPaint.measureText(month_used)/2, DisplayUtils.dpToPx(45, context.getApplicationContext()), blackPaint);

            mCanvas.drawText(String.valueOf(tv), rmb + trmaxv/2 + mu, DisplayUtils.dpToPx(45, context.getApplicationContext()), mainWhitePaint);
            mCanvas.drawText(monthTraffic.unit.getName(), rmb + whitePaint.measureText(monthTraffic.unit.getName())/2 + mu + trmaxv, DisplayUtils.dpToPx(45, context.getApplicationContext()), whitePaint);

        }



        // getBitmap returns this copy made by BitmapScaler, not mBitmap itself.
        this.bitmap = BitmapScaler.scale(mBitmap, context);
    }

    Context context;
    WidgetUnit widgetUnit;
    Bitmap bitmap;

}
