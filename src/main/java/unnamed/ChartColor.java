/*
 * Holds one serializable color int, blue until setColor replaces it.
 */
package unnamed;

import android.graphics.Color;

import java.io.Serializable;

public final class ChartColor implements Serializable
{
	int color;

	public ChartColor()
	{
		this.color = Color.BLUE;
	}

	public final void setColor(int color)
	{
		this.color = color;
	}
}
