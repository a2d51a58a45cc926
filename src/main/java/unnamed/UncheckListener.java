/*
 * Dialog button handler that unticks stopCountingCheckBox in the SettingsFragment it was given,
 * undoing the tick EnableListener sets.
 */
package unnamed;

import android.content.DialogInterface;

public final class UncheckListener implements DialogInterface.OnClickListener {

	private final SettingsFragment views;
	
	public UncheckListener(SettingsFragment views) {
		this.views = views;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		views.stopCountingCheckBox.setChecked(false);
	}

}
