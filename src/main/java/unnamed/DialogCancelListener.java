package unnamed;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnClickListener {
	final DialogOpenListener owner;

	DialogCancelListener(DialogOpenListener owner) {
		this.owner = owner;
	}

	/**
	 * Cancel leaves the preference and every picker unchanged.
	 */
	public final void onClick(DialogInterface dialog, int which) {
	}
}
