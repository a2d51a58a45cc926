/*
 * Holds only a null constant and an init method that does nothing.
 */
package unnamed;

public final class Placeholder
{
	public static final Object nullInstance = null;

	public static void init()
	{
	}
}
