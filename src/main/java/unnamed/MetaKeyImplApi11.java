/*
 * Masks the meta state with KeyEvent's Alt and Ctrl flags; any set bit, from the left or right
 * key, counts as pressed.
 */
package unnamed;

import android.view.KeyEvent;

final class MetaKeyImplApi11 implements MetaKeyImpl {

    @Override
    public final boolean isAltPressed(int metaState) {
        return (metaState & KeyEvent.META_ALT_ON) != 0;
    }

    @Override
    public final boolean isCtrlPressed(int metaState) {
        return (metaState & KeyEvent.META_CTRL_ON) != 0;
    }
}
