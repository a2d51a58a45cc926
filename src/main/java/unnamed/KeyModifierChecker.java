/*
 * Answers meta-state questions by delegating to KeyEvent: whether Shift is the only modifier
 * pressed, or whether no modifier is pressed.
 */
package unnamed;

import android.view.KeyEvent;

/**
 * Checks key meta states for modifiers.
 */
final class KeyModifierChecker implements ModifierChecker {

    @Override
    public final boolean isShiftOnly(int metaState) {
        return KeyEvent.metaStateHasModifiers(metaState, KeyEvent.META_SHIFT_ON);
    }

    @Override
    public final boolean hasNoModifiers(int metaState) {
        return KeyEvent.metaStateHasNoModifiers(metaState);
    }
}
