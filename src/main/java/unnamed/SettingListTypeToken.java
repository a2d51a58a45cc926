package unnamed;

import com.zaldeRia.base.Setting;
import com.google.gson.reflect.TypeToken;

import java.util.Collection;

/**
 * The type of a collection of Setting, for Gson.
 */
final class SettingListTypeToken extends TypeToken<Collection<Setting>>
{
	/**
	 * SettingsImportTask and SettingsExportTask build this token for the list type they read and write.
	 */
	final BackupManager host;
	
	SettingListTypeToken(BackupManager host) {
		this.host = host;
	}
}
