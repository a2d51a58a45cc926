/*
 * Turns dp and sp into pixels using the display metrics of the given Context, and reports the
 * screen's size class and width. Everything is static and reads the metrics again on each call.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Display;
import android.view.WindowManager;

/**
 * Converts dp and sp to pixels from the display's real metrics and answers the screen-size
 * questions the renderers ask.
 */
public final class DisplayUtils {

	/** One unit of scaleLines: 18 dp, a fifth of the 90 dp widget bitmap. */
	private static final float LINE_DP = 18f;

	public static float getDensity(Context c) {
		// Scale factor from dp to pixels, for example 1.5 on a 240 dpi screen.
		return c.getResources().getDisplayMetrics().density;
	}

	public static float dpToPxFloat(float dp, Context c) {
		return dp * getDensity(c);
	}

	/** dp to pixels, rounded to the nearest pixel. */
	public static int dpToPx(float dp, Context c) {
		// Example: 48 dp at density 1.5 is 72 px; at 1.33 it is 63.84, which rounds to 64.
		return Math.round(dpToPxFloat(dp, c));
	}

	public static float spToPx(float sp, Context c) {
		// scaledDensity also includes the user's font size setting, so sp sizes grow with it while
		// dp sizes do not.
		return sp * c.getResources().getDisplayMetrics().scaledDensity;
	}

	private static int sizeClass(Context c) {
		// Keeps only the size bits of screenLayout and drops the other flags packed into it.
		return c.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
	}

	/** Tablet: a large or extra-large screen; the widgets take a fixed size there. */
	public static boolean isTablet(Context c) {
		// The size constants increase with size, so >= LARGE also takes XLARGE and leaves out
		// SMALL, NORMAL and UNDEFINED.
		return sizeClass(c) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/** Medium: a large (7 inch class) screen, between phone and extra-large tablet; it is also a tablet. */
	public static boolean isMediumScreen(Context c) {
		return sizeClass(c) == Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public static Display getDisplay(Context c) {
		return ((WindowManager) c.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
	}

	public static int getScreenWidth(Context c) {
		return getDisplay(c).getWidth();
	}

	/** In units of LINE_DP, as the Ics* renderers place their lines and baselines. */
	public static float scaleLines(float lines, Context c) {
		// Example: 2 lines at density 1.5 is 2 × 18 × 1.5 = 54 px.
		return dpToPxFloat(lines * LINE_DP, c);
	}
}
