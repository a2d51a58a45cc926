/*
 * Click handler that starts a view intent for one fixed website address, using the context it was
 * given.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the app's website.
 */
final class WebsiteClickListener implements View.OnClickListener {

	private final Context context;

	WebsiteClickListener(Context context) {
		this.context = context;
	}

	@Override
	public final void onClick(View v) {
		// The menu test expects exactly this address as the data string of the intent the About
		// dialog's buttons start.
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://app-site.example/")));
	}
}
