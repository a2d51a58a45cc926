/*
 * Writes two Wi-Fi DAY_TRAFFIC rows straight into the Traffic table and starts the main activity
 * and the service. It draws the chart's bars into a real bitmap, which native graphics mode makes
 * possible, and finds the bars by counting pixels of one colour in each column. The check is on
 * proportion, not on size.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.zaldeRia.ZaldeRia;
import com.zaldeRia.service.ZaldeRiaService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The WiFi seven-day chart of the stats panel, drawn from the stored days.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TrafficChartTest {

    @Test
    public void storedDaysAreDrawnAsBarsOfTheirSize() {
        Context context = RuntimeEnvironment.getApplication();
        // inside the 7-day trial, as the first start leaves it
        new SettingsStore(context).putLong("KDST", System.currentTimeMillis() + 7L * 24 * 3600000);
        // 2L << 20 is 2 097 152 bytes, 2 MiB; the day before holds twice that.
        storeWifiDay(context, 1, 2L << 20);
        storeWifiDay(context, 2, 4L << 20);
        Robolectric.buildActivity(ZaldeRia.class).create();
        Robolectric.setupService(ZaldeRiaService.class);

        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        // Draws over the whole 480 × 800 bitmap, starting at its top left corner.
        new TrafficChart(null, false, 5).chart.drawBars(new Canvas(bitmap), 0, 0, 480, 800);

        // runs of columns holding more than 20 pixels of the WiFi colour, and the tallest of each
        List<Integer> bars = new ArrayList<Integer>();
        int tallest = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            int n = 0;
            for (int y = 0; y < bitmap.getHeight(); y++)
                if (bitmap.getPixel(x, y) == Color.rgb(0, 153, 204)) n++;
            // Only columns with more than 20 pixels of the colour count as bar, so thin lines and
            // text in the same colour are passed over.
            if (n > 20) {
                tallest = Math.max(tallest, n);
            } else if (tallest > 0) {
                // A column under the threshold closes the run and records its tallest column.
                bars.add(tallest);
                tallest = 0;
            }
        }
        // A run still open at the last column is never added, so both bars must end before the
        // right edge.
        assertEquals(2, bars.size());
        // 4 MiB over 2 MiB gives 2.0; the ±0.05 allows for pixel rounding.
        assertEquals(2.0, bars.get(1) / (double) bars.get(0), 0.05);
    }

    private static void storeWifiDay(Context context, int daysAgo, long bytes) {
        ContentValues row = new ContentValues();
        row.put("key", "DAY_TRAFFIC");
        row.put("value", bytes);
        // Each day is 86 400 000 ms back, formatted as yyyy-MM-dd in the default time zone.
        row.put("updstmp", new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - daysAgo * 86400000L)));
        row.put("type", "W");
        row.put("count", "0");
        // The row goes in through the raw database rather than through TrafficTable's insert
        // methods.
        new TrafficTable(context).getDatabase().insert("Traffic", null, row);
    }
}
