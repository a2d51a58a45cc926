/*
 * A custom view that, on each draw, builds a new SevenDayChartBuilder from the application context
 * and has its chart draw an overlay into a region computed from the canvas clip bounds, the
 * display width and a density-based padding.
 */
package com.zaldeRia.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import unnamed.DisplayUtils;
import unnamed.SevenDayChartBuilder;

public class Last7DaysAppsTrafficView extends View {

    private Context context;
    /**
     * Reused on every draw so onDraw allocates no new Rect per frame; getClipBounds overwrites it.
     */
    private Rect clipRect= new Rect();
    private Handler handler;

    public Last7DaysAppsTrafficView(Context context, AttributeSet as) {
        super(context);
        this.context = context;
        handler = new Handler();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.getClipBounds(clipRect);
        // smaller side padding on low-density screens
        int padding;
        if(DisplayUtils.getDensity(context)<1){
            padding = DisplayUtils.dpToPx(7,context);
        } else {
            padding = DisplayUtils.dpToPx(15,context);
        }
        int width = DisplayUtils.getDisplay(context).getWidth();
        int top = clipRect.top;
        int height = clipRect.height();
        // Left edge is 2×padding and width is display width minus 3×padding; for example, padding
        // 30 px on a 1080 px display gives left 60 and width 990.
        new SevenDayChartBuilder(context.getApplicationContext()).getChart().drawOverlay(canvas,padding * 2,top,width- padding * 3,height);
    }
}
