/*
 * Dismisses the dialog passed at construction on any click; Dialogs attaches it to the About
 * layout's first button.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

final class DismissClickListener implements View.OnClickListener {

	private final Dialog dialog;

	DismissClickListener(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		this.dialog.dismiss();
	}

}
