/*
 * Text watcher that ignores the text itself and, after every edit, only calls
 * SettingsFragment.noOp(). The owner reference is stored but never read here.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

final class RefreshTextWatcher implements TextWatcher {
    final SettingsFragment owner;

    RefreshTextWatcher(SettingsFragment settingsFragment) {
        this.owner = settingsFragment;
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {

    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        SettingsFragment.noOp();
    }
}
