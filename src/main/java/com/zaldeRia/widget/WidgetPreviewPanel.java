/*
 * Shows the widget preview. setPreviewBitmap stores a bitmap and calls invalidate so the view is
 * redrawn. onDraw paints a grey fill and, only when a bitmap is set, draws the current wallpaper
 * at the top-left corner and the bitmap centred horizontally 40 dp from the top. With a null
 * bitmap, only the grey fill is drawn.
 */
package com.zaldeRia.widget;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import unnamed.DisplayUtils;

/**
 * Draws a preview of the widget over the current wallpaper
 */
public class WidgetPreviewPanel extends View {

    private Bitmap previewBitmap;
    private Context context;

    public WidgetPreviewPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }


    public final void setPreviewBitmap(Bitmap previewBitmap) {
        this.previewBitmap = previewBitmap;
        this.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawColor(Color.rgb(160, 160, 160));

        if (previewBitmap != null) {
            Paint photoPaint = new Paint();


            int startXPos = previewBitmap.getWidth();
            int startXPosCenter = DisplayUtils.getScreenWidth(context);
            // The preview is centred on the screen width, not the view width. For example, a 720
            // px screen and a 600 px bitmap put the left edge at 60.
            int startXCenter = (startXPosCenter - startXPos) / 2;
            Drawable thisBackground = WallpaperManager.getInstance(context).getDrawable();
            // The cast requires the wallpaper drawable to be a BitmapDrawable.
            Bitmap thisBitmap = ((BitmapDrawable) thisBackground).getBitmap();
            canvas.drawBitmap(thisBitmap, 0, 0, photoPaint);
            canvas.drawBitmap(previewBitmap, startXCenter, DisplayUtils.dpToPxFloat(40, context), photoPaint);


        }

    }
}
