/*
 * On click, starts an ACTION_PICK activity for the activation URI, passing
 * DeviceIdentity.getDeviceId2 as the ID extra; Dialogs wires it to the About layout's second
 * button.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class PickClickListener implements View.OnClickListener {

	private final Context context;

	PickClickListener(Context context1) {
		this.context = context1;
	}

	@Override
	public final void onClick(View v) {
		final Intent intent = new Intent(Intent.ACTION_PICK,
				Uri.parse("code://activate"));
		// The return value of getInstance is not used.
		DeviceIdentity.getInstance();
		intent.putExtra("ID", DeviceIdentity.getDeviceId2(context));
		this.context.startActivity(intent);
	}
}
