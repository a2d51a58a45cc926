/*
 * Click handler that takes the text shown in the activity's napisid view and starts a translate
 * intent with it.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zaldeRia.gui.CodeActivate;
import com.zaldeRiaTrial.R;

/**
 * Hands the activation instructions to the device's translator.
 */
public final class TranslationClickListener implements View.OnClickListener {

	private final CodeActivate activity;

	public TranslationClickListener(CodeActivate parent) {
		this.activity = parent;
	}

	@Override
	public final void onClick(View v) {
		// The text is read at click time, so the translator gets whatever the view shows at that
		// moment.
		CharSequence text = ((TextView) activity.findViewById(R.id.napisid)).getText();
		activity.startActivity(new Intent(Intent.ACTION_TRANSLATE).putExtra(Intent.EXTRA_TEXT, text));
	}
}
