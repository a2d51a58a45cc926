package unnamed;

import com.zaldeRia.base.TrafficUnit;
import com.google.gson.reflect.TypeToken;

import java.util.Collection;

/**
 * The type of a collection of TrafficUnit, for Gson.
 */
final class TrafficUnitListTypeToken extends TypeToken<Collection<TrafficUnit>>
{
	/**
	 * Holds the manager that created this token; no other state is kept.
	 */
	final BackupManager host;
	
	TrafficUnitListTypeToken(BackupManager host) {
		this.host = host;
	}
}
