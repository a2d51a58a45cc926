/*
 * Draws a wider widget bitmap with three text rows: today's traffic, elapsed traffic with its
 * unit, and days until the period end date, with both traffic values taken from the last entity of
 * type "M". The constructor renders immediately, and getBitmap returns the scaled result. Each
 * paint's size is chosen by screen class, checked as medium screen first, then tablet, then other,
 * and multiplied by the WidgetUnit font scale. Both usage values and the entity array are static,
 * so values from one render remain when a later render finds no entity of type "M".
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

import java.util.Date;

public final class TodayElapsedStyle implements BitmapSource
{

    /**
     * Starts at "0" KB and is replaced only when a render finds an entity of type "M".
     */
    private static UnitValue elapsedUsage = new UnitValue( Unit.UNIT_KB, "0" );
    /**
     * Like elapsedUsage, it is replaced only inside the entity loop.
     */
    private static UnitValue todayUsage = new UnitValue( Unit.UNIT_KB, "0" );

    public static String getStyleName()
    {
        return "StyleTodayElapsed12";
    }

    Context context;
    WidgetUnit widgetUnit;

    /**
     * Set only at the end of renderBitmap, to the scaled image.
     */
    Bitmap bitmap;

    @Override
    public final Bitmap getBitmap()
    {
        return bitmap;
    }

    public TodayElapsedStyle(Context context, WidgetUnit widgetUnit)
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

        // Phone size is half the screen width by 70dp; tablets use 190 by 90dp, rounded to the
        // nearest pixel.
        int w = DisplayUtils.getScreenWidth( context ) / 2, h = DisplayUtils.dpToPx( 70, context );

        if ( DisplayUtils.isTablet( context ) )
        {
            w = (int) ( 190 * metrics.density + 0.5f );
            h = (int) ( 90 * metrics.density + 0.5f );
        }

        // This local shadows the field, so the layout below centres rows on the unscaled canvas
        // width.
        Bitmap bitmap = Bitmap.createBitmap( w, h, Bitmap.Config.ARGB_4444 );
        Canvas c = new Canvas( bitmap );

        // Scaling
        float fontScale = widgetUnit.getFontSize();
        // A negative stored size falls back to a scale of 1.0.
        if ( fontScale < 0 )
        {
            fontScale = 1.0f;
        }

        int rgb = widgetUnit.getBackgroundColor();

        int alpha = widgetUnit.getTransparency();
        // Transparency maps to alpha as a percent of 255: 40 gives 10200 / 100 = 102, and 0 gives
        // alpha 0 on either branch.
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
        // The shadow has a blur radius of 40 and a 90px offset right and down, in white.
        pDescription.setShadowLayer( 40, 90, 90, Color.WHITE );

        // The medium screen check comes first, so a device that is both medium and tablet gets the
        // 19dp size.
        if ( DisplayUtils.isMediumScreen( context ) )
        {
            pDescription.setTextSize( DisplayUtils.dpToPx( 19, context ) * fontScale );
        }
        else if ( DisplayUtils.isTablet( context ) )
        {
            pDescription.setTextSize( DisplayUtils.dpToPx( 15, context ) * fontScale );
        }
        else
        {
            pDescription.setTextSize( DisplayUtils.dpToPx( 21, context ) * fontScale );
        }

        AppConfig.applyTypeface( context, pDescription );

        pDescription.setTextAlign( Paint.Align.CENTER );

        Paint pNumbers = new Paint();
        pNumbers.setAntiAlias( true );
        pNumbers.setSubpixelText( true );
        pNumbers.setColor( widgetUnit.getMainAccentuateColor() );
        AppConfig.applyTypeface( context, pNumbers );

        if ( DisplayUtils.isMediumScreen( context ) )
        {
            pNumbers.setTextSize( DisplayUtils.dpToPx( 17, context ) * fontScale );
        }
        else if ( DisplayUtils.isTablet( context ) )
        {
            pNumbers.setTextSize( DisplayUtils.dpToPx( 14, context ) * fontScale );
        }
        else
        {
            pNumbers.setTextSize( DisplayUtils.dpToPx( 19, context ) * fontScale );
        }
        AppConfig.applyTypeface( context, pNumbers );
        pNumbers.setStyle( Paint.Style.FILL );
        pNumbers.setTextAlign( Paint.Align.CENTER );

        Paint pElapsed = new Paint();
        pElapsed.setAntiAlias( true );
        pElapsed.setSubpixelText( true );
        pElapsed.setColor( widgetUnit.getAccentuateColor() );
        AppConfig.applyTypeface( context, pElapsed );

        // The elapsed label uses the accentuate color, as the today row does, and is sized the
        // same as the numbers.
        if ( DisplayUtils.isMediumScreen( context ) )
        {
            pElapsed.setTextSize( DisplayUtils.dpToPx( 17, context ) * fontScale );
        }
        else if ( DisplayUtils.isTablet( context ) )
        {
            pElapsed.setTextSize( DisplayUtils.dpToPx( 14, context ) * fontScale );
        }
        else
        {
            pElapsed.setTextSize( DisplayUtils.dpToPx( 19, context ) * fontScale );
        }
        pElapsed.setStyle( Paint.Style.FILL );
        pElapsed.setTextAlign( Paint.Align.CENTER );

        Paint pUnits = new Paint();
        pUnits.setAntiAlias( true );
        pUnits.setSubpixelText( true );
        pUnits.setColor( widgetUnit.getStandardColor() );
        pUnits.setStyle( Paint.Style.FILL );
        AppConfig.applyTypeface( context, pUnits );

        // Units are smallest on tablets, 12dp, against 14dp on medium screens and 16dp elsewhere.
        if ( DisplayUtils.isMediumScreen( context ) )
        {
            pUnits.setTextSize( DisplayUtils.dpToPx( 14, context ) * fontScale );
        }
        else if ( DisplayUtils.isTablet( context ) )
        {
            pUnits.setTextSize( DisplayUtils.dpToPx( 12, context ) * fontScale );
        }
        else
        {
            pUnits.setTextSize( DisplayUtils.dpToPx( 16, context ) * fontScale );
        }

        pUnits.setTextAlign( Paint.Align.CENTER );

        Paint pDays = new Paint();
        pDays.setAntiAlias( true );
        pDays.setSubpixelText( true );
        pDays.setColor( widgetUnit.getStandardColor() );
        pDays.setStyle( Paint.Style.FILL );

        AppConfig.applyTypeface( context, pDays );

        if ( DisplayUtils.isMediumScreen( context ) )
        {
            pDays.setTextSize( DisplayUtils.dpToPx( 12, context ) * fontScale );
        }
        else if ( DisplayUtils.isTablet( context ) )
        {
            pDays.setTextSize( DisplayUtils.dpToPx( 12, context ) * fontScale );
        }
        else
        {
            pDays.setTextSize( DisplayUtils.dpToPx( 16, context ) * fontScale );
        }
        pDays.setTextAlign( Paint.Align.CENTER );
        // Data collecting
        entities = ServiceProxy.getAllEntities( context );

        // Elapsed and today's usage come from the last entity of type "M".
        for ( int i = 0; i < entities.length; i++ )
        {
            if ( entities[i].getType().equals( "M" ) )
            {
                // Both values are set in the same iteration, so today and elapsed always come from
                // one entity.
                elapsedUsage = TrafficFormatter.formatBytesRounded( entities[i].getElapsedTransfer() );
                todayUsage = TrafficFormatter.formatBytesRounded( entities[i].getDayTraffic() );
            }
        }

        float elapsed = 0.0f;

        if ( elapsedUsage != null )
        {
            // Example: "12.349" becomes 1234.9, cast to 1234, then 12.34, which truncates rather
            // than rounds.
            if ( Float.parseFloat( elapsedUsage.text ) > 0 )
            {
                // Truncate to two decimal places
                elapsed = (int) ( Float.parseFloat( elapsedUsage.text ) * 100 ) / 100f;
            }
        }

        float today = 0.0f;

        if ( todayUsage != null )
        {
            if ( Float.parseFloat( todayUsage.text ) > 0 )
            {
                // The same two-decimal truncation applies to today's value; zero or negative text
                // leaves it at 0.
                today = (int) ( Float.parseFloat( todayUsage.text ) * 100 ) / 100f;
            }
        }

        // Label, value and unit are joined with single spaces so the whole line is measured and
        // centred as one string.
        String todayTxt = context.getString( R.string.today ) + " " + String.valueOf( today ) + " " + todayUsage.unit.getName();

        float todayFloat = pDescription.measureText( todayTxt );
        float elapsedFloat = 0;

        // Long labels are shortened to four letters and a dot
        if ( context.getString( R.string.elapsed ).length() >= 5 )
        {
            elapsedFloat = pElapsed.measureText( context.getString( R.string.elapsed ).substring( 0, 4 ) + "." );
        }
        else
        {
            elapsedFloat = pElapsed.measureText( context.getString( R.string.elapsed ) );
        }
        // The value width is measured from the truncated float's string form, such as 12.34 or
        // 0.0.
        float valueFloat = pNumbers.measureText( String.valueOf( elapsed ) );
        float unitFloat = pUnits.measureText( elapsedUsage.unit.getName() );

        int todayStart = (int) ( bitmap.getWidth() - todayFloat ) / 2;
        // Label, value and unit are centred as one run of width elapsedFloat + valueFloat +
        // unitFloat.
        int elapsedStart = (int) ( bitmap.getWidth() - ( elapsedFloat + valueFloat + unitFloat ) ) / 2;
        if ( DisplayUtils.isTablet( context ) )
        {
            // The today row's baseline is 28dp on tablets and 25dp elsewhere; x is the centre
            // because of CENTER alignment.
            c.drawText( todayTxt, todayStart + pDescription.measureText( todayTxt ) / 2, DisplayUtils.dpToPxFloat( 28, context.getApplicationContext() ),
                    pDescription );
        }
        else
        {
            c.drawText( todayTxt, todayStart + pDescription.measureText( todayTxt ) / 2, DisplayUtils.dpToPx( 25, context.getApplicationContext() ),
                    pDescription );
        }

        if ( DisplayUtils.isTablet( context ) )
        {
            // The tablet row sits at 54dp using the float conversion; phones use 45dp below.
            c.drawText( context.getString( R.string.elapsed ).substring( 0, 4 ) + ".", elapsedStart
                    + pElapsed.measureText( context.getString( R.string.elapsed ).substring( 0, 4 ) + "." ) / 2,
                    DisplayUtils.dpToPxFloat( 54, context.getApplicationContext() ), pElapsed );
            // Each piece's x is the running left edge plus half its own width: the value starts at
            // elapsedStart + elapsedFloat, and the unit starts valueFloat further right.
            c.drawText( String.valueOf( elapsed ), elapsedStart + elapsedFloat
                    + pNumbers.measureText( String.valueOf( elapsed ) ) / 2,
                    DisplayUtils.dpToPxFloat( 54, context.getApplicationContext() ), pNumbers );
            c.drawText( elapsedUsage.unit.getName(), elapsedFloat + elapsedStart
                    + pUnits.measureText( elapsedUsage.unit.getName() ) / 2 + valueFloat,
                    DisplayUtils.dpToPxFloat( 54, context.getApplicationContext() ), pUnits );
        }
        else
        {
            c.drawText( context.getString( R.string.elapsed ).substring( 0, 4 ) + ".", elapsedStart
                    + pElapsed.measureText( context.getString( R.string.elapsed ).substring( 0, 4 ) + "." ) / 2,
                    DisplayUtils.dpToPx( 45, context.getApplicationContext() ), pElapsed );
            c.drawText( String.valueOf( elapsed ), elapsedStart + elapsedFloat
                    + pNumbers.measureText( String.valueOf( elapsed ) ) / 2,
                    DisplayUtils.dpToPx( 45, context.getApplicationContext() ), pNumbers );
            c.drawText( elapsedUsage.unit.getName(), elapsedFloat + elapsedStart
                    + pUnits.measureText( elapsedUsage.unit.getName() ) / 2 + valueFloat,
                    DisplayUtils.dpToPx( 45, context.getApplicationContext() ), pUnits );
        }
        Date resetDate = StatsHolder.getInstance( context ).getPeriodEndDate();

        Date now = new java.util.Date();

        // Days left until the counter reset
        int days = 0;

        // Days stay 0 unless the end date is still ahead; for example, 12 hours ahead gives (12h +
        // 24h) / 24h = 1, plus 1 = 2.
        if ( resetDate.getTime() > now.getTime() )
        {
            days = (int) ( ( resetDate.getTime() + 24 * 60 * 60 * 1000 - now.getTime() ) / ( 24 * 60 * 60 * 1000 ) + 1 );
        }

        String date = context.getString( R.string.notification_text_date );
        // Labels longer than 11 characters are cut to 11 and given ". ", so a 15-character label
        // becomes 13 characters.
        if ( date.length() > 11 )
        {
            date = date.substring( 0, 11 ) + ". ";
        }

        // The date label, days count and days label form one string, centred as a whole.
        String daysString = date + " " + days + " " + context.getString( R.string.notification_days );
        float daysFloat = pUnits.measureText( daysString );

        int daysStart = (int) ( bitmap.getWidth() - daysFloat ) / 2;

        if ( DisplayUtils.isTablet( context ) )
        {
            // The days row's baseline is 79dp on tablets and 62dp elsewhere, and it is drawn with
            // the units paint.
            c.drawText( daysString, daysStart + pUnits.measureText( daysString ) / 2, DisplayUtils.dpToPxFloat( 79, context.getApplicationContext() ),
                    pUnits );
        }

        else
            c.drawText( daysString, daysStart + pUnits.measureText( daysString ) / 2, DisplayUtils.dpToPx( 62, context.getApplicationContext() ), pUnits );

        // The scaled copy becomes what getBitmap returns.
        this.bitmap = BitmapScaler.scale( bitmap, context );
    }

    /**
     * Shared by every instance and replaced on each render.
     */
    private static IEntity[] entities = null;
}
