/*
 * Reads the horizontal velocity of the specific pointer id from the tracker.
 */
package unnamed;

import android.view.VelocityTracker;

final class PointerVelocityReader implements VelocityReader {
    @Override
    public final float getXVelocity(VelocityTracker tracker, int pointerId) {
        return tracker.getXVelocity(pointerId);
    }
}
