/*
 * Draws a quarter-screen widget image with a network-type label beside a logo, today's mobile
 * traffic and the traffic of the current account period, each value followed by its unit. The
 * constructor calls render, which sizes and fills a bitmap and builds text paints from the
 * WidgetUnit. render then takes the figures from the last ServiceProxy entity of type "M" and
 * centres each element horizontally. BitmapScaler produces the final image, which is kept for
 * getBitmap. The traffic values and entity array are static, so every instance shares them and
 * keeps them between renders.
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

public final class AccountGsmWidgetStyle implements BitmapSource {

    Bitmap renderedBitmap;
    WidgetUnit widgetUnit;
    Context context;
    /**
     * Shared by every instance, these begin as "0" in kilobytes and change only when an entity of
     * type "M" is found. Otherwise the previous render's values are drawn again.
     */
    private static UnitValue dayTraffic = new UnitValue(Unit.UNIT_KB, "0");
    private static UnitValue accountPeriodMonth = new UnitValue(Unit.UNIT_KB, "0");
    private static IEntity[] entities = null;

    @Override
    public final Bitmap getBitmap() {
        return renderedBitmap;
    }

    public static String getStyleId() {
        return "StyleAccountGSM11";
    }

    /**
     * The image is drawn once, here, so the Context and WidgetUnit must be usable at construction,
     * and later changes need a new instance.
     */
    public AccountGsmWidgetStyle(Context context, WidgetUnit wUnit) {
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
        // Phones use a quarter of the screen width by 70dp; tablets use 100dp by 90dp, rounded to
        // the nearest pixel by the added 0.5f.
        if (DisplayUtils.isTablet(context)) {
            bitMapWidth = (int) (100 * metrics.density + 0.5f);
            bitMapHeight = (int) (90 * metrics.density + 0.5f);
        }

        Bitmap bitmape = Bitmap.createBitmap(bitMapWidth, bitMapHeight, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmape);
        float font = widgetUnit.getFontSize();
        // A negative scale becomes 1, while 0 is kept and yields zero-size text.
        if (font < 0)
            font = 1;


        // color
        int back = widgetUnit.getBackgroundColor();
        int alpha = widgetUnit.getTransparency();

        // Converts the transparency percentage to alpha, e.g. 40 gives 255*40/100 = 102; 0 leaves
        // the fresh bitmap transparent.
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

        // A density of 1 or more gets the smaller dp sizes; below 1 the small and big sizes grow
        // by two and one dp.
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
        paintStandardTextColor.setTextSize(DisplayUtils.dpToPx(16, context) * font);
        paintStandardTextColor.setTextAlign(Paint.Align.CENTER);

        Paint paintSmallestTextColor = new Paint();
        paintSmallestTextColor.setAntiAlias(true);
        paintSmallestTextColor.setSubpixelText(true);
        paintSmallestTextColor.setColor(widgetUnit.getStandardColor());
        paintSmallestTextColor.setStyle(Paint.Style.FILL);
        AppConfig.applyTypeface(context, paintSmallestTextColor);

        if (DisplayUtils.getDensity(context.getApplicationContext()) >= 1) {
            paintSmallestTextColor.setTextSize(DisplayUtils.dpToPx(13, context) * font);
        } else {
            paintSmallestTextColor.setTextSize(DisplayUtils.dpToPx(15, context) * font);

        }


        paintSmallestTextColor.setTextAlign(Paint.Align.CENTER);


        // data
        entities = ServiceProxy.getAllEntities(context);
        // When several entities have type "M", the last one's values are used.
        for (int i = 0; i < entities.length; i++) {
            if (entities[i].getType().equals("M")) {

                dayTraffic = TrafficFormatter.formatBytesRounded(entities[i].getDayTraffic());

                accountPeriodMonth = TrafficFormatter.formatBytesRounded(entities[i].getAccountPeriodMonth());

            }
        }

        float dT = 0;
        // Keeps two decimals by truncation, e.g. "3.789" becomes 378.9, is cast to 378 and ends as
        // 3.78. Values of 0 or less stay 0.
        if (dayTraffic != null && Float.parseFloat(dayTraffic.text) > 0) {
            dT = (int) (Float.parseFloat(dayTraffic.text) * 100) / 100f;
        }

        float acP = 0;
        if (accountPeriodMonth != null && Float.parseFloat(accountPeriodMonth.text) > 0) {
            acP = (int) (Float.parseFloat(accountPeriodMonth.text) * 100) / 100f;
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
        // Any phone type other than CDMA, including none, is labelled GSM.
        if (mTelephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA
                && mTelephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
            networkType = "CDMA";
        } else {
            networkType = "GSM";
        }


        float networkTypePaint = paintSmallTextColor.measureText(networkType);
        float traffic = paintBigTextColor.measureText(String.valueOf(dT));
        float measureTraffic = paintStandardTextColor.measureText(dayTraffic.unit.getName());
        // Centres the logo, a 2 pixel gap and the network label as one group. For example, width
        // 270, a 40 pixel logo and a 50 pixel label give (270 - 92) / 2 = 89.
        int xWord = (int) ((bitmape.getWidth() - ((networkTypePaint +
                logo.getWidth()) + 2)) / 2);

        // Centres the day figure and its unit as a pair. With width 270, figure 50 and unit 30
        // this gives 95, so with centred alignment the figure is drawn at 95 + 25 = 120 and the
        // unit at 95 + 50 + 15 = 160.
        int wordSize = (int) ((bitmape.getWidth() - (measureTraffic + traffic)) / 2);

        canvas.drawBitmap(logo, xWord, DisplayUtils.dpToPxFloat(5, context), paintForLogo);


        // The network label sits 2 pixels right of the logo, on the 20dp baseline above both
        // traffic rows.
        canvas.drawText(networkType, xWord + 2 + logo.getWidth() + paintSmallTextColor.measureText(networkType) / 2,
                DisplayUtils.dpToPx(20, context.getApplicationContext()), paintSmallTextColor);

        canvas.drawText(String.valueOf(dT), wordSize + paintBigTextColor.measureText(String.valueOf(dT)) / 2
                , DisplayUtils.dpToPx(40, context.getApplicationContext()), paintBigTextColor);

        canvas.drawText(dayTraffic.unit.getName(), wordSize + traffic + paintStandardTextColor.measureText(dayTraffic.unit.getName()) / 2
                , DisplayUtils.dpToPx(40, context.getApplicationContext()), paintStandardTextColor);


        float spend = paintBigTextColor.measureText(String.valueOf(acP));
        float measuresSpend = paintStandardTextColor.measureText(accountPeriodMonth.unit.getName());
        // Recomputed for the account-period pair, which is drawn on the 60dp baseline below the
        // day figure at 40dp.
        wordSize = (int) ((bitmape.getWidth() - (measuresSpend + spend)) / 2);
        canvas.drawText(String.valueOf(acP), wordSize + paintBigTextColor.measureText(String.valueOf(acP)) / 2
                , DisplayUtils.dpToPx(60, context.getApplicationContext()), paintBigTextColor);

        canvas.drawText(accountPeriodMonth.unit.getName(), wordSize + spend + paintStandardTextColor.measureText(accountPeriodMonth.unit.getName()) / 2
                , DisplayUtils.dpToPx(60, context.getApplicationContext()), paintStandardTextColor);

        // Only the BitmapScaler result is kept and returned by getBitmap.
        renderedBitmap = BitmapScaler.scale(bitmape, context);

    }


}
