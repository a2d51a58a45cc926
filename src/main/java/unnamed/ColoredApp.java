/*
 * Mutable pair of an app traffic record and the colour of its pie slice; both fields are public
 * and set directly.
 */
package unnamed;

/**
 * Pairs an app record with the colour its pie slice is drawn in.
 */
public final class ColoredApp {
	public AppTraffic app;
	public int color;

	public ColoredApp(AppTraffic app, int color) {
		this.app = app;
		this.color = color;
	}
}
