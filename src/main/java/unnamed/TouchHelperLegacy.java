/*
 * Sends pointer queries through MotionEventCompat and reports no tool type.
 */
package unnamed;

import android.support.v4.view.MotionEventCompat;
import android.view.MotionEvent;

/**
 * Single touch before SDK 5: MotionEventCompat accepts pointer index 0 only there.
 */
final class TouchHelperLegacy implements TouchHelper
{
	@Override
	public final int getToolType(MotionEvent event, int pointerIndex)
	{
		// 0 is MotionEvent.TOOL_TYPE_UNKNOWN, the same value TouchHelperV5 returns below SDK 14.
		return 0;
	}

	@Override
	public final int getPointerId(MotionEvent event, int pointerIndex)
	{
		return MotionEventCompat.getPointerId(event, pointerIndex);
	}

	@Override
	public final float getX(MotionEvent event, int pointerIndex)
	{
		return MotionEventCompat.getX(event, pointerIndex);
	}

	@Override
	public final float getY(MotionEvent event, int pointerIndex)
	{
		return MotionEventCompat.getY(event, pointerIndex);
	}
}
