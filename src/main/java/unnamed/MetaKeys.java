/*
 * Reports whether Alt or Ctrl is held for a key event by passing its meta state to an
 * implementation chosen once, at class load, by platform level.
 */
package unnamed;

import android.os.Build;
import android.view.KeyEvent;

public final class MetaKeys {
    static MetaKeyImpl impl;

    static {
        if (Build.VERSION.SDK_INT >= 11) {
            impl = new MetaKeyImplApi11();
        } else {
            impl = new MetaKeyImplLegacy();
        }
    }

    public static boolean isAltPressed(KeyEvent event) {
        return impl.isAltPressed(event.getMetaState());
    }

    public static boolean isCtrlPressed(KeyEvent event) {
        return impl.isCtrlPressed(event.getMetaState());
    }
}
