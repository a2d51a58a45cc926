/*
 * Enables the owning SettingsFragment's start-date picker, transfer-reset checkbox and start-data
 * field only while originalPackageEdit holds a nonzero amount, and checks again after every edit.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

final class AmountTextWatcher implements TextWatcher {
	final SettingsFragment owner;

	AmountTextWatcher(SettingsFragment settingsFragment) {
		this.owner = settingsFragment;
	}

	@Override
	public final void onTextChanged(CharSequence text, int start, int before, int count) {

	}

	@Override
	public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
	}

	@Override
	public final void afterTextChanged(Editable editable) {

		// Only the four literal strings "0", "0.0", "" and "0." count as zero, so input such as
		// "00" or "0.00" still enables the three controls.
		if (owner.originalPackageEdit.getText().toString().equals("0") || owner.originalPackageEdit.getText().toString().equals("0.0") || owner.originalPackageEdit.getText().toString().equals("") || owner.originalPackageEdit.getText().toString().equals("0.")) {
			owner.startDatePicker.setEnabled(false);
			owner.resetTransferCheckBox.setEnabled(false);
			owner.startDataEdit.setEnabled(false);
		} else {
			owner.startDatePicker.setEnabled(true);
			owner.resetTransferCheckBox.setEnabled(true);
			owner.startDataEdit.setEnabled(true);
		}
		SettingsFragment.noOp();
	}
}
