package unnamed;

import com.zaldeRia.base.AppTrafficUnit;
import com.google.gson.reflect.TypeToken;

import java.util.Collection;

/**
 * The type of a collection of AppTrafficUnit, for Gson.
 */
final class AppTrafficUnitListTypeToken extends TypeToken<Collection<AppTrafficUnit>>
{
	/**
	 * Holds the manager that created this token; no other state is kept.
	 */
	final BackupManager host;
	
	AppTrafficUnitListTypeToken(BackupManager host) {
		this.host = host;
	}
}
