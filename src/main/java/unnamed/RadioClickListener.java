/*
 * Saves the radio choice under KASO (-1 all, 1 GSM, 2 wifi, 3 name), the same codes
 * AppTraffic.compareTo branches on, then refreshes and dismisses the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.RadioGroup;

import com.zaldeRiaTrial.R;

public final class RadioClickListener implements View.OnClickListener {
	
	private final RadioGroup radioGroup;
	private final Context context;
	private final RefreshListener refresher;
	private final Dialog dialog;
	
	public RadioClickListener(RadioGroup rg, Context context, RefreshListener refresher, Dialog dialog) {
		this.radioGroup = rg;
		this.context = context;
		this.refresher = refresher;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		final int selectedid = radioGroup.getCheckedRadioButtonId();
		final SettingsStore settings = new SettingsStore(context);
		// If no button is checked, or the id matches no case, KASO keeps its old value, but the
		// refresh and dismiss still run.
		switch (selectedid) {
		case R.id.radioAll:
			settings.putInt("KASO",-1);
			break;
		case R.id.radioGsm:
			settings.putInt("KASO",1);
			break;
		case R.id.radioWifi:
			settings.putInt("KASO",2);
			break;
		case R.id.radioName:
			settings.putInt("KASO",3);
			break;
		}
		refresher.refresh();
		dialog.dismiss();
	}

}
