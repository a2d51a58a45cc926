/*
 * Fallback scroll support that reports no horizontal scrolling and never over-scrolls, whatever
 * the view.
 */
package unnamed;

import android.view.View;

class BaseScrollSupport implements ScrollSupport {
    @Override
    public boolean canScrollHorizontally(View v, int direction) {
        return false;
    }

    @Override
    public int getOverScrollMode(View v) {
        return View.OVER_SCROLL_NEVER;
    }
}
