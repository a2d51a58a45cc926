/*
 * Saves the seek bar position under KAPSD, which LoadTrafficTask floors at 0 and passes to
 * getEntities. It also sets KNFA to -1, then refreshes and closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.SeekBar;

public final class SaveIntervalClickListener implements View.OnClickListener {
	
	private final Context context;
	private final SeekBar seekBar;
	private final RefreshListener refresher;
	private final Dialog dialog;
	
	public SaveIntervalClickListener(Context context, SeekBar seekBar, RefreshListener refresher, Dialog dialog) {
		this.context = context;
		this.seekBar = seekBar;
		this.refresher = refresher;
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View v) {
		final SettingsStore settings = new SettingsStore(context);
		// The settings are written before refresh() so the task it starts reads the new values.
		settings.putInt("KAPSD",this.seekBar.getProgress());
		settings.putInt("KNFA",-1);
		refresher.refresh();
		dialog.dismiss();
	}

}
