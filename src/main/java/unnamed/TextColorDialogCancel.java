/*
 * Cancel handler for the text color dialog; it runs no code, so the stored color is not changed.
 */
package unnamed;

import android.content.DialogInterface;

final class TextColorDialogCancel implements DialogInterface.OnClickListener
{
	final TextColorDialogClick owner;

	TextColorDialogCancel(TextColorDialogClick owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
	}
}
