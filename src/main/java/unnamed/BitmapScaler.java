/*
 * Wraps Bitmap.createScaledBitmap with filtering. The screen-fit form calls the sized form only
 * when the bitmap is wider than the screen.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

/** Scales bitmaps: to a given size, or a widget bitmap down to the screen width. */
public final class BitmapScaler {

	/** Scales to w x h (at least 1 x 1, since callers trim icons by a margin). */
	public static Bitmap scale(Bitmap src, int w, int h) {
		return Bitmap.createScaledBitmap(src, Math.max(1, w), Math.max(1, h), true);
	}

	/** A bitmap wider than the screen is shrunk to the screen width, keeping its aspect ratio. */
	public static Bitmap scale(Bitmap src, Context c) {
		int max = DisplayUtils.getScreenWidth(c);
		// On a 720 px screen, a 1080 x 540 bitmap becomes 720 x 360; multiplying before dividing
		// keeps the height exact here. Narrower bitmaps are returned as the same object.
		return src.getWidth() <= max ? src : scale(src, max, src.getHeight() * max / src.getWidth());
	}
}
