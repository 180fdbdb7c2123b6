/*
 * Stand-in, not the library: AChartEngine's XYMultipleSeriesRenderer under the name the code
 * calls (org.a.c.d). It keeps the chart settings the plain drawing in org.a.b_2 uses (ranges per
 * scale, colours, margins, grid, title, y text labels, one line style per series); settings
 * that only tune the library's own renderer are accepted and kept. Called members only.
 */
package org.a.c;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.a.b.c;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class d {
    private final List<e> seriesRenderers = new ArrayList<e>();
    final double[] xMin, xMax, yMin, yMax;
    final int[] yLabelsColor;
    final List<Map<Double, String>> yTextLabels = new ArrayList<Map<Double, String>>();
    final Paint.Align[] yAxisAlign;
    String chartTitle = "", xTitle = "", yTitle = "";
    int axesColor = Color.LTGRAY, labelsColor = Color.LTGRAY, gridColor = Color.DKGRAY;
    int backgroundColor = Color.TRANSPARENT, marginsColor = Color.TRANSPARENT;
    boolean showGrid, showLegend = true, showAxes = true, showLabels = true;
    boolean panX = true, panY = true, zoomX = true, zoomY = true;
    int xLabels = 5, yLabels = 5;
    float labelsTextSize = 10f, axisLineWidth = 1f;
    Paint.Align xLabelsAlign = Paint.Align.CENTER, yLabelsAlign = Paint.Align.CENTER;
    int[] margins = { 20, 30, 10, 20 };

    public d() {
        this(1);
    }

    public d(int scaleNumber) {
        xMin = nan(scaleNumber);
        xMax = nan(scaleNumber);
        yMin = nan(scaleNumber);
        yMax = nan(scaleNumber);
        yLabelsColor = new int[scaleNumber];
        yAxisAlign = new Paint.Align[scaleNumber];
        for (int i = 0; i < scaleNumber; i++) {
            yLabelsColor[i] = Color.LTGRAY;
            yAxisAlign[i] = i == 0 ? Paint.Align.LEFT : Paint.Align.RIGHT;
            yTextLabels.add(new TreeMap<Double, String>());
        }
    }

    private static double[] nan(int n) {
        double[] v = new double[n];
        java.util.Arrays.fill(v, Double.NaN);
        return v;
    }

    /** addSeriesRenderer */
    public void a(e r) {
        seriesRenderers.add(r);
    }

    public List<e> getSeriesRenderers() {
        return seriesRenderers;
    }

    public int getScalesCount() {
        return xMin.length;
    }

    /** setChartTitle */
    public void a(String title) {
        chartTitle = title;
    }

    /** setXTitle */
    public void b(String title) {
        xTitle = title;
    }

    /** setYTitle */
    public void c(String title) {
        yTitle = title;
    }

    /** setXAxisMin / Max, setYAxisMin / Max (scale 0) */
    public void a(double v) {
        a(v, 0);
    }

    public void b(double v) {
        b(v, 0);
    }

    public void c(double v) {
        c(v, 0);
    }

    public void d(double v) {
        d(v, 0);
    }

    /** the same for one scale */
    public void a(double v, int scale) {
        xMin[scale] = v;
    }

    public void b(double v, int scale) {
        xMax[scale] = v;
    }

    public void c(double v, int scale) {
        yMin[scale] = v;
    }

    public void d(double v, int scale) {
        yMax[scale] = v;
    }

    /** setAxesColor */
    public void b(int color) {
        axesColor = color;
    }

    /** setLabelsColor */
    public void c(int color) {
        labelsColor = color;
    }

    /** setYLabelsColor(scale, color) */
    public void a(int scale, int color) {
        yLabelsColor[scale] = color;
    }

    /** setShowGrid */
    public void c(boolean show) {
        showGrid = show;
    }

    /** setShowLegend */
    public void d(boolean show) {
        showLegend = show;
    }

    /** setShowAxes */
    public void e(boolean show) {
        showAxes = show;
    }

    /** setShowLabels */
    public void f(boolean show) {
        showLabels = show;
    }

    /** setGridColor */
    public void s(int color) {
        gridColor = color;
    }

    /** setBackgroundColor */
    public void r(int color) {
        backgroundColor = color;
    }

    /** setMarginsColor */
    public void w(int color) {
        marginsColor = color;
    }

    /** setXLabels / setYLabels: number of labels */
    public void o(int n) {
        xLabels = n;
    }

    public void q(int n) {
        yLabels = n;
    }

    /** setLabelsTextSize */
    public void a(float size) {
        labelsTextSize = size;
    }

    /** setAxisLineWidth */
    public void c(float width) {
        axisLineWidth = width;
    }

    /** setYLabelsAlign / setXLabelsAlign */
    public void a(Paint.Align align) {
        yLabelsAlign = align;
    }

    public void b(Paint.Align align) {
        xLabelsAlign = align;
    }

    /** setYAxisAlign(align, scale) / setYLabelsAlign(align, scale) */
    public void a(Paint.Align align, int scale) {
        yAxisAlign[scale] = align;
    }

    public void b(Paint.Align align, int scale) {
        // The scale is ignored and the one shared alignment is set, which draw() never reads,
        // whereas AChartEngine keeps a y-label alignment for each scale.
        yLabelsAlign = align;
    }

    /** setPanEnabled / setZoomEnabled */
    public void a(boolean x, boolean y) {
        panX = x;
        panY = y;
    }

    public void b(boolean x, boolean y) {
        zoomX = x;
        zoomY = y;
    }

    /** setMargins {top, left, bottom, right} */
    public void a(int[] m) {
        margins = m;
    }

    /** addYTextLabel(y, text, scale) */
    public void a(double y, String text, int scale) {
        yTextLabels.get(scale).put(y, text);
    }

    /** clearYTextLabels */
    public void K() {
        for (Map<Double, String> m : yTextLabels) {
            m.clear();
        }
    }

    /** Draws the dataset plainly: background, grid, axes, title, y text labels, one line per series. */
    public void draw(Canvas canvas, c dataset, int width, int height) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(marginsColor);
        canvas.drawRect(0, 0, width, height, p);
        float left = margins[1], top = margins[0], right = width - margins[3], bottom = height - margins[2];
        p.setColor(backgroundColor);
        canvas.drawRect(left, top, right, bottom, p);
        List<org.a.b.d> all = dataset.getSeries();
        p.setStrokeWidth(1f);
        if (showGrid) {
            p.setColor(gridColor);
            // Only horizontal grid lines are drawn, yLabels + 1 of them spread evenly;
            // AChartEngine's grid also has vertical lines at the x labels.
            for (int i = 0; i <= yLabels; i++) {
                float y = top + (bottom - top) * i / Math.max(1, yLabels);
                canvas.drawLine(left, y, right, y, p);
            }
        }
        if (showAxes) {
            p.setColor(axesColor);
            p.setStrokeWidth(axisLineWidth);
            canvas.drawLine(left, bottom, right, bottom, p);
            canvas.drawLine(left, top, left, bottom, p);
        }
        p.setTextSize(labelsTextSize);
        p.setColor(labelsColor);
        p.setTextAlign(Paint.Align.CENTER);
        // Only the chart title and the y text labels are written: unlike AChartEngine, no numeric
        // axis labels, axis titles or legend are drawn, whatever showLabels, showLegend, xTitle
        // and yTitle hold.
        canvas.drawText(chartTitle, width / 2f, Math.max(labelsTextSize, top - 4), p);
        for (int s = 0; s < getScalesCount(); s++) {
            double[] r = range(all, s);
            p.setColor(yLabelsColor[s]);
            p.setTextAlign(yAxisAlign[s]);
            float x = yAxisAlign[s] == Paint.Align.RIGHT ? right : left;
            for (Map.Entry<Double, String> l : yTextLabels.get(s).entrySet()) {
                canvas.drawText(l.getValue(), x, py(l.getKey(), r, top, bottom), p);
            }
        }
        p.setStyle(Paint.Style.STROKE);
        for (int i = 0; i < all.size() && i < seriesRenderers.size(); i++) {
            org.a.b.d s = all.get(i);
            e style = seriesRenderers.get(i);
            double[] r = range(all, s.getScaleNumber());
            p.setColor(style.color);
            p.setStrokeWidth(style.lineWidth);
            float lx = 0, ly = 0;
            for (int k = 0; k < s.f(); k++) {
                float x = (float) (left + (s.a(k) - r[0]) / (r[1] - r[0]) * (right - left));
                float y = py(s.b(k), r, top, bottom);
                if (k > 0) {
                    canvas.drawLine(lx, ly, x, y, p);
                }
                // Points are stroked circles sized from the line width, shown only when fillPoints
                // is set, and pointStyle and displayChartValues are never read, whereas
                // AChartEngine draws the chosen point style and fills it when fillPoints is set.
                if (style.fillPoints) {
                    canvas.drawCircle(x, y, 2f + style.lineWidth, p);
                }
                lx = x;
                ly = y;
            }
        }
    }

    private static float py(double v, double[] r, float top, float bottom) {
        return (float) (bottom - (v - r[2]) / (r[3] - r[2]) * (bottom - top));
    }

    /** {xMin, xMax, yMin, yMax} of a scale: the set limits, else those of its series' points. */
    private double[] range(List<org.a.b.d> all, int scale) {
        double[] r = { xMin[scale], xMax[scale], yMin[scale], yMax[scale] };
        double[] data = { Double.MAX_VALUE, -Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE };
        for (org.a.b.d s : all) {
            for (int k = 0; s.getScaleNumber() == scale && k < s.f(); k++) {
                data[0] = Math.min(data[0], s.a(k));
                data[1] = Math.max(data[1], s.a(k));
                data[2] = Math.min(data[2], s.b(k));
                data[3] = Math.max(data[3], s.b(k));
            }
        }
        for (int i = 0; i < 4; i++) {
            if (Double.isNaN(r[i])) {
                r[i] = data[i] == Double.MAX_VALUE || data[i] == -Double.MAX_VALUE ? i % 2 : data[i];
            }
        }
        if (r[1] == r[0]) {
            r[1] = r[0] + 1;
        }
        if (r[3] == r[2]) {
            r[3] = r[2] + 1;
        }
        return r;
    }
}
