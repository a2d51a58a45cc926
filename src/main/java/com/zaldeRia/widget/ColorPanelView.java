/*
 * Paints the whole view grey, then clips to a rectangle one pixel inside each edge and fills that
 * with the colour, leaving a one-pixel grey frame. setColor invalidates, so the next draw shows
 * the new colour.
 */
package com.zaldeRia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/**
 * A swatch showing one colour (black until set), with a grey border.
 */
public class ColorPanelView extends View {

    private int color = Color.BLACK;

    public ColorPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public int getColor() {
        return color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.GRAY);
        canvas.clipRect(1, 1, getWidth() - 1, getHeight() - 1);
        canvas.drawColor(color);
    }
}
