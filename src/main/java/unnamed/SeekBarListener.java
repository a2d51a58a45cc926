/*
 * Only onProgressChanged acts: it shows the today string at 0, and otherwise progress + 1 followed
 * by the days string.
 */
package unnamed;

import android.content.Context;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zaldeRiaTrial.R;

public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

	private final TextView label;
	private final Context context;

	public SeekBarListener(TextView txt,Context context) {
		this.label = txt;
		this.context = context;
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Position 1 reads as 2 days, not 1. The label updates on programmatic changes too, since
		// fromUser is ignored.
		if (progress > 0)
			label.setText(String.valueOf(progress + 1) + " " + context.getString(R.string.notification_days));
		else
			label.setText(context.getString(R.string.today));
	}

}
