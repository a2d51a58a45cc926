/*
 * Handles the "no" button of the clear-data confirmation; it does nothing, so logs and counters
 * stay untouched.
 */
package unnamed;

import android.content.DialogInterface;

final class ClearDataCancelListener implements
		DialogInterface.OnClickListener {

	final ClearDataClickListener parent;

	ClearDataCancelListener(ClearDataClickListener clickListener) {
		parent = clickListener;
	}

	public final void onClick(DialogInterface dialogInterface,
			int k) {
		// nothing to do
	}

}
