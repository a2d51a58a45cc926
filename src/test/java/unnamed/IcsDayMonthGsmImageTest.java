/*
 * Renders one widget style twice and compares the two bitmaps. The first render has nothing
 * stored. The second comes after a mobile entity with traffic is put into StatsHolder.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.zaldeRia.base.Entity;
import com.zaldeRia.base.WidgetUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * A widget style draws the stored mobile traffic into its bitmap.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IcsDayMonthGsmImageTest {

    @Test
    public void drawsStoredTraffic() {
        Context context = RuntimeEnvironment.getApplication();
        // inside the 7-day trial, as the first start leaves it
        new SettingsStore(context).putLong("KDST", System.currentTimeMillis() + 7L * 24 * 3600000);
        WidgetUnit unit = new WidgetUnit(IcsDayMonthGsmImage.getStyleKey(), 3, Color.RED, Color.GREEN, Color.WHITE, Color.BLACK, 100, 1f);
        // Baseline image, drawn before any traffic is set.
        Bitmap nothingStored = new IcsDayMonthGsmImage(context, unit).getBitmap();

        Entity mobile = new Entity("M");
        mobile.setDayTraffic(2048L);
        // 3 × 1048576 goes in as the calendar month figure, next to 2048 for the day.
        mobile.setCalendarMonthTransfer(3L * 1048576);
        StatsHolder.getInstance(context).setMobileEntity(mobile);
        // refresh follows setMobileEntity so that the next image reads the new values.
        StatsHolder.getInstance(context).refresh();
        Bitmap drawn = new IcsDayMonthGsmImage(context, unit).getBitmap();

        // The bitmap is 190 dp wide, converted for the test display's density.
        assertEquals(DisplayUtils.dpToPx(190, context), drawn.getWidth());
        assertFalse(drawn.sameAs(nothingStored));
    }
}
