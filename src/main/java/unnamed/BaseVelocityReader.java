/*
 * Reads the tracker's X velocity without a pointer id, so the given id is ignored.
 */
package unnamed;

import android.view.VelocityTracker;

final class BaseVelocityReader implements VelocityReader {
    @Override
    public final float getXVelocity(VelocityTracker tracker, int pointerId) {
        return tracker.getXVelocity();
    }
}
