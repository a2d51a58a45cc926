/*
 * On Ok, stores the chosen color under "dialog" and applies it to the configuration's standard
 * color view. It then re-runs the current style and sets a new preview bitmap on the panel.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.zaldeRia.widget.WidgetConfigurationBase;

final class TextColorDialogOk implements DialogInterface.OnClickListener
{
	final TextColorDialogClick owner;
	private final SharedPreferences preferences;
	private final ChoiceDialog dialog;

	TextColorDialogOk(TextColorDialogClick owner, SharedPreferences preferences, ChoiceDialog dialog)
	{
		this.owner = owner;
		this.preferences = preferences;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		// The color comes from the dialog field, not from the DialogInterface parameter of the
		// same name.
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt( "dialog", this.dialog.getSelectedColor() );
		editor.commit();
		owner.configuration.getStandardColorView().setColor( this.dialog.getSelectedColor() );
		WidgetConfigurationBase.selectStyle( owner.configuration, WidgetConfigurationBase.getStyleIndex(owner.configuration ) );
		WidgetConfigurationBase.getPreviewPanel( owner.configuration ).setPreviewBitmap( WidgetConfigurationBase.getPreviewBitmap( owner.configuration ) );

	}
}
