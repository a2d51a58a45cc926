/*
 * Click handler that starts mail composing with an empty mailto: address, so the user fills in the
 * recipient.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens a new mail in the user's mail app.
 */
final class ContactClickListener implements View.OnClickListener {

	private final Context context;

	ContactClickListener(Context context) {
		this.context = context;
	}

	@Override
	public final void onClick(View v) {
		context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")));
	}
}
