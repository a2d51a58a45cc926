/*
 * Enables the hotspot name field only while the box is checked and the pro flag is set.
 */
package unnamed;

import android.widget.CompoundButton;

final class ProFieldToggleListener implements CompoundButton.OnCheckedChangeListener {

    final SettingsFragment fragment;

    ProFieldToggleListener(SettingsFragment settingsfragment) {
        fragment = settingsfragment;
    }

    public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        // Unchecking the box, or lacking the pro flag, disables the field.
        if (flag && fragment.proVersion)
            fragment.hotspotNameEdit.setEnabled(true);
        else
            fragment.hotspotNameEdit.setEnabled(false);

    }
}
