/*
 * Reacts to the stop-counting checkbox. Checking it enables the from/to hour bars and disables the
 * exclude-apps button, and unchecking it reverses this. If "MEA" holds a non-empty value, checking
 * it also asks for confirmation: UncheckListener handles "NO" and EnableListener handles "YES".
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.widget.CompoundButton;

import com.zaldeRiaTrial.R;

final class ExclusionToggleListener implements CompoundButton.OnCheckedChangeListener {

	final SettingsFragment fragment;

	ExclusionToggleListener(SettingsFragment settingsFragment) {
		fragment = settingsFragment;
	}

	public final void onCheckedChanged(CompoundButton compoundButton,
			boolean flag) {
		if (flag) {
			// The dialog only appears when "MEA" is non-empty.
			if (!fragment.prefs.getString("MEA").equals("")) {
				final int contextStyle;
				final Context context;
				contextStyle = R.style.my_theme;
				context = fragment.getActivity();
				// The builder is kept in the shared static Dialogs.builder, so it replaces any
				// builder stored there before.
				Dialogs.builder = new AlertDialog.Builder(new ContextThemeWrapper(
					context, contextStyle));
				Dialogs.builder.setTitle("Warning");
				Dialogs.builder
						.setMessage(context.getString(R.string.stop_counting_checkbox_txt_apps));
				Dialogs.builder.setNegativeButton("NO",
						new UncheckListener(fragment));
				Dialogs.builder.setPositiveButton("YES",
						new EnableListener(context, fragment));
				Dialogs.builder.create().show();
			}

			// These run at once, whatever the user later answers in the dialog.
			fragment.fromSeekBar.setEnabled(true);
			fragment.toSeekBar.setEnabled(true);
			fragment.excAppsButton.setEnabled(false);

		}

		else {

			fragment.fromSeekBar.setEnabled(false);
			fragment.toSeekBar.setEnabled(false);
			fragment.excAppsButton.setEnabled(true);

		}
	}

}
