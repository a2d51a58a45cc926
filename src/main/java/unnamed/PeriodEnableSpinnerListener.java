/*
 * Enables the notification type spinner for any selection past the first, and limits non-pro users
 * to the first two positions.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

final class PeriodEnableSpinnerListener implements
		AdapterView.OnItemSelectedListener {

	final SettingsFragment fragment;

	PeriodEnableSpinnerListener(SettingsFragment settingsFragment) {
		fragment = settingsFragment;
	}

	// Any selection past the first enables the notification type spinner
	public final void onItemSelected(AdapterView<?> adapterView,
			View view, int position, long id) {
		if (position > 0)
			fragment.notificationTypeSpinner.setEnabled(true);
		else if (position == 0)
			fragment.notificationTypeSpinner.setEnabled(false);

		// For a non-pro user, positions 2 and above reset showIconSpinner to position 1 and show
		// the pro dialog.
		if (position > 1 && !fragment.proVersion) {
			fragment.showIconSpinner.setSelection(1);
			Dialogs.buildProDialog(fragment.getActivity()).show();
		}
	}

	public final void onNothingSelected(AdapterView<?> adapterView) {
	}
}
