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
	
	public SaveIntervalClickListener(Context context1, SeekBar seekBar1, RefreshListener refresher1, Dialog dialog1) {
		this.context = context1;
		this.seekBar = seekBar1;
		this.refresher = refresher1;
		this.dialog = dialog1;
	}
	
	@Override
	public final void onClick(View v) {
		final SettingsStore settings = new SettingsStore(context);
		settings.putInt("KAPSD",this.seekBar.getProgress());
		settings.putInt("KNFA",-1);
		refresher.refresh();
		dialog.dismiss();
	}

}
