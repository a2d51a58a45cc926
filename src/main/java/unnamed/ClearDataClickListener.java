/*
 * Shows a yes/no confirmation when the clear-data button is pressed. It wires the "yes" button to
 * ClearDataConfirmListener and the "no" button to ClearDataCancelListener, passing itself so both
 * can reach the fragment.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

import com.zaldeRia.gui.SettingsPanel;
import com.zaldeRiaTrial.R;

final class ClearDataClickListener implements View.OnClickListener {

	final SettingsFragment fragment;

	ClearDataClickListener(SettingsFragment settingsfragment) {
		fragment = settingsfragment;
	}

	public final void onClick(View view) {
		// The dialog is built on SettingsPanel's context, not on the clicked view's context.
		final AlertDialog.Builder dataCleanDialog = new AlertDialog.Builder(SettingsPanel.getContext());
		dataCleanDialog.setTitle(R.string.info_title_msg);
		dataCleanDialog.setMessage(R.string.settings_clear_msg);
		// Without this, back or an outside tap could close the dialog, skipping both handlers.
		dataCleanDialog.setCancelable(false);
		dataCleanDialog.setPositiveButton(R.string.yes,
				new ClearDataConfirmListener(this));
		dataCleanDialog.setNegativeButton(R.string.no,
				new ClearDataCancelListener(this));
		AlertDialog dataCleanAlert = dataCleanDialog.create();
		dataCleanAlert.show();
	}
}
