/*
 * Checkbox listener tied at construction to one SettingsFragment; each change is written straight
 * to the enabled state of that fragment's earlier-days field.
 */
package unnamed;

import android.widget.CompoundButton;

final class EarlierDaysToggleListener implements CompoundButton.OnCheckedChangeListener {

    final SettingsFragment fragment;

    EarlierDaysToggleListener(SettingsFragment settingsFragment) {
        fragment = settingsFragment;
    }

    /**
     * The earlier-days field is editable only while this box is checked.
     */
    public final void onCheckedChanged(CompoundButton compoundButton, boolean flag) {
        // The field is read on every call, so it must be set before the box can change.
        if (flag)
            fragment.alarmEarlierDaysEdit.setEnabled(true);
        else
            fragment.alarmEarlierDaysEdit.setEnabled(false);
    }
}
