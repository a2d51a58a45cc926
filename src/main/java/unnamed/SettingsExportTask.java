/*
 * Snapshots the stored settings as JSON into the backup folder on a background thread, then closes
 * the hosting screen. doInBackground calls exportSettings. That method reads each key from
 * SettingsStore with a fixed type, serializes the list with Gson and SettingListTypeToken, and
 * writes backup_settings under host.backupPath. It then runs the traffic and app-traffic backups.
 * The returned string is non-null only when the file was both written and closed, and
 * onPostExecute uses that to decide whether to show the success toast.
 */
package unnamed;

import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import com.zaldeRia.ZaldeRia;
import com.zaldeRia.base.Setting;
import com.google.gson.Gson;
import com.zaldeRiaTrial.R;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;

/**
 * AsyncTask that exports the settings to the backup_settings file.
 */
public final class SettingsExportTask extends AsyncTask<Object, Object, Object> {
	/**
	 * Supplies the context, backupPath, progressDialog and activity that this task reads. It is
	 * passed in by whoever creates the task.
	 */
	final BackupManager host;
	
	/**
	 * The AsyncTask arguments are ignored. The String from exportSettings reaches onPostExecute as
	 * an Object.
	 */
	@Override
	protected final Object doInBackground(Object... arguments) {
		// Runs the export.
		return this.exportSettings();
	}
    
	/**
	 * Runs whether or not the file was written. The toast is shown only when the file was written
	 * (a non-null result) and a ZaldeRia instance exists, since its string lookup needs one.
	 */
	@Override
	protected final void onPostExecute(Object result) {
		// onPostExecute runs on the main thread, so the dialog and activity can be touched here.
		// Both are closed even when the export failed.
		this.host.progressDialog.dismiss();
		this.host.activity.finish();
		if (result != null && ZaldeRia.getInstance() != null) {
			// Shows a message about the export.
			Toast.makeText(ZaldeRia.getInstance(),
				ZaldeRia.getInstance().getString(R.string.settings_data_exported),
				Toast.LENGTH_SHORT).show();
		}
	}
	
	private SettingsExportTask(BackupManager host) {
		this.host = host;
	}
	
	/**
	 * The byte argument is ignored; this constructor only forwards to the private one.
	 */
	public SettingsExportTask(BackupManager host, byte marker) {
		this(host);
	}
	
