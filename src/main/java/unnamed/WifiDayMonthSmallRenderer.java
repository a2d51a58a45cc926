/*
 * Renders a narrow widget bitmap with an icon and a "WIFI " heading above two centered rows:
 * today's traffic and the calendar month's traffic for the entity whose type is "W". As in the
 * large renderer, the constructor stores context and settings and then calls drawWidget.
 * drawWidget sizes the canvas, fills the background from the transparency percentage, builds
 * paints, reads the traffic, draws, and stores a scaled bitmap for getBitmap. Traffic values sit
 * in static fields, so instances share them and a draw with no "W" entity shows the last stored
 * values.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.DisplayMetrics;

import com.zaldeRia.base.Unit;
import com.zaldeRia.base.WidgetUnit;
import com.zaldeRia.interfaces.IEntity;
import com.zaldeRiaTrial.R;

public final class WifiDayMonthSmallRenderer implements BitmapSource
{
	/**
	 * Static and shared by all instances; the initial "0" in KB covers draws made before any "W"
	 * entity is seen.
	 */
	private static UnitValue dayTraffic    = new UnitValue(Unit.UNIT_KB, "0");
	private static UnitValue monthTraffic = new UnitValue(Unit.UNIT_KB, "0");
	
	private static IEntity[] entities = null;

    @Override
	public final Bitmap getBitmap()
	{
		return bitmap;
	}

    public static String getStyleName(){
        // Fixed style key for this layout, distinct from the large renderer's key.
        return "StyleDayMonthWIFI11";
    }
    public WifiDayMonthSmallRenderer(Context context, WidgetUnit widgetUnit){
        this.context = context;
        this.widgetUnit = widgetUnit;

        drawWidget();
    }

    private void drawWidget() {

        // This local shadows the bitmap field: drawing goes here, and this.bitmap is only set to
        // the scaled copy at the end.
        Bitmap bitmap;
        Canvas canvas;
        float fontSize;
        Paint blackPaint;
        Paint whitePaint;
        Paint mainWhitePaint;
        Paint mewhitePaint;
        int backgroundColor;
        int metergrColors;
        metergrColors = widgetUnit.getTransparency();

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        // Phones get a quarter of the screen width by 70 dp; tablets use a fixed 100 x 90 dp,
        // rounded to the nearest pixel by the added 0.5.
        int width = DisplayUtils.getScreenWidth(context) / 4;

        int height = DisplayUtils.dpToPx(70, context);

        if (DisplayUtils.isTablet(context)) {
            width = (int) (100 * metrics.density + 0.5f);
            height = (int) (90 * metrics.density + 0.5f);
        }

        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        canvas = new Canvas(bitmap);

        fontSize = widgetUnit.getFontSize();
        // Only negative scales become 1; a value of 0 is kept and yields zero-size text.
        if (fontSize < 0)
            fontSize = 1;


        backgroundColor = widgetUnit.getBackgroundColor();


        if (metergrColors == 0) {

            canvas.drawARGB(0,
                    Color.red(backgroundColor), Color.green(backgroundColor), Color.blue(backgroundColor)
            );

        } else {

            // e.g. 40 percent gives 255 * 40 / 100 = 102 alpha.
            int factor = 255 * metergrColors / 100;

            canvas.drawARGB(factor,
                    Color.red(backgroundColor), Color.green(backgroundColor), Color.blue(backgroundColor)
            );

        }

        /* Paint */

        blackPaint = new Paint();
        blackPaint.setAntiAlias(true);
        blackPaint.setSubpixelText(true);

        blackPaint.setColor(widgetUnit.getAccentuateColor());

        blackPaint.setStyle(Paint.Style.FILL);
        // Sizes here depend on density rather than screen class: a density of 1.0 or more selects
        // the first branch's dp size.
        if (DisplayUtils.getDensity(context.getApplicationContext()) >= 1.0f) {
            blackPaint.setTextSize(DisplayUtils.dpToPx(16, context) * fontSize);
        } else {
            blackPaint.setTextSize(DisplayUtils.dpToPx(18, context) * fontSize);
        }
        AppConfig.applyTypeface(context, blackPaint);

        blackPaint.setTextAlign(Paint.Align.CENTER);

        /* Main paint */

        mainWhitePaint = new Paint();
        mainWhitePaint.setAntiAlias(true);
        mainWhitePaint.setSubpixelText(true);

        mainWhitePaint.setColor(widgetUnit.getMainAccentuateColor());
        AppConfig.applyTypeface(context, mainWhitePaint);
        if (DisplayUtils.getDensity(context.getApplicationContext()) >= 1.0f) {
            mainWhitePaint.setTextSize(DisplayUtils.dpToPx(18, context) * fontSize);
        } else {
            mainWhitePaint.setTextSize(DisplayUtils.dpToPx(19, context) * fontSize);
        }

        mainWhitePaint.setStyle(Paint.Style.FILL);

        mainWhitePaint.setTextAlign(Paint.Align.CENTER);

        whitePaint = new Paint();
        whitePaint.setAntiAlias(true);
        whitePaint.setSubpixelText(true);

        whitePaint.setColor(widgetUnit.getStandardColor());

        whitePaint.setStyle(Paint.Style.FILL);
        AppConfig.applyTypeface(context, whitePaint);
        // Both branches use 16 dp, so the unit text size ignores density.
        if (DisplayUtils.getDensity(context.getApplicationContext()) >= 1.0f) {
            whitePaint.setTextSize(DisplayUtils.dpToPx(16, context) * fontSize);
        } else {
            whitePaint.setTextSize(DisplayUtils.dpToPx(16, context) * fontSize);
        }

        whitePaint.setTextAlign(Paint.Align.CENTER);

        mewhitePaint = new Paint();
        mewhitePaint.setAntiAlias(true);
        mewhitePaint.setSubpixelText(true);

        mewhitePaint.setColor(widgetUnit.getStandardColor());

        mewhitePaint.setStyle(Paint.Style.FILL);
        AppConfig.applyTypeface(context, mewhitePaint);
        if (DisplayUtils.getDensity(context.getApplicationContext()) >= 1.0f) {
            mewhitePaint.setTextSize(fontSize * DisplayUtils.dpToPx(13,context));
        } else {
            mewhitePaint.setTextSize(fontSize * DisplayUtils.dpToPx(15,context));
        }

        mewhitePaint.setTextAlign(Paint.Align.CENTER);

        entities = ServiceProxy.getAllEntities(context);

        // Only "W" entities update the fields, and the last match in the array wins.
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

        // Positive values are truncated to two decimals, e.g. "0.999" becomes 99.9, cast to 99,
        // then 0.99; zero or negative text shows as 0.0.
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


        // The icon is shrunk by 30 dp in each dimension on phones, or by 25 × density pixels on
        // tablets. The source image must be larger than that amount for the scaled size to stay
        // positive.
        Bitmap background = BitmapFactory.decodeResource(context.getResources(), R.drawable.wireless);

        Bitmap g_icon;

        if (!DisplayUtils.isTablet(context)) {
            g_icon = BitmapScaler.scale(background, background.getWidth()-DisplayUtils.dpToPx(30, context), background.getHeight()-DisplayUtils.dpToPx(30, context));
        }else{
            g_icon = BitmapScaler.scale(background, background.getWidth()-(int) (25 * metrics.density), background.getHeight()-(int) (25 * metrics.density));
        }




        Paint mpaint = new Paint();


        float tm = blackPaint.measureText("WIFI ");
        float trv = mainWhitePaint.measureText(String.valueOf(dv));
        float txt = whitePaint.measureText(dayTraffic.unit.getName());

        // The icon, a 2 px gap and the "WIFI " heading are centered as one group, so xtx is the
        // icon's left edge. rvb centers the day value and unit together, with no label.
        int xtx = (int) ((bitmap.getWidth() - (tm+g_icon.getWidth() + 2))/2);
        int rvb = (int) ((bitmap.getWidth() - (txt+trv))/2);

        // The icon's top sits at 5 dp; the heading, day and month baselines use fixed 20, 40 and
        // 60 dp on every screen type.
        canvas.drawBitmap(g_icon, xtx, DisplayUtils.dpToPxFloat(5, context), mpaint);

        canvas.drawText("WIFI ", xtx+g_icon.getWidth() + 2 + (blackPaint.measureText("WIFI "))/2,  DisplayUtils.dpToPx(20, context.getApplicationContext()), blackPaint);

        canvas.drawText(String.valueOf(dv), rvb + mainWhitePaint.measureText(String.valueOf(dv))/2, DisplayUtils.dpToPx(40, context.getApplicationContext()), mainWhitePaint );

        canvas.drawText(dayTraffic.unit.getName(), rvb + trv + (whitePaint.measureText(dayTraffic.unit.getName()))/2, DisplayUtils.dpToPx(40, context.getApplicationContext()), whitePaint);


        float trmaxv = mainWhitePaint.measureText(String.valueOf(tv));
        float trmv = whitePaint.measureText(monthTraffic.unit.getName());

        // Same centering for the month value and unit, e.g. width 200 with widths 50 and 30 gives
        // rmb = 60, value centered at 85 and unit at 125.
        int rmb = (int)((bitmap.getWidth() - ( trmv + trmaxv)) /2);
        canvas.drawText(String.valueOf(tv), rmb +mainWhitePaint.measureText(String.valueOf(tv))/2  , DisplayUtils.dpToPx(60, context.getApplicationContext()), mainWhitePaint);

        canvas.drawText(monthTraffic.unit.getName(), rmb + trmaxv + (whitePaint.measureText(monthTraffic.unit.getName())/2), DisplayUtils.dpToPx(60, context.getApplicationContext()), whitePaint);



        // getBitmap returns this copy made by BitmapScaler, not the local bitmap.
        this.bitmap = BitmapScaler.scale(bitmap, context);
    }

    Context context;
    WidgetUnit widgetUnit;
    Bitmap bitmap;

}
