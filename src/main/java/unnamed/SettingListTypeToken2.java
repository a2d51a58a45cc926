package unnamed;

import com.zaldeRia.base.Setting;
import com.google.gson.reflect.TypeToken;

import java.util.Collection;

/**
 * Typeangivelse for en samling af Setting.
 */
final class SettingListTypeToken2 extends TypeToken<Collection<Setting>>
{
	/**
	 * SettingsExportTask builds this token to get the list type for writing.
	 */
	final BackupManager host;
	
	SettingListTypeToken2(BackupManager host) {
		this.host = host;
	}
}
