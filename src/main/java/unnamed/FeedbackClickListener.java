/*
 * Click handler that opens the market details page for the running package. The id comes from
 * getPackageName, so each build opens its own page.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens this app's page in the market, where feedback is left.
 */
final class FeedbackClickListener implements View.OnClickListener {

	private final Context context;

	FeedbackClickListener(Context context) {
		this.context = context;
	}

	@Override
	public final void onClick(View v) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
	}
}
