/*
 * Cancel handler for the background color dialog; clicking it runs no code, so the stored color
 * stays unchanged.
 */
package unnamed;

import android.content.DialogInterface;

final class BackgroundColorDialogCancel implements DialogInterface.OnClickListener
{
	final BackgroundColorDialogClick owner;

	BackgroundColorDialogCancel(BackgroundColorDialogClick owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
	}
}
