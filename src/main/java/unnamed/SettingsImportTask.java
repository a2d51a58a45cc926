/*
 * Reads the settings JSON written by the export task back into SettingsStore on a background
 * thread, then finishes the hosting screen. importSettings parses backup_settings with Gson and
 * SettingListTypeToken and writes each entry with the setter for its value type. It then refreshes
 * StatsHolder and restores traffic and app traffic. It always returns an empty string, so
 * onPostExecute shows the import toast whenever an application instance exists.
 */
package unnamed;

import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import com.zaldeRia.ZaldeRia;
import com.zaldeRia.base.Setting;
import com.google.gson.Gson;
import com.zaldeRiaTrial.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;

/**
 * AsyncTask that imports the settings from the backup_settings file.
 */
public final class SettingsImportTask extends AsyncTask<Object, Object, Object> {
	final BackupManager host;
	
	@Override
	protected final Object doInBackground(Object... arguments) {
		// Runs the import.
		return this.importSettings();
	}
    
	@Override
	protected final void onPostExecute(Object result) {
		// The dialog and activity close on the main thread whatever happened during the import.
		this.host.progressDialog.dismiss();
		this.host.activity.finish();
		if (ZaldeRia.getInstance() != null) {
			// Shows a message about the import.
			Toast.makeText(ZaldeRia.getInstance(),
				ZaldeRia.getInstance().getString(R.string.settings_data_imported),
				Toast.LENGTH_SHORT).show();
		}
	}
	
	private SettingsImportTask(BackupManager host) {
		this.host = host;
	}
	
	public SettingsImportTask(BackupManager host, byte marker) {
		this(host);
	}
	
	private String importSettings() {
		Collection<Setting> settings = null;
		// Makes sure an exported settings file exists.
		File backupFile = new File(this.host.backupPath + "/backup_settings");
		// When backup_settings is missing, parsing, writing and the StatsHolder refresh are all
		// skipped. The traffic restores below still run.
		if (backupFile.exists()) {
			BufferedReader buffReader = null; 
			try {
				if (Environment.getExternalStorageDirectory().canRead()) {
					// Imports from external storage.
					buffReader = new BufferedReader(new FileReader(new File(this.host.backupPath,  "backup_settings")));
					
					// Only the first line is read, matching the single-line JSON the export
					// writes. For an empty file this is null, Gson returns null for a null string,
					// and no setting is written.
					String jsonString = buffReader.readLine();
					
					// The type of the settings list.
					Type settingsType = new SettingListTypeToken(this.host).getType();
					
					settings = (ArrayList<Setting>)new Gson().fromJson(jsonString, settingsType);
				} else {
					// The settings cannot be imported when external storage is not available.
				}
			} catch (IOException e) {
				AppLog.getInstance(this.host.context);
				AppLog.logException(e);
				// The operation failed.
			} finally {
				if (buffReader != null) {
					try {
						buffReader.close();
					} catch (IOException e2) {
						AppLog.getInstance(this.host.context);
						AppLog.logException(e2);
						// The operation failed.
					}
				}
			}
			
			// Runs the settings import.
			SettingsStore settingsStore = new SettingsStore(this.host.context);
			// settings is still null when storage was unreadable or reading threw an IOException.
			if (settings != null) {
				for (Setting setting : settings) {
					// The setter is chosen in order: a non-null string wins, otherwise an int
					// other than -1, otherwise a long other than -1. For example, an entry with a
					// null string and an int of -1 falls through to putLong. An entry that meets
					// none of the three is skipped and the stored value stays as it was.
					if (setting.getValue() != null) {
						settingsStore.putString(setting.getKey(), setting.getValue());
					} else if (setting.getValueInt() != -1) {
						settingsStore.putInt(setting.getKey(), setting.getValueInt());
					} else if (setting.getValueLong() != -1) {
						settingsStore.putLong(setting.getKey(), setting.getValueLong());
					}
				}
			}
			
			// Runs once, after all puts, using the application context.
			StatsHolder.getInstance(this.host.context.getApplicationContext()).refresh();
		}
		// These restores run on every call, even when no settings file exists.
		BackupManager.restoreTraffic(this.host);
		BackupManager.restoreAppTraffic(this.host);
		return "";
	}
}
