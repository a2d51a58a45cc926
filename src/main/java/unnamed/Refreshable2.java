package unnamed;

/**
 * Refreshes every item on TrafficManager's list.
 */
public interface Refreshable2 {

    public void update();
}
