/*
 * Keeps the used-unit spinner in step with the period and limit-unit choices.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

final class PeriodSpinnerListener implements AdapterView.OnItemSelectedListener {

	final SettingsFragment fragment;

	PeriodSpinnerListener(SettingsFragment settingsFragment) {
		fragment = settingsFragment;
	}

	public final void onItemSelected(AdapterView<?>adapterView,
			View view, int position, long id) {
		// When period position 1 is picked while the limit unit is at position 0, the used unit is
		// forced to position 0 as well.
		if (position == 1
				&& fragment.limitUnitSpinner.getSelectedItemPosition() == 0)
			fragment.usedUnitSpinner.setSelection(0);

		SettingsFragment.noOp();
	}

	public final void onNothingSelected(AdapterView<?>adapterView) {
	}
}
