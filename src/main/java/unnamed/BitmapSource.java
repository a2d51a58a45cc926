package unnamed;

import android.graphics.Bitmap;

/**
 * Supplies a bitmap.
 */
public interface BitmapSource {

    /**
     * Any class that can hand a bitmap to callers implements this.
     */
    public Bitmap getBitmap();
}
