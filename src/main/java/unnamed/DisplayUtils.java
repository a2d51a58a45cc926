package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Display;
import android.view.WindowManager;

/**
 * Converts dp and sp to pixels from the display's real metrics and answers the screen-size
 * questions the renderers ask. The other names are the ones the callers use for the same job.
 */
public final class DisplayUtils {

	/** One unit of scale(float, Context): 18 dp, a fifth of the 90 dp widget bitmap. */
	private static final float LINE_DP = 18f;

	public static float getDensity(Context c) {
		return c.getResources().getDisplayMetrics().density;
	}

	public static float dpToPxF(float dp, Context c) {
		return dp * getDensity(c);
	}

	/** dp to pixels, rounded to the nearest pixel. */
	public static int dpToPx(float dp, Context c) {
		return Math.round(dpToPxF(dp, c));
	}

	public static float spToPx(float sp, Context c) {
		return sp * c.getResources().getDisplayMetrics().scaledDensity;
	}

	private static int sizeClass(Context c) {
		return c.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
	}

	/** Tablet: a large or extra-large screen; the widgets take a fixed size there. */
	public static boolean isTablet(Context c) {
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

	/** Large screens keep the decoded icon size; smaller ones trim it. */
	public static boolean useFullSizeIcons(Context c) {
		return isTablet(c);
	}

	/** In units of LINE_DP, as the Ics* renderers place their lines and baselines. */
	public static float scale(float lines, Context c) {
		return dpToPxF(lines * LINE_DP, c);
	}

	public static int scale(int dp, Context c) { return dpToPx(dp, c); }
	public static int toPixels(float dp, Context c) { return dpToPx(dp, c); }
	public static int dpToPixels(float dp, Context c) { return dpToPx(dp, c); }
	public static int scaleDp(float dp, Context c) { return dpToPx(dp, c); }
	public static int scalePixels(float dp, Context c) { return dpToPx(dp, c); }
	public static int dipToPixels(float dp, Context c) { return dpToPx(dp, c); }
	public static int scaledDimension(float dp, Context c) { return dpToPx(dp, c); }
	public static int dpToPxSize(float dp, Context c) { return dpToPx(dp, c); }
	public static int roundPixels(float dp, Context c) { return dpToPx(dp, c); }
	public static float convertDpToPixels(float dp, Context c) { return dpToPxF(dp, c); }
	public static float dpToPxFloat(float dp, Context c) { return dpToPxF(dp, c); }
	public static float floatDpToPx(float dp, Context c) { return dpToPxF(dp, c); }
	public static float toPixelsY(float dp, Context c) { return dpToPxF(dp, c); }
	public static float dpOffset(float dp, Context c) { return dpToPxF(dp, c); }
	public static float scaleDimension(float dp, Context c) { return dpToPxF(dp, c); }
	public static float scaleToDensity(float dp, Context c) { return dpToPxF(dp, c); }
	public static float spToPixels(float sp, Context c) { return spToPx(sp, c); }
	public static float textSizeToPixels(float sp, Context c) { return spToPx(sp, c); }
	public static float getScale(Context c) { return getDensity(c); }
	public static float getScaleFactor(Context c) { return getDensity(c); }
	public static float getFontScale(Context c) { return getDensity(c); }
	public static float getDensityScale(Context c) { return getDensity(c); }
	public static boolean isCompact(Context c) { return isTablet(c); }
	public static boolean isCompactLayout(Context c) { return isTablet(c); }
	public static boolean isLargeScreen(Context c) { return isTablet(c); }
	public static boolean isLandscape(Context c) { return isMediumScreen(c); }
	public static boolean isWide(Context c) { return isMediumScreen(c); }
	public static boolean isMediumLayout(Context c) { return isMediumScreen(c); }
	public static boolean isSmallScreen(Context c) { return isMediumScreen(c); }
	public static boolean useOriginalIconSize(Context c) { return useFullSizeIcons(c); }
}
