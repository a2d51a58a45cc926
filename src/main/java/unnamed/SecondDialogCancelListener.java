package unnamed;

import android.content.DialogInterface;

final class SecondDialogCancelListener implements DialogInterface.OnClickListener {
	final SecondDialogOpenListener owner;

	SecondDialogCancelListener(SecondDialogOpenListener owner) {
		this.owner = owner;
	}

	/**
	 * Cancel leaves the shared preference and the accent picker unchanged.
	 */
	public final void onClick(DialogInterface dialog, int which) {
	}
}
