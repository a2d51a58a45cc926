/*
 * Enables the repeat count, repeat unit and include-unused controls only when the box is checked
 * and the pro flag is set.
 */
package unnamed;

import android.widget.CompoundButton;

final class MultiViewToggleListener implements CompoundButton.OnCheckedChangeListener {

	final SettingsFragment fragment;

	MultiViewToggleListener(SettingsFragment settingsFragment) {
		fragment = settingsFragment;
	}

	public final void onCheckedChanged(CompoundButton comp, boolean checked) {
		// Otherwise all three are disabled, so non-pro users always get them disabled.
		if (checked && fragment.proVersion) {
			// Each view is null-checked, since any of them may not be present.
			if (fragment.limitTimeRepeatEdit != null)
				fragment.limitTimeRepeatEdit.setEnabled(true);

			if (fragment.repeatUnitSpinner != null)
				fragment.repeatUnitSpinner.setEnabled(true);

			if (fragment.includeNotUsedCheckBox != null)
				fragment.includeNotUsedCheckBox.setEnabled(true);
		} else {
			if (fragment.limitTimeRepeatEdit != null)
				fragment.limitTimeRepeatEdit.setEnabled(false);

			if (fragment.repeatUnitSpinner != null)
				fragment.repeatUnitSpinner.setEnabled(false);

			if (fragment.includeNotUsedCheckBox != null)
				fragment.includeNotUsedCheckBox.setEnabled(false);

		}

	}

}
