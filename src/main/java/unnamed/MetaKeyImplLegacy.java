/*
 * Alt is tested by its meta bit, as on newer platforms, while Ctrl always reads as not pressed.
 */
package unnamed;

import android.view.KeyEvent;

/**
 * Before API 11 there is no Ctrl meta state.
 */
final class MetaKeyImplLegacy implements MetaKeyImpl {

    @Override
    public final boolean isAltPressed(int metaState) {
        return (metaState & KeyEvent.META_ALT_ON) != 0;
    }

    @Override
    public final boolean isCtrlPressed(int metaState) {
        return false;
    }
}
