/*
 * Draws a widget image, half the screen wide, showing mobile traffic for the current account
 * period, today's traffic and the date the period started. The constructor runs render once.
 * render sizes a bitmap, fills the background and builds three text paints from the WidgetUnit's
 * colours and font scale. It then reads traffic figures from ServiceProxy and the period start
 * from StatsHolder, and lays out the text and a scaled logo. The finished image goes through
 * BitmapScaler and is kept in renderedBitmap for getBitmap, while the traffic values and entity
 * array sit in static fields shared by every instance between renders.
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

import java.util.Calendar;

public final class AccountGsmPeriodWidgetStyle implements BitmapSource {

    /**
     * Assigned only at the end of render; because the constructor calls render, it is set before
     * the constructor returns.
     */
    Bitmap renderedBitmap;
    Context context;
    private WidgetUnit     widgetUnit;
    /**
     * Static, so it holds the array from the most recent render of any instance; render reassigns
     * it before reading it.
     */
    private static IEntity[] entities = null;

    /**
     * Static and shared by all instances, these start as "0" in kilobytes. They are replaced only
     * when render finds an entity of type "M", so without one the previously rendered values, or
     * the zeros, are drawn.
     */
    private static UnitValue accountPeriodMonth = new UnitValue(Unit.UNIT_KB, "0");
    private static UnitValue dayTraffic = new UnitValue(Unit.UNIT_KB, "0");

    @Override
    public final Bitmap getBitmap() {
        return renderedBitmap;
    }

    /**
     * Rendering happens inside the constructor, so the Context and WidgetUnit must be usable here.
     * The image is fixed at construction, and a new instance is needed to redraw it.
     */
    public AccountGsmPeriodWidgetStyle(Context context, WidgetUnit wUnit) {
        super();
        this.context = context;
        widgetUnit = wUnit;


        render();
    }

    /**
     * Constant identifier for this style, independent of any instance.
     */
    public static String getStyleId() {
        return "StyleAccountGSMPeriod12";
    }


    private void render() {
        int bitMapWidth;

        int imageWidth;
        int bitMapHeight;


        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Phones get half the screen width and a 70dp height. Tablets replace both with 190dp by
        // 90dp, where adding 0.5f before the int cast rounds to the nearest pixel, e.g. density
        // 1.5 gives 285 by 135.
        imageWidth = DisplayUtils.getScreenWidth(context) / 2;
        bitMapHeight = DisplayUtils.dpToPx(70, context);
        bitMapWidth = imageWidth;
        if (DisplayUtils.isTablet(context)) {
            bitMapWidth = (int) (190 * metrics.density + 0.5f);
            bitMapHeight = (int) (90 * metrics.density + 0.5f);
        }

        Bitmap bitmape = Bitmap.createBitmap(bitMapWidth, bitMapHeight, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmape);
        float font = widgetUnit.getFontSize();
        // Only negative scales are replaced; a scale of 0 passes through and makes every text size
        // 0.
        if (font < 0)
            font = 1;


        // color
        int back = widgetUnit.getBackgroundColor();
        int alpha = widgetUnit.getTransparency();

        // Transparency is a percentage mapped to 0..255 alpha with integer division, e.g. 50 gives
        // 255*50/100 = 127. A value of 0 draws with alpha 0 and leaves the new bitmap transparent.
        if (alpha == 0) {
            canvas.drawARGB(0, Color.red(back), Color.green(back), Color.blue(back));
        } else {
            int al = 255 * alpha / 100;
            canvas.drawARGB(al, Color.red(back), Color.green(back), Color.blue(back));
        }

        // paints
        Paint paintSmallTextColor = new Paint();
        paintSmallTextColor.setAntiAlias(true);
        paintSmallTextColor.setSubpixelText(true);
        paintSmallTextColor.setColor(widgetUnit.getAccentuateColor());
        paintSmallTextColor.setStyle(Paint.Style.FILL);

        // Medium screens are checked before tablets, so a device that is both takes the
        // medium-screen size.
        if (DisplayUtils.isMediumScreen(context)) {
            paintSmallTextColor.setTextSize(DisplayUtils.dpToPx(16, context) * font);
        } else {
            if (DisplayUtils.isTablet(context)) {

                paintSmallTextColor.setTextSize(DisplayUtils.dpToPx(14, context) * font);
            } else {

                paintSmallTextColor.setTextSize(DisplayUtils.dpToPx(17, context) * font);
            }
        }
        AppConfig.applyTypeface(context, paintSmallTextColor);
        // Every paint here uses centred alignment, so each drawText below passes the intended left
        // edge plus half the measured width as x.
        paintSmallTextColor.setTextAlign(Paint.Align.CENTER);

        Paint paintBigTextColor = new Paint();
        paintBigTextColor.setAntiAlias(true);
        paintBigTextColor.setSubpixelText(true);
        paintBigTextColor.setColor(widgetUnit.getMainAccentuateColor());
        AppConfig.applyTypeface(context, paintBigTextColor);


        if (DisplayUtils.isMediumScreen(context)) {
            paintBigTextColor.setTextSize(DisplayUtils.dpToPx(18, context) * font);
        } else {
            if (DisplayUtils.isTablet(context)) {
                paintBigTextColor.setTextSize(DisplayUtils.dpToPx(16, context) * font);
            } else {
                paintBigTextColor.setTextSize(DisplayUtils.dpToPx(19, context) * font);
            }
        }

        paintBigTextColor.setStyle(Paint.Style.FILL);
        paintBigTextColor.setTextAlign(Paint.Align.CENTER);

        Paint paintStandardTextColor = new Paint();
        paintStandardTextColor.setAntiAlias(true);
        paintStandardTextColor.setSubpixelText(true);
        paintStandardTextColor.setColor(widgetUnit.getStandardColor());
        paintStandardTextColor.setStyle(Paint.Style.FILL);
        AppConfig.applyTypeface(context, paintStandardTextColor);

        if (DisplayUtils.isMediumScreen(context)) {
            paintStandardTextColor.setTextSize(DisplayUtils.dpToPx(15, context) * font);
        } else {
            if (DisplayUtils.isTablet(context)) {
                paintStandardTextColor.setTextSize(DisplayUtils.dpToPx(13, context) * font);
            } else {

                paintStandardTextColor.setTextSize(DisplayUtils.dpToPx(17, context) * font);
            }
        }
        paintStandardTextColor.setTextAlign(Paint.Align.CENTER);

        // data

        entities = ServiceProxy.getAllEntities(context);
        // If several entities have type "M", the last one in the array supplies the values; other
        // types are ignored.
        for (int i = 0; i < entities.length; i++) {
            if (entities[i].getType().equals("M")) {

                accountPeriodMonth = TrafficFormatter.formatBytesRounded(entities[i].getAccountPeriodMonth());

                dayTraffic = TrafficFormatter.formatBytesRounded(entities[i].getDayTraffic());

            }
        }
        float acP = 0;
        // Truncates rather than rounds to two decimals: "12.345" gives 1234.5, which is cast to
        // 1234 and divided to 12.34. Values of 0 or below stay 0, and text that Float.parseFloat
        // cannot read throws.
        if (accountPeriodMonth != null && Float.parseFloat(accountPeriodMonth.text) > 0) {
            acP = (int) (Float.parseFloat(accountPeriodMonth.text) * 100) / 100f;
        }
        float dT = 0;
        if (dayTraffic != null && Float.parseFloat(dayTraffic.text) > 0) {
            dT = (int) (Float.parseFloat(dayTraffic.text) * 100) / 100f;
        }

        // start date of the account period, split into day, month and year
        String dateIni = (StatsHolder.getInstance(context)).getPeriodStart();
        String month;
        String year;
        String day;
        // The year is the text before the first "-", the month the text between the first and last
        // "-", and the day the text after the last "-", matching a year-month-day string.
        if (dateIni.length() > 0) {
            day = dateIni.substring(dateIni.lastIndexOf("-") + 1, dateIni.length());
            month = dateIni.substring(dateIni.indexOf("-") + 1, dateIni.lastIndexOf("-"));
            year = dateIni.substring(0, dateIni.indexOf("-"));
        } else {
            Calendar cal = Calendar.getInstance();
            // With no stored start, day 01 of the current month and year is shown; Calendar.MONTH
            // counts from 0, hence the +1.
            day = "01";
            month = String.valueOf(cal.get(Calendar.MONTH) + 1);
            year = String.valueOf(cal.get(Calendar.YEAR));

        }

        // Numbers 1 to 12 become localised month names. Any other number leaves the numeric text
        // unchanged, and non-numeric text makes parseInt throw.
        switch (Integer.parseInt(month)) {
            case 1:
                month = this.context.getString(R.string.month_01);
                break;
            case 2:
                month = this.context.getString(R.string.month_02);
                break;
            case 3:
                month = this.context.getString(R.string.month_03);
                break;
            case 4:
                month = this.context.getString(R.string.month_04);
                break;
            case 5:
                month = this.context.getString(R.string.month_05);
                break;
            case 6:
                month = this.context.getString(R.string.month_06);
                break;
            case 7:
                month = this.context.getString(R.string.month_07);
                break;
            case 8:
                month = this.context.getString(R.string.month_08);
                break;
            case 9:
                month = this.context.getString(R.string.month_09);
                break;
            case 10:
                month = this.context.getString(R.string.month_10);
                break;
            case 11:
                month = this.context.getString(R.string.month_11);
                break;
            case 12:
                month = this.context.getString(R.string.month_12);
                break;
            default:
                break;
        }


        String messageDate = day + " " + month;

        String messageSince = this.context.getString(R.string.m_date_period_since) + " ";

        // The added 5 pixels act as a right margin. initPosition and initPositionY right-align the
        // date and year to the bitmap edge, and initPositionMessage puts the "since" text just
        // left of the year, shifted 2 pixels right when drawn.
        float dateMeasure = 5 + paintSmallTextColor.measureText(messageDate);
        float yearMeasure = 5 + paintSmallTextColor.measureText(year);
        float sinceMeasure = paintStandardTextColor.measureText(messageSince);

        int initPosition = (int) (bitmape.getWidth() - dateMeasure);
        int initPositionY = (int) (bitmape.getWidth() - yearMeasure);
        int initPositionMessage = (int) (bitmape.getWidth() - yearMeasure - sinceMeasure);

        // Tablets put the date baseline at 57dp instead of 60dp; in both branches the "since" text
        // and the year share the 40dp baseline above it.
        if (DisplayUtils.isTablet(context)) {
            canvas.drawText(messageDate, initPosition + paintSmallTextColor.measureText(messageDate) / 2
                    , DisplayUtils.dpToPx(57, context.getApplicationContext()), paintSmallTextColor);


            canvas.drawText(messageSince, initPositionMessage + 2 +
                            paintStandardTextColor.measureText(messageSince) / 2
                    , DisplayUtils.dpToPx(40, context.getApplicationContext()), paintStandardTextColor);

            canvas.drawText(year, initPositionY +
                            paintSmallTextColor.measureText(year) / 2
                    , DisplayUtils.dpToPx(40, context.getApplicationContext()), paintSmallTextColor);
        } else {
            canvas.drawText(messageDate, initPosition + paintSmallTextColor.measureText(messageDate) / 2
                    , DisplayUtils.dpToPx(60, context.getApplicationContext()), paintSmallTextColor);

            canvas.drawText(messageSince, initPositionMessage + 2 +
                            paintStandardTextColor.measureText(messageSince) / 2
                    , DisplayUtils.dpToPx(40, context.getApplicationContext()), paintStandardTextColor);

            canvas.drawText(year, initPositionY +
                            paintSmallTextColor.measureText(year) / 2
                    , DisplayUtils.dpToPx(40, context.getApplicationContext()), paintSmallTextColor);


        }

        // network logo
        Bitmap bitmapLogo = BitmapFactory.decodeResource(context.getResources(), R.drawable.mobile2);

        Bitmap logo;
        // The logo resource is shrunk by 30dp in each dimension on phones, and by 25 times the
        // density (truncated) on tablets.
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

        float traffic = paintBigTextColor.measureText(String.valueOf(acP));
        // This left offset for the logo and the big period figure is a fifth of the space left of
        // centre after the figure's width. For example, width 540 and a 60 pixel figure give (270
        // - 60) / 5 = 42.
        int xWord = (int) ((bitmape.getWidth() / 2 - traffic) / 5);

        canvas.drawBitmap(logo, xWord, DisplayUtils.dpToPxFloat(5, context), paintForLogo);

        // Built from dT, so it shows today's traffic with the "today" label; it is drawn to the
        // right of the logo on the 20dp baseline.
        String messageMonth = this.context.getString(R.string.today) + " " + dT + " " + dayTraffic.unit.getName();

        DisplayUtils.isTablet(context);

        canvas.drawText(String.valueOf(acP), xWord + paintBigTextColor.measureText(String.valueOf(acP)) / 2
                , DisplayUtils.dpToPx(40, context.getApplicationContext()), paintBigTextColor);

        // The unit name starts where the period figure ends, at xWord plus the figure's width, on
        // the same 40dp baseline.
        canvas.drawText(accountPeriodMonth.unit.getName(), xWord + traffic + paintStandardTextColor.measureText(accountPeriodMonth.unit.getName()) / 2
                , DisplayUtils.dpToPx(40, context.getApplicationContext()), paintStandardTextColor);

        canvas.drawText(messageMonth, xWord + logo.getWidth() + 2 + paintStandardTextColor.measureText(messageMonth) / 2
                , DisplayUtils.dpToPx(20, context.getApplicationContext()), paintStandardTextColor);

        // The drawn canvas is passed through BitmapScaler with the Context, and only that result
        // is exposed through getBitmap.
        renderedBitmap = BitmapScaler.scale(bitmape, context);

    }

}
