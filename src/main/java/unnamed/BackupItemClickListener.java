/*
 * Starts a backup or a restore when a list row is tapped. Row 0 runs the settings export task and
 * row 1 the import task, each behind an indeterminate progress dialog shown on the backup helper's
 * context. Any other row is ignored.
 */
package unnamed;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.AdapterView;

import com.zaldeRia.gui.BackupActivity;
import com.zaldeRiaTrial.R;

public final class BackupItemClickListener implements AdapterView.OnItemClickListener
{
	final BackupActivity activity;
  
  public BackupItemClickListener(BackupActivity parent)
  {
    this.activity = parent;
  }
  
  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    if (position == 0)
    {
    	BackupManager controller = BackupActivity.getBackupHelper(this.activity);
		// The dialog is shown before execute, so the spinner is up while the task runs, and the
		// reference is kept on the helper.
		controller.progressDialog = ProgressDialog.show(controller.context, controller.context.getString(R.string.appslist_progresbar_title), controller.context.getString(R.string.loading), true);
		controller.backupListener = new SettingsExportTask(controller, (byte) 0);
		controller.backupListener.execute(new String[0]);
    }
    else if (position == 1)
    {
    	BackupManager controller = BackupActivity.getBackupHelper(this.activity);
		controller.progressDialog = ProgressDialog.show(controller.context, controller.context.getString(R.string.appslist_progresbar_title), controller.context.getString(R.string.loading), true);
		// Same sequence as row 0, except that the import task is held in restoreListener.
		controller.restoreListener = new SettingsImportTask(controller, (byte) 0);
		controller.restoreListener.execute(new String[0]);
    }
  }
}
