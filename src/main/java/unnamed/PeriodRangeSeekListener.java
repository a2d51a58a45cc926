/*
 * Rewrites the stop-counting checkbox label with the current hour range whenever either seek bar
 * moves.
 */
package unnamed;

import android.widget.SeekBar;

import com.zaldeRiaTrial.R;

final class PeriodRangeSeekListener implements
		SeekBar.OnSeekBarChangeListener {

	final SettingsFragment fragment;

	PeriodRangeSeekListener(SettingsFragment settingsFragment) {
		fragment = settingsFragment;
	}

	public final void onStopTrackingTouch(SeekBar seekBar) {
	}

	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Both bars are read directly, not the progress argument, so either bar yields the full
		// range. From 8 and to 17 give "(8:00 - 17:00)", and non-pro users also see " (PRO
		// VERSION)".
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
