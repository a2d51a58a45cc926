/*
 * Notification contract that adds clearAll to the refresh it inherits from Refreshable.
 */
package unnamed;

/**
 * A notification kept in step with the settings and stats.
 */
public interface Widget extends Refreshable {

    public void clearAll();
}
