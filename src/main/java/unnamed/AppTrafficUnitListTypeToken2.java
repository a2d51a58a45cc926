package unnamed;

import com.zaldeRia.base.AppTrafficUnit;
import com.google.gson.reflect.TypeToken;

import java.util.Collection;

/**
 * Typeangivelse for en samling af AppTrafficUnit.
 */
final class AppTrafficUnitListTypeToken2 extends TypeToken<Collection<AppTrafficUnit>>
{
	/**
	 * Holds the manager that created this token; no other state is kept.
	 */
	final BackupManager host;
	
	AppTrafficUnitListTypeToken2(BackupManager host) {
		this.host = host;
	}
}
