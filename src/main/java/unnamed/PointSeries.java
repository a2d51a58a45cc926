/*
 * Holds a named series of x,y points in two parallel lists and keeps their minimum and maximum up
 * to date as points are added.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class PointSeries implements Serializable {

    /**
     * Bounds start at opposite extremes so the first point sets all four; while the series is
     * empty, each minimum exceeds its maximum.
     */
    double minX = Double.MAX_VALUE;
    double maxX = -(Double.MAX_VALUE);
    double minY = Double.MAX_VALUE;
    double maxY = -(Double.MAX_VALUE);

    List<Double> xValues = new ArrayList<Double>();
    List<Double> yValues = new ArrayList<Double>();

    String name;

    public PointSeries(String name) {
        this.name = name;
        recalculateBounds();
    }

    private void recalculateBounds() {
        minX = Double.MAX_VALUE;
        maxX = -Double.MAX_VALUE;
        minY = Double.MAX_VALUE;
        maxY = -Double.MAX_VALUE;

        // In the constructor the lists are still empty, so this only resets the bounds.
        int pointSize = getSize();
        for(int k = 0; k < pointSize; k++) {
            extendBounds(getX(k), getY(k));
        }
    }

    public final void add(double x, double y) {
        // Both lists grow together, so getSize on xValues also counts the y values.
        xValues.add(x);
        yValues.add(y);
        extendBounds(x, y);
    }

    final void extendBounds(double x, double y) {
        minX = Math.min(minX, x);
        maxX = Math.max(maxX, x);
        minY = Math.min(minY, y);
        maxY = Math.max(maxY, y);
    }

    public final double getX(int i) {
        return xValues.get(i);
    }

    public final double getY(int i) {
        return yValues.get(i);
    }

    public final int getSize() {
        return xValues.size();
    }
}
