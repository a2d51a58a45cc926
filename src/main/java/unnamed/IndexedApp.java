package unnamed;

/**
 * Pairs an app record with an index supplied by the caller.
 */
public final class IndexedApp {
	public AppTraffic app;
	public int index;

	public IndexedApp(AppTraffic app, int i) {
		this.app = app;
		this.index = i;
	}
}
