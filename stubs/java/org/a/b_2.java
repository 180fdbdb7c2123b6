/*
 * Stand-in, not the library: AChartEngine's GraphicalView under the name the code calls
 * (org.a.b_2). A plain View that draws its dataset with its renderer's settings on a Canvas.
 */
package org.a;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

public class b_2 extends View {
    private final org.a.b.c dataset;
    private final org.a.c.d renderer;

    public b_2(Context context, org.a.b.c dataset, org.a.c.d renderer) {
        super(context);
        this.dataset = dataset;
        this.renderer = renderer;
    }

    public org.a.b.c getDataset() {
        return dataset;
    }

    /**
     * Touches are ignored here, whereas the library view pans and zooms.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        renderer.draw(canvas, dataset, getWidth(), getHeight());
    }
}
