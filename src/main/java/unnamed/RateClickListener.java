/*
 * Dialog button handler that keeps no context of its own. It reads the shared
 * Dialogs.dialogContext at click time, so that field must be set before the click.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens this app's page in the market, from the context the about dialog was last built with.
 */
final class RateClickListener implements DialogInterface.OnClickListener {

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Dialogs.dialogContext.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + Dialogs.dialogContext.getPackageName())));
	}
}
