/*
 * Shows a color-choice dialog for the text color when its view is clicked, attaching Ok and Cancel
 * handlers that keep this listener as owner.
 */
package unnamed;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;

import com.zaldeRia.widget.WidgetConfigurationBase;

public final class TextColorDialogClick implements View.OnClickListener
{

    final WidgetConfigurationBase configuration;

    public TextColorDialogClick(WidgetConfigurationBase configBase)
    {
        this.configuration = configBase;
    }

    @Override
    public final void onClick(View v)
    {
        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences( configuration );
        // Starts from the color saved under the "dialog" key, which the Ok handler writes, or
        // white if none is saved.
        final ChoiceDialog dialog = new ChoiceDialog( v.getContext(), pref.getInt( "dialog", Color.WHITE ) );
        dialog.init();
        dialog.setButton( "Ok", new TextColorDialogOk(this,pref,dialog) );
        dialog.setButton2( "Cancel", new TextColorDialogCancel(this) );
        dialog.show();

    }
}
