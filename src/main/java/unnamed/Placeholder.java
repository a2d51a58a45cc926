package unnamed;

public final class Placeholder
{
	/**
	 * Always null; init does nothing.
	 */
	public static final PlaceholderValue nullInstance = null;

	public static void init()
	{
	}
}
