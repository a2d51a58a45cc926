/*
 * Base for drawing one chart series: subclasses supply the icon size and draw the summary, bars,
 * overlay and legend marker, while this class provides a background box and a legend. drawLegend
 * lays the labels out left to right, starts a new row when the next entry would pass the
 * horizontal space (the vertical space for a vertical bar chart), cuts labels that still do not
 * fit, and calls drawMarker for each entry with the paint already colored.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.zaldeRia.ZaldeRia;

import java.io.Serializable;

/**
 * Base for rendering a chart series
 */
public abstract class ChartRenderer implements Serializable {
    /**
     * Returns the icon size
     *
     * @return Icon size
     */
    public abstract int getIconSize();
    
    /**
     * Draw current summary for this series
     */
    public abstract void drawSummary(Context context, Canvas c, int number, int y, int hSpace);

    /**
     * Draw bars for this series
     */
    public abstract void drawBars(Canvas c, int number, int x, int y, int hSpace);

    public abstract void drawOverlay(Canvas c, int startX, int startY, int width, int height);

    /**
     * Called by drawLegend at the entry's left edge and row baseline, with the legend's color and
     * text size already set on the paint.
     */
    public abstract void drawMarker(Canvas c, float x, float y, Paint p);

    /**
     * Fills the box only when the chart's background is visible; otherwise the paint is left
     * untouched. When it does draw, the paint keeps the fill style and background color
     * afterwards.
     */
    protected static void drawBox(ChartSeriesBase chart, Canvas c, int x, int y, int width, int height, Paint p) {
        if (chart.isBackgroundVisible()) {
            p.setColor(chart.getBackgroundColor());
            p.setStyle(Paint.Style.FILL);
            c.drawRect(x, y, x + width, y + height, p);
        }
    }

    protected final void drawLegend(Canvas c, ChartSeriesBase chart, String[] chartLabels, int x,
                                    int hSpace, int vSpace, int position, int size, Paint p) {
    	
    	if(!chart.isLegendVisible()){
    		return;
    	}
    	
        float valX = x;
        // The first row starts size above position and is then moved down by 50 dp.
        float valY = position - size;
        
        float density = DisplayUtils.getDensity(ZaldeRia.getInstance().getApplicationContext());
        valY += DisplayUtils.dpToPx(50.0f, ZaldeRia.getInstance().getApplicationContext());

        // Icon size
        float iSize = getIconSize();

        p.setTextAlign(Paint.Align.LEFT);
        
        // Below density 1 a fixed 12 px text size is used; otherwise 16 sp is converted to pixels.
        if(density < 1.0f)
        {
	        p.setTextSize(12);
        }
        else
        {
	        p.setTextSize(DisplayUtils.spToPx(16, ZaldeRia.getInstance().getApplicationContext()));
	    }
        // Entries stop at whichever is shorter, labels or series. Series colors are used only when
        // both counts match; otherwise every entry is light gray.
        int count = Math.min(chartLabels.length, chart.getSeriesCount());
        for (int i = 0; i < count; i++) {
        	
            String value = chartLabels[i];
            
            // Color
            if(chartLabels.length == chart.getSeriesCount())
            {
	            p.setColor(chart.getSeries(i).color);	            
            }
            else
            {
            	p.setColor(Color.LTGRAY);
            }
            // Value text size
            float[] widths = new float[value.length()];
            p.getTextWidths(value, widths);
            float sum = 0;
            for (float w : widths)
                sum += w;

            // Space needed for this param
            float space = iSize + 5 + 5 + sum;

            // Check whether space is available in current row
            float next = valX + space;
            // The first entry never wraps, so each row holds at least one entry. The row step is
            // 15 dp above density 1, 20 px at exactly 1 and 15 px below.
            if (i > 0 && exceedsLimit(next, chart, hSpace, vSpace)) {
                valX = x;
                if(density > 1.0f)
                {
                	valY += DisplayUtils.dpToPxFloat(15, ZaldeRia.getInstance().getApplicationContext());
                }
                else if(density == 1.0f)
                {
                	valY += 20;
                }
                else
                {
                	valY += 15;
                }
                // Try again
                next = valX + space;
            }

            // Text is too long?
            if (exceedsLimit(next, chart, hSpace, vSpace)) {
                // Max space
                float max = hSpace - valX - iSize - 5 - 5;
                if (isVertical(chart)) {
                    max = vSpace - valX - iSize - 5 - 5;
                }

                // Cut break
                int maxchars = p.breakText(value, true, max, widths);

                // Set text
                value = value.substring(0, maxchars) + "...";
            }

            // Draw icon
            chart.getSeries(i);
            drawMarker(c, valX, valY, p);
            
            // Draw value
            c.drawText(value, valX + iSize + 5, valY + 5, p);

            // Move x
            valX += space;
        }
    }

    private static boolean exceedsLimit(float next, ChartSeriesBase chart, int hSpace, int vSpace) {
    	boolean exceedsLimit = next > hSpace;
        if (isVertical(chart)) {
            exceedsLimit = next > vSpace;
        }
        return exceedsLimit;
    }

    /**
     * Only a BarChartRenderer with VERTICAL orientation counts; every other chart is measured
     * against hSpace.
     */
    private static boolean isVertical(ChartSeriesBase chart) {
        return chart instanceof BarChartRenderer && ((BarChartRenderer) chart).getOrientation() == Orientation.VERTICAL;
    }
}
