/*
 * Copies a row checkbox's checked state into the selected flag of the AppTraffic item the listener
 * was built for.
 */
package unnamed;

import android.widget.CompoundButton;

final class ItemCheckListener implements CompoundButton.OnCheckedChangeListener {
	
    private final AppTraffic item;
    final AppExclusionAdapter owner;

    ItemCheckListener(final AppExclusionAdapter owner, final AppTraffic item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        this.item.setSelected(isChecked);
    }
}
