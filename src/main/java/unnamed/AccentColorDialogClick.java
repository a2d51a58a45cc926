/*
 * Opens the accent colour dialog when its view is clicked. The dialog is seeded from the default
 * shared preferences of the configuration screen, and AccentColorDialogOk and
 * AccentColorDialogCancel are attached as its two buttons.
 */
package unnamed;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.zaldeRia.widget.WidgetConfigurationBase;

public final class AccentColorDialogClick implements View.OnClickListener
{	
	final WidgetConfigurationBase configuration;
	
	public AccentColorDialogClick(WidgetConfigurationBase configuration){
		this.configuration = configuration;		
	}
	
	/**
	 * Same flow as the bold colour dialog, with the same "dialog" key and -1 as the default, but OK
	 * applies the color to the accent picker.
	 */
	public final void onClick(View v)
    {
		// The configuration screen is passed as the Context, so it must be a live Context when the
		// click arrives.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.configuration);
    	ChoiceDialog selDlg = new ChoiceDialog(v.getContext(), prefs.getInt("dialog", -1));
    	selDlg.init();
    	// The OK handler gets the preferences and the dialog itself, so it can read the picked
    	// colour when pressed.
    	selDlg.setButton("Ok", new AccentColorDialogOk(this, prefs, selDlg));
    	selDlg.setButton2("Cancel", new AccentColorDialogCancel(this));
    	selDlg.show();
    }
}
