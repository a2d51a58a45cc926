/*
 * Cancel handler that AccentColorDialogClick attaches to its colour dialog; it keeps a reference
 * to that click handler.
 */
package unnamed;

import android.content.DialogInterface;

final class AccentColorDialogCancel implements DialogInterface.OnClickListener {
	final AccentColorDialogClick owner;

	AccentColorDialogCancel(AccentColorDialogClick owner) {
		this.owner = owner;
	}

	/**
	 * Cancel leaves the shared preference and the accent picker unchanged.
	 */
	public final void onClick(DialogInterface dialog, int which) {
	}
}
