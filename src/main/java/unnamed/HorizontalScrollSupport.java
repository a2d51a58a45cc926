/*
 * Defers horizontal-scroll checks, and through its parent the over-scroll mode, to the view
 * itself.
 */
package unnamed;

import android.view.View;

final class HorizontalScrollSupport extends OverScrollSupport {
    @Override
    public final boolean canScrollHorizontally(View v, int direction) {
        return v.canScrollHorizontally(direction);
    }
}
