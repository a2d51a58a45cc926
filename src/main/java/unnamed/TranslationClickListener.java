package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.zaldeRia.gui.CodeActivate;
import com.zaldeRiaTrial.R;

import java.util.Locale;

/**
 * Opens a web translation of the activation instructions into the device language.
 */
public final class TranslationClickListener implements View.OnClickListener {

	private final CodeActivate activity;

	public TranslationClickListener(CodeActivate parent) {
		this.activity = parent;
	}

	@Override
	public final void onClick(View v) {
		String text = ((TextView) activity.findViewById(R.id.napisid)).getText().toString();
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://translate.google.com/?sl=auto&tl="
				+ Locale.getDefault().getLanguage() + "&text=" + Uri.encode(text))));
	}
}
