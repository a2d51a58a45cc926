package unnamed;

import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Singleton class to retrieve sizes of a text inside a <code>Rect</code> 
 * along with the paint that is used to draw the text.
 * 
 *
 */
public final class TextLayoutUtil
{

	private static TextLayoutUtil instance;

	/**
	 * @return The <code>TextLayoutUtil</code> singleton instance
	 */
	public static TextLayoutUtil getInstance()
	{
		if (instance == null)
		{
			instance = new TextLayoutUtil();
		}
		return instance;
	}

	/**
	 * Calculate the optimal X position for the text on the refArea to be placed on center
	 * @param refArea The reference of the drawing area (a <code>Rect</code>)
	 * @param paint
	 * @param textToDraw Text to draw 
	 * @return The optimal x to give maximum width for the text to be displayed
	 */
	public static int centerX(Object refArea, Paint paint, String textToDraw)
	{
		int result = 0;
		// Anything that is not a Rect gives 0.
		if(refArea instanceof Rect)
		{
			// 1. centerX - textWidth/2
			Rect r = (Rect) refArea;
			result = Math.round(r.centerX()- (paint.measureText(textToDraw)/2)) ;
		}
		return result;
	}
	
	/**
	 * Calculate the optimal Y position for text on refArea
	 * @param refArea The reference of the drawing area (a <code>Rect</code>)
	 * @param paint The Paint surface
	 * @return The optimal y to draw the text
	 */
	public static int centerY(Object refArea, Paint paint) {
		int result = 0;
		if(refArea instanceof Rect)
		{
			// 1. centerY + textSize / 2
			Rect r = (Rect) refArea;
			// Half the text size below centre, e.g. centerY 50 with textSize 20 gives 60.
			result = Math.round(r.centerY()+ (paint.getTextSize()/2));
		}
		
		return result;
	}

	public static int insetLeftX(Object obj, int hedderTxtWidth) {
		int result = 0;
		if(obj instanceof Rect)
		{
			Rect r = (Rect) obj;
			// centerX - width/2 is roughly r.left, plus 40% of the given width: left 0, width 50
			// gives 20. alignLeftX computes the same. The unit on a card's bottom line starts here,
			// opposite the value that valueX aligns right.
			result = r.centerX() - r.width()/2 + Math.round(hedderTxtWidth * 0.4f) ;
		}
		return result;
	}
	
	public static int topY(Object obj, float mTextSize) {
		int result = 0;
		if(obj instanceof Rect)
		{
			Rect r = (Rect) obj;
			// Top edge plus 18 times mTextSize, e.g. 1.5 gives top + 27.
			result = r.centerY() - r.height()/2 + Math.round(18.0f * mTextSize) ;
		}
		return result;
	}

	public static int alignLeftX(Object obj, int hedderTxtWidth) {
		int result = 0;
		if(obj instanceof Rect)
		{
			Rect r = (Rect) obj;
			result = r.centerX() - r.width()/2 + Math.round(hedderTxtWidth * 0.4f) ;
		}
		return result;
	}

	public static int bottomY(Object obj, int txtHeight) {
		int result = 0;
		if(obj instanceof Rect)
		{
			Rect r = (Rect) obj;
			// Bottom edge minus txtHeight. The arguments to round are already ints.
			result = Math.round(r.centerY() + r.height()/2) - txtHeight;
		}
		return result;
	}

	public static int valueX(Object obj, int txtWidth, String string, Paint paint) {
		int result = 0;
		if(obj instanceof Rect)
		{
			Rect r = (Rect) obj;
			// Right edge minus the string width minus 30% of txtWidth: right 200, text 40,
			// txtWidth 100 gives 130.
			result = Math.round(r.centerX() + r.width()/2 - paint.measureText(string) - txtWidth * Float.valueOf("0.3"));
		}
		return result;
	}
}
