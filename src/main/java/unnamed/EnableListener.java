/*
 * Dialog button handler that clears the MEA setting to an empty string, then ticks
 * stopCountingCheckBox and disables excAppsButton in the SettingsFragment it was given.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

public final class EnableListener implements DialogInterface.OnClickListener {

	private final Context context;
	private final SettingsFragment views;
	
	public EnableListener(Context context, SettingsFragment views) {
		this.context = context;
		this.views = views;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		final SettingsStore settings = new SettingsStore(context);
		settings.putString("MEA", "");
		this.views.stopCountingCheckBox.setChecked(true);
		this.views.excAppsButton.setEnabled(false);
	}

}
