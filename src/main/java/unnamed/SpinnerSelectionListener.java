/*
 * When item 0 is chosen while the owner's usedUnitSpinner shows item 1, sets usedUnitSpinner back
 * to item 0. It then always calls SettingsFragment.noOp().
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
	final SettingsFragment owner;

	SpinnerSelectionListener(SettingsFragment settingsFragment) {
		this.owner = settingsFragment;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
		if (position == 0 && owner.usedUnitSpinner.getSelectedItemPosition() == 1) {
			owner.usedUnitSpinner.setSelection(0);
		}
		SettingsFragment.noOp();
	}

    @Override
	public final void onNothingSelected(AdapterView<?> parent) {

	}
}
