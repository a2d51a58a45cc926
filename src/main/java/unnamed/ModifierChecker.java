/*
 * Meta-state tests for Shift held alone and for no modifier held at all.
 */
package unnamed;

/**
 * Two independent checks of a key event's meta state; this interface does not relate their results.
 */
interface ModifierChecker
{
	boolean isShiftOnly(int metaState);
	boolean hasNoModifiers(int metaState);
}
