/*
 * Rewrites the stop-counting checkbox label with the hour range from the two seek bars after every
 * progress change.
 */
package unnamed;

import android.widget.SeekBar;

import com.zaldeRiaTrial.R;

final class TimeRangeSeekListener implements
		SeekBar.OnSeekBarChangeListener {

	final SettingsFragment fragment;

	TimeRangeSeekListener(SettingsFragment settingsFragment) {
		fragment = settingsFragment;
	}

	public final void onStopTrackingTouch(SeekBar seekBar) {

	}

	public final void onStartTrackingTouch(SeekBar seekBar) {

	}

	public final void onProgressChanged(SeekBar seekBar, int i,
			boolean flag) {
		// The progress argument is ignored and both bars are read, so the label always shows the
		// full range. From 22 and to 6 give "(22:00 - 6:00)", with " (PRO VERSION)" appended for
		// non-pro users.
		if (!fragment.proVersion) {
			fragment.stopCountingCheckBox
					.setText(fragment.context
							.getString(R.string.stop_counting_checkbox_txt)
							+ " ("
							+ fragment.fromSeekBar.getProgress()
							+ ":00 - "
							+ fragment.toSeekBar.getProgress()
							+ ":00)"
							+ " (PRO VERSION)");
		} else {
			fragment.stopCountingCheckBox
					.setText(fragment.context
							.getString(R.string.stop_counting_checkbox_txt)
							+ " ("
							+ fragment.fromSeekBar.getProgress()
							+ ":00 - "
							+ fragment.toSeekBar.getProgress()
							+ ":00)");
		}

	}
}
