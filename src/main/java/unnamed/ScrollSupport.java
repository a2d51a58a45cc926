/*
 * Strategy for asking a view about horizontal scrolling and its over-scroll mode.
 */
package unnamed;

import android.view.View;

interface ScrollSupport {
    boolean canScrollHorizontally(View v, int direction);
    int getOverScrollMode(View v);
}
