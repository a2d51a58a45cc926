/*
 * Opens the bold colour dialog when its view is clicked. The configuration screen supplies the
 * preferences, and the OK and Cancel handlers are attached before the dialog is shown.
 */
package unnamed;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.zaldeRia.widget.WidgetConfigurationBase;

public final class BoldColorDialogClick implements View.OnClickListener {
	final WidgetConfigurationBase configuration;
	
	public BoldColorDialogClick(WidgetConfigurationBase configuration){
		this.configuration = configuration;		
	}
	
	/**
	 * Opens a color choice dialog preselected with the stored "dialog" value, or -1 when none is
	 * saved yet; OK applies it to the bold color picker.
	 */
	public final void onClick(View v) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.configuration);
    	ChoiceDialog selDlg = new ChoiceDialog(v.getContext(), prefs.getInt("dialog", -1));
    	// init runs before the buttons are set and show comes last, so the dialog is complete when
    	// it appears.
    	selDlg.init();
    	selDlg.setButton("Ok", new BoldColorDialogOk(this, prefs, selDlg));
    	selDlg.setButton2("Cancel", new BoldColorDialogCancel(this));
    	selDlg.show();
    }		
}
