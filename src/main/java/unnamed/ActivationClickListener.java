/*
 * Handles the activation button: reads the typed code, stores it, checks the license and then
 * closes the screen with a success result whatever the check returned.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.zaldeRia.gui.CodeActivate;
import com.zaldeRiaTrial.R;

public final class ActivationClickListener implements View.OnClickListener
{
	final CodeActivate activity;
  
  public ActivationClickListener(CodeActivate parent)
  {
    this.activity = parent;
  }
  
  @Override
  public final void onClick(View view)
  {
    String code = this.activity.codeInput.getText().toString().toUpperCase().trim();
    SettingsStore prefs = new SettingsStore(this.activity);
    // The code is stored before isLicensed runs, and it is cleared again below if the check fails.
    prefs.putString("KKA", code);
    CodeActivate.saveActivationCode(code);
    
    if (LicenseKt.isLicensed(this.activity))
    {
      Toast.makeText(this.activity, R.string.activated, 1).show();
    }
    else {
      prefs.putString("KKA", "");
    }
    this.activity.setResult(-1);
    this.activity.finish();
  }
}
