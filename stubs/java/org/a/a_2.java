/*
 * Stand-in, not the library: AChartEngine's ChartFactory under the name the code calls
 * (org.a.a_2); a(...) is getLineChartView.
 */
package org.a;

import android.content.Context;

public class a_2 {
    /**
     * No series-count check here; the library's factory throws IllegalArgumentException when
     * dataset and renderer have different numbers of series.
     */
    public static b_2 a(Context context, org.a.b.c dataset, org.a.c.d renderer) {
        return new b_2(context, dataset, renderer);
    }
}
