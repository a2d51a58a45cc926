/*
 * Reads the view's own over-scroll mode; horizontal scrolling still reports false.
 */
package unnamed;

import android.view.View;

class OverScrollSupport extends BaseScrollSupport {
    @Override
    public final int getOverScrollMode(View v) {
        return v.getOverScrollMode();
    }
}
