package unnamed;

import android.widget.CompoundButton;

final class SecondFieldToggleListener implements CompoundButton.OnCheckedChangeListener {

    final SettingsFragment fragment;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked)
            fragment.alarmEarlierDataEdit.setEnabled(true);
        else
            fragment.alarmEarlierDataEdit.setEnabled(false);

    }

    SecondFieldToggleListener(SettingsFragment settingsfragment) {
        fragment = settingsfragment;
    }
}
