/*
 * Dialog button handler that opens a market details page; the package id is fixed in the code
 * rather than read from the running app, unlike FeedbackClickListener.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the Pro version's page in the market.
 */
final class BuyProClickListener implements DialogInterface.OnClickListener {

	private final Context context;

	BuyProClickListener(Context context) {
		this.context = context;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.zaldeRiaPro")));
	}
}
