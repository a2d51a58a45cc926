/*
 * Colour picker dialog. init builds a swatch and three 0–255 bars from the starting colour; each
 * bar move rebuilds the colour and repaints the swatch; getSelectedColor returns the latest value.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * Colour choice dialog: a swatch over red, green and blue bars, starting at the given colour.
 */
public final class ChoiceDialog extends AlertDialog implements SeekBar.OnSeekBarChangeListener {

	private int color;
	private final SeekBar[] bars = new SeekBar[3];
	private View swatch;

	public ChoiceDialog(Context context, int initialColor) {
		super(context);
		this.color = initialColor;
	}

	/** Builds the picker content; call before show(). */
	public final void init() {
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		swatch = new View(getContext());
		swatch.setBackgroundColor(color);
		layout.addView(swatch, LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(48, getContext()));
		int[] start = { Color.red(color), Color.green(color), Color.blue(color) };
		for (int i = 0; i < 3; i++) {
			bars[i] = new SeekBar(getContext());
			bars[i].setMax(255);
			// Progress is set before the listener is attached, so setup fires no callback. At i =
			// 0 the later bars do not exist yet, and reading them in onProgressChanged would
			// throw.
			bars[i].setProgress(start[i]);
			bars[i].setOnSeekBarChangeListener(this);
			layout.addView(bars[i]);
		}
		setView(layout);
	}

	public final int getSelectedColor() {
		return color;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Color.rgb makes the result opaque, so a starting colour with alpha 0x80 comes back with
		// alpha 0xFF after the first move.
		color = Color.rgb(bars[0].getProgress(), bars[1].getProgress(), bars[2].getProgress());
		swatch.setBackgroundColor(color);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
