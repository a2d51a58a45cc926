/*
 * Blocks notification types past the second for non-pro users.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

final class LimitSpinnerListener implements AdapterView.OnItemSelectedListener {

	final SettingsFragment fragment;

	LimitSpinnerListener(SettingsFragment settingsFragment) {
		fragment = settingsFragment;
	}

	public final void onItemSelected(AdapterView<?> adapterView,
			View view, int k, long l) {
		// Positions 0 and 1 are free; a later one resets the spinner to 0 and shows the pro
		// dialog.
		if (k > 1 && !fragment.proVersion) {
			fragment.notificationTypeSpinner.setSelection(0);
			Dialogs.buildProDialog(fragment.getActivity()).show();
		}
	}

	public final void onNothingSelected(AdapterView<?> adapterView) {
	}
}
