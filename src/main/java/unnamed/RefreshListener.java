/*
 * Callback with no arguments and no result; each implementer decides what a reload means.
 */
package unnamed;

/**
 * Reloads the app traffic list after a setting changed.
 */
public interface RefreshListener {

    public void refresh();
}
