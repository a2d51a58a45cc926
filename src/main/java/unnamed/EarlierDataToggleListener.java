/*
 * Checkbox listener that enables the settings fragment's earlier-data field while checked and
 * disables it when unchecked.
 */
package unnamed;

import android.widget.CompoundButton;

final class EarlierDataToggleListener implements CompoundButton.OnCheckedChangeListener {

    final SettingsFragment fragment;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The field is read from the fragment on every change, so it must exist before the box is
        // toggled.
        if (isChecked)
            fragment.alarmEarlierDataEdit.setEnabled(true);
        else
            fragment.alarmEarlierDataEdit.setEnabled(false);

    }

    EarlierDataToggleListener(SettingsFragment settingsfragment) {
        fragment = settingsfragment;
    }
}
