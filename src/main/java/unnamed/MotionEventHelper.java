/*
 * Static helpers for reading multi-pointer data from a MotionEvent; the pointer getters forward to
 * a TouchHelper implementation chosen once at class load from the running API level.
 */
package unnamed;

import android.os.Build;
import android.view.MotionEvent;

public final class MotionEventHelper
{
	static TouchHelper impl;
	
	static {
        if (Build.VERSION.SDK_INT >= 5) {
            impl = new TouchHelperV5();
        } else {
            impl = new TouchHelperLegacy();
        }
    }
	

	/**
	 * Example: action 0x0105 masks to 0x0100 and shifts to pointer index 1; this is computed
	 * directly rather than through the helper.
	 */
	public static int getActionIndex(MotionEvent event)
	{
		// Pointer index is stored in bits 8-15 of the action
		return ( event.getAction() & 0xff00 ) >> 8;
	}

	public static int getToolType(MotionEvent event, int pointerIndex)
	{
		return impl.getToolType( event, pointerIndex );
	}
	
	public static int getPointerId(MotionEvent event, int pointerIndex)
    {
        return impl.getPointerId( event, pointerIndex );
    }
	
	public static float getX(MotionEvent event, int pointerIndex)
    {
        return impl.getX( event, pointerIndex );
    }
	
	public static float getY(MotionEvent event, int pointerIndex)
    {
        return impl.getY( event, pointerIndex );
    }
	

}
