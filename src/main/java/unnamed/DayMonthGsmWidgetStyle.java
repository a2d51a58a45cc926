/*
 * Draws a quarter-screen widget image with a logo and network-type label, today's mobile traffic
 * and the traffic of the current calendar month, each with its unit. The constructor calls render,
 * which sizes and fills a bitmap and builds paints from the WidgetUnit's colours and font scale.
 * render then reads figures from the last ServiceProxy entity of type "M" and centres every
 * element horizontally in the bitmap. The image, passed through BitmapScaler, is stored for
 * getBitmap. The traffic values are static fields shared by all instances and kept between
 * renders.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.zaldeRia.base.Unit;
import com.zaldeRia.base.WidgetUnit;
import com.zaldeRia.interfaces.IEntity;
import com.zaldeRiaTrial.R;

public final class DayMonthGsmWidgetStyle implements BitmapSource {

    Bitmap renderedBitmap;
    Context context;
    private static IEntity[] entities = null;

    /**
     * Static, so every instance reads and writes the same values. They start as "0" in kilobytes
     * and are replaced only when an entity of type "M" exists, otherwise earlier figures remain.
     */
    private static UnitValue dayTraffic = new UnitValue(Unit.UNIT_KB,"0");
    private static UnitValue calendarMonthTransfer = new UnitValue(Unit.UNIT_KB, "0");
    WidgetUnit widgetUnit;

    @Override
    public final Bitmap getBitmap() {
        return renderedBitmap;
    }

    public static String getStyleId() {
        return "StyleDayMonthGSM11";
    }
    /**
     * All drawing happens during construction, so the Context and WidgetUnit must be ready here,
     * and a fresh instance is needed for a fresh image.
     */
    public DayMonthGsmWidgetStyle(Context context, WidgetUnit wUnit) {
        super();
        this.context = context;
        widgetUnit = wUnit;
        render();
    }
    private void render() {
        int bitMapWidth;

        int imageWidth;
        int bitMapHeight;


        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        imageWidth = DisplayUtils.getScreenWidth(context) / 4;
        bitMapHeight = DisplayUtils.dpToPx(70, context);
        bitMapWidth = imageWidth;
        // Tablets swap the quarter-screen by 70dp phone size for 100dp by 90dp, where adding 0.5f
        // rounds to whole pixels, e.g. density 2 gives 200 by 180.
        if (DisplayUtils.isTablet(context)) {
            bitMapWidth = (int) (100 * metrics.density + 0.5f);
            bitMapHeight = (int) (90 * metrics.density + 0.5f);
        }

        Bitmap bitmape = Bitmap.createBitmap(bitMapWidth, bitMapHeight, Bitmap.Config.ARGB_4444);
        float font = widgetUnit.getFontSize();
        // Only negative scales are reset to 1; a scale of 0 remains and gives zero-size text.
        if (font < 0)
            font = 1;
        Canvas canvas = new Canvas(bitmape);
        // color
        int back = widgetUnit.getBackgroundColor();
        int alpha = widgetUnit.getTransparency();

        // Alpha is the transparency percentage scaled to 255 with integer division, e.g. 75 gives
        // 191; 0 keeps the bitmap transparent.
        if (alpha == 0) {
            canvas.drawARGB(0, Color.red(back),Color.green(back),Color.blue(back));
        } else {
            int al = 255*alpha/100;
            canvas.drawARGB(al, Color.red(back),Color.green(back),Color.blue(back));
        }



        // paints
        Paint paintSmallTextColor = new Paint();
        paintSmallTextColor.setAntiAlias(true);
        paintSmallTextColor.setSubpixelText(true);
        paintSmallTextColor.setColor(widgetUnit.getAccentuateColor());
        paintSmallTextColor.setStyle(Paint.Style.FILL);

        // Screens with density 1 or more use the smaller sizes; lower densities get slightly
        // larger text.
        if (DisplayUtils.getDensity(context.getApplicationContext()) >= 1) {
            paintSmallTextColor.setTextSize(DisplayUtils.dpToPx(16, context) * font);
        } else {
            paintSmallTextColor.setTextSize(DisplayUtils.dpToPx(18, context) * font);
        }
        AppConfig.applyTypeface(context, paintSmallTextColor);
        paintSmallTextColor.setTextAlign(Paint.Align.CENTER);

        Paint paintBigTextColor = new Paint();
        paintBigTextColor.setAntiAlias(true);
        paintBigTextColor.setSubpixelText(true);
        paintBigTextColor.setColor(widgetUnit.getMainAccentuateColor());
        AppConfig.applyTypeface(context, paintBigTextColor);
        if (DisplayUtils.getDensity(context.getApplicationContext()) >= 1) {
            paintBigTextColor.setTextSize(DisplayUtils.dpToPx(18, context) * font);
        } else {
            paintBigTextColor.setTextSize(DisplayUtils.dpToPx(19, context) * font);
        }

        paintBigTextColor.setStyle(Paint.Style.FILL);
        paintBigTextColor.setTextAlign(Paint.Align.CENTER);

        Paint paintStandardTextColor = new Paint();
        paintStandardTextColor.setAntiAlias(true);
        paintStandardTextColor.setSubpixelText(true);
        paintStandardTextColor.setColor(widgetUnit.getStandardColor());
        paintStandardTextColor.setStyle(Paint.Style.FILL);
        AppConfig.applyTypeface(context, paintStandardTextColor);
        DisplayUtils.getDensity(context.getApplicationContext());
        paintStandardTextColor.setTextSize(DisplayUtils.dpToPx(16, context)*font);
        paintStandardTextColor.setTextAlign(Paint.Align.CENTER);

        Paint paintSmallestTextColor = new Paint();
        paintSmallestTextColor.setAntiAlias(true);
        paintSmallestTextColor.setSubpixelText(true);
        paintSmallestTextColor.setColor(widgetUnit.getStandardColor());
        paintSmallestTextColor.setStyle(Paint.Style.FILL);
        AppConfig.applyTypeface(context, paintSmallestTextColor);
        if (DisplayUtils.getDensity(context.getApplicationContext()) >= 1)  {
            paintSmallestTextColor.setTextSize(DisplayUtils.dpToPx(13, context)*font);
        } else {
            paintSmallestTextColor.setTextSize(DisplayUtils.dpToPx(15, context)*font);
        }


        paintSmallestTextColor.setTextAlign(Paint.Align.CENTER);


        // data
        entities = ServiceProxy.getAllEntities(context);
        // With several entities of type "M", the last one in the array supplies both figures.
        for (int i = 0; i < entities.length; i++) {
            if (entities[i].getType().equals("M")) {

                dayTraffic = TrafficFormatter.formatBytesRounded(entities[i].getDayTraffic());

                calendarMonthTransfer = TrafficFormatter.formatBytesRounded(entities[i].getCalendarMonthTransfer());

            }
        }

        float dT = 0;
        // Truncates to two decimals, e.g. "0.999" becomes 99.9, is cast to 99 and ends as 0.99.
        // Zero or negative values stay 0.
        if (dayTraffic != null && Float.parseFloat(dayTraffic.text) > 0) {
            dT = (int) (Float.parseFloat(dayTraffic.text) * 100) / 100f;
        }

        float acP = 0;
        if (calendarMonthTransfer != null && Float.parseFloat(calendarMonthTransfer.text) > 0) {
            acP = (int) (Float.parseFloat(calendarMonthTransfer.text) * 100) / 100f;

        }

        Bitmap bitmapLogo = BitmapFactory.decodeResource(context.getResources(), R.drawable.mobile2);

        Bitmap logo;
        if (!DisplayUtils.isTablet(context)) {
            logo = BitmapScaler.scale(bitmapLogo, bitmapLogo.getWidth() -
                            DisplayUtils.dpToPx(30, context),
                    bitmapLogo.getHeight() - DisplayUtils.dpToPx(30, context));

        } else {
            logo = BitmapScaler.scale(bitmapLogo, bitmapLogo.getWidth() -
                            (int) (25 * metrics.density),
                    bitmapLogo.getHeight() - (int) (25 * metrics.density));

        }
        Paint paintForLogo;
        paintForLogo = new Paint();

        TelephonyManager mTelephonyManager = (TelephonyManager)

                context.getSystemService(Context.TELEPHONY_SERVICE);

        String networkType;
        // Only a CDMA phone type is labelled CDMA; every other type falls back to GSM.
        if (mTelephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA
                && mTelephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
            networkType = "CDMA";
        } else {
            networkType = "GSM";
        }


        float networkTypePaint = paintSmallTextColor.measureText(networkType);
        float traffic = paintBigTextColor.measureText(String.valueOf(dT));
        float measureTraffic = paintStandardTextColor.measureText(dayTraffic.unit.getName());
        // Centres the logo, 2 pixel gap and label together, e.g. width 240, a 40 pixel logo and a
        // 48 pixel label give (240 - 90) / 2 = 75.
        int xWord = (int) ((bitmape.getWidth() - ((networkTypePaint +
                logo.getWidth()) +2) ) / 2);

        // Centres the day figure plus unit as one block. For width 240, figure 56 and unit 24 the
        // block starts at 80, and with centred alignment the figure is drawn at 108 and the unit
        // at 148.
        int wordSize = (int) ((bitmape.getWidth() - (measureTraffic + traffic)) / 2);

        canvas.drawBitmap(logo, xWord, DisplayUtils.dpToPxFloat(5,context), paintForLogo);


        // The label is placed 2 pixels after the logo's right edge, on the 20dp baseline.
        canvas.drawText(networkType, xWord + 2 + logo.getWidth() + paintSmallTextColor.measureText(networkType) / 2,
                DisplayUtils.dpToPx(20, context.getApplicationContext()), paintSmallTextColor);

        canvas.drawText(String.valueOf(dT), wordSize + paintBigTextColor.measureText(String.valueOf(dT)) / 2
                , DisplayUtils.dpToPx(40, context.getApplicationContext()), paintBigTextColor);

        canvas.drawText(dayTraffic.unit.getName(), wordSize + traffic + paintStandardTextColor.measureText(dayTraffic.unit.getName()) / 2
                , DisplayUtils.dpToPx(40, context.getApplicationContext()), paintStandardTextColor);

        float monthAcP =  paintBigTextColor.measureText(String.valueOf(acP));
        float monthMeasure = paintStandardTextColor.measureText(calendarMonthTransfer.unit.getName());
        // Recomputed to centre the calendar-month figure and unit, drawn on the 60dp baseline
        // under the day row at 40dp.
        wordSize = (int) ((bitmape.getWidth() - (monthMeasure + monthAcP)) / 2);
        canvas.drawText(String.valueOf(acP), wordSize + paintBigTextColor.measureText(String.valueOf(acP)) / 2
                , DisplayUtils.dpToPx(60, context.getApplicationContext()), paintBigTextColor);

        canvas.drawText(calendarMonthTransfer.unit.getName(), wordSize + monthAcP + paintStandardTextColor.measureText(calendarMonthTransfer.unit.getName()) / 2
                , DisplayUtils.dpToPx(60, context.getApplicationContext()), paintStandardTextColor);

        // getBitmap returns this scaled result, not the canvas bitmap drawn above.
        renderedBitmap = BitmapScaler.scale(bitmape, context);

    }

}
