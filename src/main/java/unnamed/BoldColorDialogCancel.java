/*
 * Cancel handler that BoldColorDialogClick attaches to its colour dialog; it keeps a reference to
 * that click handler and acts on nothing.
 */
package unnamed;

import android.content.DialogInterface;

final class BoldColorDialogCancel implements DialogInterface.OnClickListener {
	final BoldColorDialogClick owner;

	BoldColorDialogCancel(BoldColorDialogClick owner) {
		this.owner = owner;
	}

	/**
	 * Cancel leaves the preference and every picker unchanged.
	 */
	public final void onClick(DialogInterface dialog, int which) {
	}
}
