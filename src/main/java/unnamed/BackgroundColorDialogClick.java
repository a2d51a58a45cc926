/*
 * Opens a color-choice dialog when its view is clicked and attaches Ok and Cancel handlers that
 * keep this listener as their owner. The configuration screen serves as the Context for the
 * default preferences.
 */
package unnamed;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;

import com.zaldeRia.widget.WidgetConfigurationBase;

public final class BackgroundColorDialogClick implements View.OnClickListener
{

    final WidgetConfigurationBase configuration;

    public BackgroundColorDialogClick(WidgetConfigurationBase configBase)
    {
        this.configuration = configBase;
    }

    @Override
    public final void onClick(View view)
    {
        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences( configuration );
        // Starts from the color saved under the "dialog" key, or white when none has been saved
        // yet.
        final ChoiceDialog dialog = new ChoiceDialog( view.getContext(), pref.getInt( "dialog", Color.WHITE ) );
        // Initialised before the buttons are attached and before the dialog is shown.
        dialog.init();
        dialog.setButton( "Ok", new BackgroundColorDialogOk(this,pref,dialog) );
        dialog.setButton2( "Cancel", new BackgroundColorDialogCancel(this) );
        dialog.show();
    }

}
