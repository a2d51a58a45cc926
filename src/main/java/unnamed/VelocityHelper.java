/*
 * Picks one velocity reader when the class loads, per-pointer on API level 11 and up, and sends
 * every X-velocity query through it.
 */
package unnamed;

import android.os.Build;
import android.view.VelocityTracker;

public final class VelocityHelper {
	static VelocityReader impl;
	
    static {
        if (Build.VERSION.SDK_INT >= 11) {
           impl = new PointerVelocityReader();
        } else {
           impl = new BaseVelocityReader();
        }
    }
    
    public static float getXVelocity(VelocityTracker tracker, int pointerId) {
        return impl.getXVelocity(tracker, pointerId);
    }
}
