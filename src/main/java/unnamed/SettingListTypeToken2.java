package unnamed;

import com.zaldeRia.base.Setting;

import java.util.Collection;

/**
 * Typeangivelse for en samling af Setting.
 */
final class SettingListTypeToken2 extends es<Collection<Setting>>
{
	/**
	 * SettingsExportTask builds this token to get the list type for writing.
	 */
	final BackupManager host;
	
	SettingListTypeToken2(BackupManager host) {
		this.host = host;
	}
}
