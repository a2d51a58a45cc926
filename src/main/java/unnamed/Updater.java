/*
 * One call that brings every listed item up to date.
 */
package unnamed;

/**
 * Refreshes every item on TrafficManager's list.
 */
public interface Updater {

    public void update();
}
