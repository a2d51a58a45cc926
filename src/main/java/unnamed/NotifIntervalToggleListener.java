/*
 * Checkbox listener tied at construction to one SettingsFragment; each change is written straight
 * to the enabled state of that fragment's notification interval field.
 */
package unnamed;

import android.widget.CompoundButton;

final class NotifIntervalToggleListener implements CompoundButton.OnCheckedChangeListener {

    final SettingsFragment fragment;

    NotifIntervalToggleListener(SettingsFragment settingsFragment) {
        fragment = settingsFragment;
    }

    /**
     * The notification interval field is editable only while this box is checked.
     */
    public final void onCheckedChanged(CompoundButton compoundButton, boolean flag) {
        // The field is read on every call, so it must be set before the box can change.
        if (flag)
            fragment.notifIntervalEdit.setEnabled(true);
        else
            fragment.notifIntervalEdit.setEnabled(false);
    }

}
