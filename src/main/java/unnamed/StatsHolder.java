/*
 * Lazily creates one shared UsageData, built from the first context passed, or with no argument if
 * none is given.
 */
package unnamed;

import android.content.Context;

public final class StatsHolder {
	
	private static UsageData instance;
	
	/**
	 * Contexts passed after the first creation are ignored.
	 */
	public static UsageData getInstance(Context... contexts) {
		if (instance == null) {
			if (contexts != null && contexts.length > 0) {
				instance = new UsageData(contexts[0]);
			} else {
				instance = new UsageData();
			}
		}
		return instance;
	}
}
