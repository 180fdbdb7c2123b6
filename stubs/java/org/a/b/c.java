/*
 * Stand-in, not the library: AChartEngine's XYMultipleSeriesDataset under the name the code
 * calls (org.a.b.c). Called members only.
 */
package org.a.b;

import java.util.ArrayList;
import java.util.List;

public class c {
    private final List<d> series = new ArrayList<d>();

    /** addSeries(series) */
    public synchronized void a(d s) {
        series.add(s);
    }

    /** removeSeries(series) */
    public synchronized void b(d s) {
        series.remove(s);
    }

    public synchronized List<d> getSeries() {
        return new ArrayList<d>(series);
    }
}
