package unnamed;

import android.view.KeyEvent;

final class FlagChecker implements ModifierChecker {

  /**
   * If basic has the Shift bit, clear the left and right bits. If that bit is instead in left or
   * right, clear the basic bits. If both have it, throw.
   */
  private static int clearBits(int metaState, int basic, int left, int right) {
    boolean basicSet = (basic & KeyEvent.META_SHIFT_ON) != 0;
    boolean sidedSet = ((left | right) & KeyEvent.META_SHIFT_ON) != 0;
    if (basicSet) {
      if (sidedSet) {
        throw new IllegalArgumentException("bad arguments");
      } else {
        metaState &= ~(left | right);
      }
    } else if (sidedSet) {
      metaState &= ~basic;
    }
    return metaState;
  }

  /**
   * Example: 0x40 normalizes to 0x41, and clearing bits 6 and 7 leaves 1, so only Shift is held.
   */
  @Override public final boolean isShiftOnly(int metaState) {
    metaState = normalizeFlags(metaState) & 0xF7;
    metaState = clearBits(metaState, KeyEvent.META_SHIFT_ON, KeyEvent.META_SHIFT_LEFT_ON, KeyEvent.META_SHIFT_RIGHT_ON);
    metaState = clearBits(metaState, KeyEvent.META_ALT_ON, KeyEvent.META_ALT_LEFT_ON, KeyEvent.META_ALT_RIGHT_ON);
    return metaState == 1;
  }

  /**
   * True only when no bit other than bit 3 is set, for example 0 or 0x08.
   */
  @Override public final boolean hasNoModifiers(int metaState) {
    metaState = normalizeFlags(metaState) & 0xF7;
    return metaState == 0;
  }

  /**
   * Left or right Shift implies Shift, and left or right Alt implies Alt.
   */
  private static int normalizeFlags(int metaState) {
    if ((metaState & (KeyEvent.META_SHIFT_RIGHT_ON | KeyEvent.META_SHIFT_LEFT_ON)) != 0) {
      metaState |= KeyEvent.META_SHIFT_ON;
    }
    if ((metaState & (KeyEvent.META_ALT_RIGHT_ON | KeyEvent.META_ALT_LEFT_ON)) != 0) {
      metaState |= KeyEvent.META_ALT_ON;
    }
    return metaState;
  }
}
