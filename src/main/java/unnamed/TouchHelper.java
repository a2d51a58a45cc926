/*
 * Pointer lookups by index within one event, so callers need not branch on the platform level.
 */
package unnamed;

import android.view.MotionEvent;

/**
 * Per-pointer queries on a motion event.
 */
interface TouchHelper
{
	int getToolType(MotionEvent event, int pointerIndex);
	int getPointerId(MotionEvent event, int pointerIndex);
	float getX(MotionEvent event, int pointerIndex);
	float getY(MotionEvent event, int pointerIndex);
}
