/*
 * Strategy for reading a tracker's horizontal velocity, optionally for one pointer.
 */
package unnamed;

import android.view.VelocityTracker;

interface VelocityReader {
	  float getXVelocity(VelocityTracker tracker, int pointerId);
}
