/*
 * Stand-in, not the library: AChartEngine's XYSeries under the name the code calls (org.a.b.d).
 * Keeps its points ordered by x, as the library does; called members only.
 */
package org.a.b;

import java.util.ArrayList;
import java.util.List;

public class d {
    private final String title;
    private final int scaleNumber;
    private final List<double[]> points = new ArrayList<double[]>();

    public d(String title) {
        this(title, 0);
    }

    public d(String title, int scaleNumber) {
        this.title = title;
        this.scaleNumber = scaleNumber;
    }

    /** add(x, y): inserted after any point with the same or a smaller x. */
    public synchronized void a(double x, double y) {
        int i = points.size();
        while (i > 0 && points.get(i - 1)[0] > x) {
            i--;
        }
        points.add(i, new double[] { x, y });
    }

    /** getX(index) */
    public synchronized double a(int index) {
        return points.get(index)[0];
    }

    /** getY(index) */
    public synchronized double b(int index) {
        return points.get(index)[1];
    }

    /** clear() */
    public synchronized void d() {
        points.clear();
    }

    /** getItemCount() */
    public synchronized int f() {
        return points.size();
    }

    public String getTitle() {
        return title;
    }

    public int getScaleNumber() {
        return scaleNumber;
    }
}
