package unnamed;

import android.content.DialogInterface;

/**
 * Button handler that does nothing; the dialog button still closes it.
 */
final class NoOpCancelListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        // no op
    }
}
