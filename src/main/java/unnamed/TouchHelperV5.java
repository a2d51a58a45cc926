/*
 * Reads pointer data straight from the MotionEvent by pointer index.
 */
package unnamed;

import android.os.Build;
import android.view.MotionEvent;

/**
 * Multi-touch from SDK 5 on; the tool type exists from SDK 14 and reads 0 (unknown) before.
 */
final class TouchHelperV5 implements TouchHelper
{
	@Override
	public final int getToolType(MotionEvent event, int pointerIndex)
	{
		// The version check keeps getToolType, which needs SDK 14, from being called on older
		// platforms.
		return Build.VERSION.SDK_INT >= 14 ? event.getToolType(pointerIndex) : 0;
	}

	@Override
	public final int getPointerId(MotionEvent event, int pointerIndex)
	{
		// The id stays with a finger across events, while its index can change as other fingers go
		// down or up.
		return event.getPointerId(pointerIndex);
	}

	@Override
	public final float getX(MotionEvent event, int pointerIndex)
	{
		return event.getX(pointerIndex);
	}

	@Override
	public final float getY(MotionEvent event, int pointerIndex)
	{
		return event.getY(pointerIndex);
	}
}
