/*
 * Applies a confirmed accent colour. It writes the choice to preferences, pushes it into the
 * accent picker of the configuration screen, then reapplies the current style and refreshes the
 * preview from the screen's preview bitmap.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.zaldeRia.widget.WidgetConfigurationBase;

final class AccentColorDialogOk implements DialogInterface.OnClickListener {
	final AccentColorDialogClick owner;
	private final SharedPreferences prefs;
	private final ChoiceDialog selDlg;

	AccentColorDialogOk(AccentColorDialogClick owner, SharedPreferences prefs, ChoiceDialog selDlg) {
		this.owner = owner;
		this.prefs = prefs;
		this.selDlg = selDlg;
	}

	/**
	 * Saves the choice under the shared "dialog" key, so either dialog opens on the last color
	 * confirmed in both. It then sets the accent picker and redraws the preview.
	 */
	public final void onClick(DialogInterface dialog, int which) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("dialog", selDlg.getSelectedColor());
		// commit writes before returning, so the stored value is in place before the screen is
		// updated.
		editor.commit();

		WidgetConfigurationBase.getAccentColorView(owner.configuration).setColor(selDlg.getSelectedColor());
		// Order matters: the picker already holds the new colour when the style is reapplied, and
		// the preview bitmap is fetched only after that.
		WidgetConfigurationBase.selectStyle(owner.configuration, WidgetConfigurationBase.getStyleIndex(owner.configuration));
		WidgetConfigurationBase.getPreviewPanel(owner.configuration).setPreviewBitmap(WidgetConfigurationBase.getPreviewBitmap(owner.configuration));
	}
}
