/*
 * The bar chart's layout direction; only two values exist.
 */
package unnamed;

/**
 * HORIZONTAL draws upright bars; VERTICAL only makes the legend wrap against the height.
 */
public enum Orientation {
	HORIZONTAL, VERTICAL
}
