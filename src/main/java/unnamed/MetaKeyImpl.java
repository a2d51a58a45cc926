/*
 * Alt and Ctrl tests on a meta state, with one implementation for each API range.
 */
package unnamed;

/**
 * Reads modifier keys from a key event's meta state.
 */
interface MetaKeyImpl {
    boolean isAltPressed(int metaState);
    boolean isCtrlPressed(int metaState);
}
