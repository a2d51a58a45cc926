package unnamed;

import com.zaldeRia.base.Setting;
import com.google.gson.reflect.TypeToken;

import java.util.Collection;

/**
 * Typeangivelse for en samling af Setting.
 */
final class SettingListTypeToken extends TypeToken<Collection<Setting>>
{
	/**
	 * SettingsImportTask builds this token to get the list type for parsing.
	 */
	final BackupManager host;
	
	SettingListTypeToken(BackupManager host) {
		this.host = host;
	}
}
