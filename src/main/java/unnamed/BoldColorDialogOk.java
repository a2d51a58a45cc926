/*
 * Applies a confirmed bold colour. The choice goes into preferences, then into the bold picker of
 * the configuration screen; after that, the current style is reapplied and the preview panel gets
 * a fresh bitmap.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.zaldeRia.widget.WidgetConfigurationBase;

final class BoldColorDialogOk implements DialogInterface.OnClickListener {
	final BoldColorDialogClick owner;
	private final SharedPreferences prefs;
	private final ChoiceDialog selDlg;

	BoldColorDialogOk(BoldColorDialogClick owner, SharedPreferences prefs, ChoiceDialog selDlg) {
		this.owner = owner;
		this.prefs = prefs;
		this.selDlg = selDlg;
	}

	/**
	 * Stores the choice under "dialog", the same key the accent colour dialog uses. It then sets
	 * the bold picker and reselects the current style before redrawing the preview.
	 */
	public final void onClick(DialogInterface dialog, int which) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("dialog", selDlg.getSelectedColor());
		// commit writes synchronously, so the value is stored before the preview is rebuilt.
		editor.commit();
		// Reads the colour from the dialog again rather than from preferences; both hold the same
		// choice.
		WidgetConfigurationBase.getStandardBoldColorView(owner.configuration).setColor(selDlg.getSelectedColor());
		WidgetConfigurationBase.selectStyle(owner.configuration, WidgetConfigurationBase.getStyleIndex(owner.configuration));
		// The preview bitmap is fetched after selectStyle, so it reflects the reapplied style and
		// the new picker colour.
		WidgetConfigurationBase.getPreviewPanel(owner.configuration).setPreviewBitmap(WidgetConfigurationBase.getPreviewBitmap(owner.configuration));
	}
}
