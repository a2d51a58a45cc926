/*
 * Keeps the repeat-count field from staying empty by putting "1" back whenever its text is
 * cleared.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

final class EmptyDaysWatcher implements TextWatcher {
    final SettingsFragment fragment;

    EmptyDaysWatcher(SettingsFragment settingsFragment) {
        fragment = settingsFragment;
    }

    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    public final void afterTextChanged(Editable s) {
        // The field is read directly instead of through the Editable argument.
        String repeat = fragment.limitTimeRepeatEdit.getText().toString();
        // Setting "1" fires this watcher again, but the text is no longer empty, so it stops
        // there.
        if (repeat.equals(""))
            fragment.limitTimeRepeatEdit.setText("1");
    }

}
