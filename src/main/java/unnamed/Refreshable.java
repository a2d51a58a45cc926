/*
 * Only refresh must be implemented; prepare and release default to doing nothing.
 */
package unnamed;

/**
 * An item on TrafficManager's refresh list: a widget provider, a notification or the reset task.
 */
public interface Refreshable {

    public void refresh();

    public default void release() {
    }

    public default void prepare() {
    }
}