	/**
	 * Each key is read with the getter for its stored type and wrapped with the Setting
	 * constructor for that type. This lets the import tell string, int and long entries apart.
	 */
	private String exportSettings() {
		Collection<Setting> settings = new ArrayList<Setting>();
		
		// A list to hold the settings.
		SettingsStore settingsStore = new SettingsStore(this.host.context);
		
		// The adds run in a fixed order, which becomes the order of the JSON array. Keys must
		// match the stored spelling exactly, including mixed case such as KIiN, because the import
		// writes each value back under the same key.
		long med = settingsStore.getLong("MED");
		settings.add(new Setting("MED", med));
		String meda = settingsStore.getString("MEDA");
		settings.add(new Setting("MEDA", meda));
		long kmcod = settingsStore.getLong("KMCOD");
		settings.add(new Setting("KMCOD", kmcod));
		String medao = settingsStore.getString("MEDAO");
		settings.add(new Setting("MEDAO", medao));
		String kawi = settingsStore.getString("KAWI");
		settings.add(new Setting("KAWI", kawi));
		int kist = settingsStore.getInt("KIST");
		settings.add(new Setting("KIST", kist));
		String apd = settingsStore.getString("APD");
		settings.add(new Setting("APD", apd));
		long meo = settingsStore.getLong("MEO");
		settings.add(new Setting("MEO", meo));
		String mrd = settingsStore.getString("MRD");
		settings.add(new Setting("MRD", mrd));
		String sd = settingsStore.getString("SD");
		settings.add(new Setting("SD", sd));
		String mn = settingsStore.getString("MN");
		settings.add(new Setting("MN", mn));
		String an = settingsStore.getString("AN");
		settings.add(new Setting("AN", an));
		String scd = settingsStore.getString("SCD");
		settings.add(new Setting("SCD", scd));
		String scda = settingsStore.getString("SCDA");
		settings.add(new Setting("SCDA", scda));
		String scdb = settingsStore.getString("SCDB");
		settings.add(new Setting("SCDB", scdb));
		String twto = settingsStore.getString("TWTO");
		settings.add(new Setting("TWTO", twto));
		String asp = settingsStore.getString("ASP");
		settings.add(new Setting("ASP", asp));
		String asptd = settingsStore.getString("ASPTD");
		settings.add(new Setting("ASPTD", asptd));
		String srd = settingsStore.getString("SRD");
		settings.add(new Setting("SRD", srd));
		int apv = settingsStore.getInt("APV");
		settings.add(new Setting("APV", apv));
		int kfs = settingsStore.getInt("KFS");
		settings.add(new Setting("KFS", kfs));
		int kfdi = settingsStore.getInt("KFDI");
		settings.add(new Setting("KFDI", kfdi));
		String khin = settingsStore.getString("KHIN");
		settings.add(new Setting("KHIN", khin));
		String ksinn = settingsStore.getString("KSINN");
		settings.add(new Setting("KSINN", ksinn));
		int kiin = settingsStore.getInt("KIiN");
		settings.add(new Setting("KIiN", kiin));
		int kffd = settingsStore.getInt("KFFD");
		settings.add(new Setting("KFFD", kffd));
		String awn = settingsStore.getString("AWN");
		settings.add(new Setting("AWN", awn));
		String aast = settingsStore.getString("AAST");
		settings.add(new Setting("AAST", aast));
		String mnst = settingsStore.getString("MNST");
		settings.add(new Setting("MNST", mnst));
		int mnstd = settingsStore.getInt("MNSTD");
		settings.add(new Setting("MNSTD", mnstd));
		int mnstp = settingsStore.getInt("MNSTP");
		settings.add(new Setting("MNSTP", mnstp));
		int knbl = settingsStore.getInt("KNBL");
		settings.add(new Setting("KNBL", knbl));
		int kstt = settingsStore.getInt("KSTT");
		settings.add(new Setting("KSTT", kstt));
		String kka = settingsStore.getString("KKA");
		settings.add(new Setting("KKA", kka));
		String kla = settingsStore.getString("KLA");
		settings.add(new Setting("KLA", kla));
		String klun = settingsStore.getString("KLUN");
		settings.add(new Setting("KLUN", klun));
		String kuun = settingsStore.getString("KUUN");
		settings.add(new Setting("KUUN", kuun));
		String kadc = settingsStore.getString("KADC");
		settings.add(new Setting("KADC", kadc));
		String kev = settingsStore.getString("KEV");
		settings.add(new Setting("KEV", kev));
		String kcsd = settingsStore.getString("KCSD");
		settings.add(new Setting("KCSD", kcsd));
		String kcrd = settingsStore.getString("KCRD");
		settings.add(new Setting("KCRD", kcrd));
		int klrp = settingsStore.getInt("KLRP");
		settings.add(new Setting("KLRP", klrp));
		int klrpu = settingsStore.getInt("KLRPU");
		settings.add(new Setting("KLRPU", klrpu));
		String kliot = settingsStore.getString("KLIOT");
		settings.add(new Setting("KLIOT", kliot));
		String srt = settingsStore.getString("SRT");
		settings.add(new Setting("SRT", srt));
		int rew = settingsStore.getInt("REW");
		settings.add(new Setting("REW", rew));
		int reh = settingsStore.getInt("REH");
		settings.add(new Setting("REH", reh));
		int ktse = settingsStore.getInt("KTSE");
		settings.add(new Setting("KTSE", ktse));
		String ktlu = settingsStore.getString("KTLU");
		settings.add(new Setting("KTLU", ktlu));
		String ktfu = settingsStore.getString("KTFU");
		settings.add(new Setting("KTFU", ktfu));
		String khon = settingsStore.getString("KHON");
		settings.add(new Setting("KHON", khon));
		String khn = settingsStore.getString("KHN");
		settings.add(new Setting("KHN", khn));
		String khe = settingsStore.getString("KHE");
		settings.add(new Setting("KHE", khe));
		String kete = settingsStore.getString("KETE");
		settings.add(new Setting("KETE", kete));
		String kero = settingsStore.getString("KERO");
		settings.add(new Setting("KERO", kero));
		String kstc = settingsStore.getString("KSTC");
		settings.add(new Setting("KSTC", kstc));
		int kstct = settingsStore.getInt("KSTCT");
		settings.add(new Setting("KSTCT", kstct));
		int kstcts = settingsStore.getInt("KSTCTS");
		settings.add(new Setting("KSTCTS", kstcts));
		
		// The type of the settings list.
		Type settingsType = new SettingListTypeToken(this.host).getType();
		
		// Makes sure the backup folder exists.
		File backupDir = new File(this.host.backupPath);
		// If the folder cannot be created, the FileWriter below throws FileNotFoundException. The
		// IOException catch logs it and the result stays null.
		if (!backupDir.exists()) {
			backupDir.mkdirs();
		}
		
		// Makes sure the existing settings file is deleted (the export
		// may overwrite an existing file).
		File backupFile = new File(this.host.backupPath + "/backup_settings");
		// Deleting first means that when the write below is skipped or fails, no earlier
		// backup_settings remains in the folder.
		if (backupFile.exists()) {
			backupFile.delete();
		}
		
		BufferedWriter buffWriter = null; 
		String result = null;
		try {
			// Writing requires the external storage root to be writable. Otherwise nothing is
			// written, the result stays null and no toast appears.
			if (Environment.getExternalStorageDirectory().canWrite()) {
				// Exports to external storage.
				buffWriter = new BufferedWriter(new FileWriter(new File(this.host.backupPath,  "backup_settings")));
				// Gson's default output is compact JSON with no line breaks. The import relies on
				// this because it reads only the first line of the file.
				buffWriter.write(new Gson().toJson(settings, settingsType));
				// The empty string is only a success marker, since onPostExecute tests the result
				// for null and nothing else.
				result = "";
			} else {
				// The settings cannot be exported when external storage is not available.
			}
		} catch (IOException e) {
			AppLog.getInstance(this.host.context);
			AppLog.logException(e);
			// The operation failed.
		} finally {
			if (buffWriter != null) {
				try {
					buffWriter.close();
				} catch (IOException e2) {
					// Closing flushes the buffered JSON, so a failed close may leave the file
					// incomplete. The result is therefore reset to null, which suppresses the
					// success toast.
					result = null;
					AppLog.getInstance(this.host.context);
					AppLog.logException(e2);
					// The operation failed.
				}
			}
		}
		
		// Both backups run on this background thread after the settings step, whether or not
		// backup_settings was written, and before onPostExecute.
		BackupManager.backupTraffic(this.host);
		BackupManager.backupAppTraffic(this.host);
		// null when the settings file was not written, so onPostExecute shows no success toast.
		return result;
	}
}
