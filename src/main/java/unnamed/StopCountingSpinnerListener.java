/*
 * Switches between a days spinner and a date picker for the stop-counting period.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

final class StopCountingSpinnerListener implements AdapterView.OnItemSelectedListener {

	final SettingsFragment fragment;

	StopCountingSpinnerListener(SettingsFragment settingsFragment) {
		fragment = settingsFragment;
	}

	public final void onItemSelected(AdapterView<?> adapterview,
			View view, int i, long l) {
		// Position 1 uses the days spinner. Position 2 uses the date picker, but only for pro
		// users. Any other position disables both.
		switch (i) {
		case 1:
			fragment.daysSpinner.setEnabled(true);
			fragment.periodDatePicker.setEnabled(false);
			break;
		case 2:
			if (fragment.proVersion) {
				fragment.periodDatePicker.setEnabled(true);
				fragment.daysSpinner.setEnabled(false);
				break;
			} else {
				// For non-pro users, calendarTypeSpinner goes back to 0 and the pro dialog is
				// shown; neither input is enabled here.
				fragment.calendarTypeSpinner.setSelection(0);
				Dialogs.buildProDialog(fragment.getActivity())
						.show();
			}
			break;
		default:
			fragment.periodDatePicker.setEnabled(false);
			fragment.daysSpinner.setEnabled(false);
			break;
		}

	}

	public final void onNothingSelected(AdapterView<?> adapterView) {

	}
}
