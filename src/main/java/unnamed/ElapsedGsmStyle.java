/*
 * Draws a small widget bitmap with a phone icon beside a "GSM" label, the elapsed traffic of the
 * last entity of type "M" with its unit, and the number of days until the period end date. The
 * constructor renders at once, so getBitmap returns the finished, scaled image right after
 * construction. Size, text sizes and colors come from the screen type and the WidgetUnit settings.
 * The usage value and the entity array are static, so they are shared across instances and carry
 * over between renders.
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

import java.util.Date;

public final class ElapsedGsmStyle implements BitmapSource
{

    /**
     * Starts as "0" KB; if a render finds no entity of type "M", the value from the previous
     * render, or this initial one, is drawn.
     */
    private static UnitValue elapsedUsage = new UnitValue( Unit.UNIT_KB, "0" );

    public static String getStyleName()
    {
        return "StyleElapsedGSM11";
    }

    Context context;
    WidgetUnit widgetUnit;

    Bitmap bitmap;

    @Override
    public final Bitmap getBitmap()
    {
        return bitmap;
    }

    public ElapsedGsmStyle(Context context, WidgetUnit widgetUnit)
    {
        super();
        this.context = context;
        this.widgetUnit = widgetUnit;
        this.renderBitmap();
    }

    private void renderBitmap()
    {
        // Get configuration values
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        // Phone size is a quarter of the screen width by 70dp; tablets use a fixed 100 by 90dp,
        // rounded to the nearest pixel by the +0.5f.
        int w = DisplayUtils.getScreenWidth( context ) / 4, h = DisplayUtils.dpToPx( 70, context );

        if ( DisplayUtils.isTablet( context ) )
        {
            w = (int) ( 100 * metrics.density + 0.5f );
            h = (int) ( 90 * metrics.density + 0.5f );
        }

        // This local shadows the field, so every bitmap.getWidth() below measures the unscaled
        // canvas; the field is set only at the end.
        Bitmap bitmap = Bitmap.createBitmap( w, h, Bitmap.Config.ARGB_4444 );
        Canvas c = new Canvas( bitmap );

        // Scaling
        float fontScale = widgetUnit.getFontSize();
        // A negative stored size is replaced by 1.0, leaving text at its base size.
        if ( fontScale < 0 )
        {
            fontScale = 1.0f;
        }

        int rgb = widgetUnit.getBackgroundColor();

        // Transparency is treated as a percent of 255: 50 gives 12750 / 100 = 127, and 0 gives
        // alpha 0 on either branch.
        int alpha = widgetUnit.getTransparency();
        if ( alpha == 0 )
        {
            c.drawARGB( 0, Color.red( rgb ), Color.green( rgb ), Color.blue( rgb ) );
        }
        else
        {
            c.drawARGB( ( alpha * 255 ) / 100, Color.red( rgb ), Color.green( rgb ), Color.blue( rgb ) );
        }

        // Text paints
        Paint pDescription = new Paint();
        pDescription.setAntiAlias( true );
        pDescription.setSubpixelText( true );
        pDescription.setColor( widgetUnit.getAccentuateColor() );
        pDescription.setStyle( Paint.Style.FILL );

        // Screens with a density of at least 1 get the smaller size, 16dp against 18dp, before the
        // font scale is applied.
        if ( DisplayUtils.getDensity( context.getApplicationContext() ) >= 1.0f )
        {
            pDescription.setTextSize( DisplayUtils.dpToPx( 16, context ) * fontScale );
        }
        else
        {
            pDescription.setTextSize( DisplayUtils.dpToPx( 18, context ) * fontScale );
        }

        AppConfig.applyTypeface( context, pDescription );
        pDescription.setTextAlign( Paint.Align.CENTER );

        Paint pNumbers = new Paint();
        pNumbers.setAntiAlias( true );
        pNumbers.setSubpixelText( true );
        pNumbers.setColor( widgetUnit.getMainAccentuateColor() );
        AppConfig.applyTypeface( context, pNumbers );

        if ( DisplayUtils.getDensity( context.getApplicationContext() ) >= 1.0f )
        {
            pNumbers.setTextSize( DisplayUtils.dpToPx( 18, context ) * fontScale );
        }
        else
        {
            pNumbers.setTextSize( DisplayUtils.dpToPx( 19, context ) * fontScale );
        }
        pNumbers.setStyle( Paint.Style.FILL );
        pNumbers.setTextAlign( Paint.Align.CENTER );

        Paint pUnits = new Paint();
        pUnits.setAntiAlias( true );
        pUnits.setSubpixelText( true );
        pUnits.setColor( widgetUnit.getStandardColor() );
        pUnits.setStyle( Paint.Style.FILL );
        AppConfig.applyTypeface( context, pUnits );

        DisplayUtils.getDensity( context.getApplicationContext() );
        pUnits.setTextSize( DisplayUtils.dpToPx( 16, context ) * fontScale );

        pUnits.setTextAlign( Paint.Align.CENTER );

        Paint pDays = new Paint();
        pDays.setAntiAlias( true );
        pDays.setSubpixelText( true );
        pDays.setColor( widgetUnit.getStandardColor() );
        pDays.setStyle( Paint.Style.FILL );
        AppConfig.applyTypeface( context, pDays );

        if ( DisplayUtils.getDensity( context.getApplicationContext() ) >= 1.0f )
        {
            pDays.setTextSize( DisplayUtils.dpToPx( 13, context ) * fontScale );

        }
        else
        {
            pDays.setTextSize( DisplayUtils.dpToPx( 15, context ) * fontScale );
        }
        pDays.setTextAlign( Paint.Align.CENTER );
        // Data collecting
        entities = ServiceProxy.getAllEntities( context );

        // Each entity of type "M" overwrites the value, so the last one in the array wins.
        for ( int i = 0; i < entities.length; i++ )
        {
            if ( entities[i].getType().equals( "M" ) )
            {
                elapsedUsage = TrafficFormatter.formatBytesRounded( entities[i].getElapsedTransfer() );
            }
        }

        float elapsed = 0.0f;

        if ( elapsedUsage != null )
        {
            // Example: text "1.2345" gives 123.45, cast to 123, then 1.23; zero or negative text
            // leaves elapsed at 0.
            if ( Float.parseFloat( elapsedUsage.text ) > 0 )
            {
                // Truncate to two decimal places
                elapsed = (int) ( Float.parseFloat( elapsedUsage.text ) * 100 ) / 100f;
            }
        }

        Bitmap mobileBitmap;
        Bitmap mobile = BitmapFactory.decodeResource( context.getResources(), R.drawable.mobile2 );

        if ( !DisplayUtils.isTablet( context ) )
        {
            // The icon shrinks by 30dp in each dimension on phones and by 25dp, truncated, on
            // tablets.
            mobileBitmap = BitmapScaler.scale( mobile, mobile.getWidth() - DisplayUtils.dpToPx( 30, context ),
                    mobile.getHeight() - DisplayUtils.dpToPx( 30, context ) );
        }
        else
        {
            mobileBitmap = BitmapScaler.scale( mobile, mobile.getWidth() - (int) ( 25 * metrics.density ),
                    mobile.getHeight() - (int) ( 25 * metrics.density ) );
        }

        Paint pMobile = new Paint();
        float gsmTextSize = pDescription.measureText( "GSM" );
        float valueTextSize = pNumbers.measureText( String.valueOf( elapsed ) );
        float unitTextSize = pUnits.measureText( elapsedUsage.unit.getName() );

        // Icon, a 2px gap and the "GSM" text are centred as one group: with a 270px canvas, a 40px
        // icon and 30px text, start is (270 - 72) / 2 = 99.
        int gsmStartText = (int) ( bitmap.getWidth() - ( gsmTextSize + mobileBitmap.getWidth() + 2 ) ) / 2;
        // Value and unit are centred together as one row on the 40dp baseline.
        int valueStartText = (int) ( bitmap.getWidth() - ( valueTextSize + unitTextSize ) ) / 2;

        c.drawBitmap( mobileBitmap, gsmStartText, DisplayUtils.dpToPxFloat( 5, context ), pMobile );

        // Text is centre-aligned, so x is the left edge plus half the width: 99 + 40 + 2 + 15 =
        // 156 in the example above.
        c.drawText( "GSM", mobileBitmap.getWidth() + gsmStartText + 2 + pDescription.measureText( "GSM" ) / 2,
                DisplayUtils.dpToPx( 20, context.getApplicationContext() ), pDescription );

        c.drawText( String.valueOf( elapsed ), valueStartText + pNumbers.measureText( String.valueOf( elapsed ) ) / 2,
                DisplayUtils.dpToPx( 40, context.getApplicationContext() ), pNumbers );
        c.drawText( elapsedUsage.unit.getName(), valueStartText + valueTextSize
                + pUnits.measureText( elapsedUsage.unit.getName() ) / 2,
                DisplayUtils.dpToPx( 40, context.getApplicationContext() ), pUnits );

        Date resetDate = StatsHolder.getInstance( context ).getPeriodEndDate();

        // Days are (end + one day - now) in whole days, plus one; with the end 36 hours ahead that
        // is 60h / 24h = 2, plus 1 = 3.
        Date now = new java.util.Date();

        // Days left until the counter reset
        int days = (int) ( ( resetDate.getTime() + 24 * 60 * 60 * 1000 - now.getTime() ) / ( 24 * 60 * 60 * 1000 ) + 1 );
        // A negative count, reached only when the end date is well in the past, is clamped to 0.
        if ( days < 0 )
        {
            days = 0;
        }

        float daysText = pNumbers.measureText( String.valueOf( days ) );
        float daysString = pUnits.measureText( context.getString( R.string.notification_days ) );
        // Number and days label are centred as a pair on the 60dp baseline.
        int daysStart = (int) ( bitmap.getWidth() - ( daysText + daysString ) ) / 2;

        c.drawText( String.valueOf( days ), daysStart
                + pNumbers.measureText( String.valueOf( days ) ) / 2,
                DisplayUtils.dpToPx( 60, context.getApplicationContext() ), pNumbers );
        // The label's left edge is daysStart plus the number's width; half the label's width is
        // added for centre alignment.
        c.drawText( context.getString( R.string.notification_days ), daysText
                + ( daysStart + pUnits.measureText( context.getString( R.string.notification_days ) ) / 2 ),
                DisplayUtils.dpToPx( 60, context.getApplicationContext() ), pUnits );

        // The scaled copy becomes the image that getBitmap returns.
        this.bitmap = BitmapScaler.scale( bitmap, context );
    }

    /**
     * Static, so the latest array from ServiceProxy is shared by all instances.
     */
    private static IEntity[] entities = null;
}
