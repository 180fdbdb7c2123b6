/*
 * Stand-in, not the library: AChartEngine's XYSeriesRenderer under the name the code calls
 * (org.a.c.e): the style of one line. Called members only.
 */
package org.a.c;

public class e {
    int color = 0xFF0000FF;
    float lineWidth = 1f;
    boolean displayChartValues;
    boolean fillPoints;
    int fillPointsColor;
    float chartValuesTextSize = 10f;
    /**
     * This stays null until set; the library's renderer starts at PointStyle.POINT.
     */
    org.a.a.d pointStyle;

    /** setColor */
    public void a(int color) {
        this.color = color;
    }

    /** setDisplayChartValues */
    public void a(boolean display) {
        this.displayChartValues = display;
    }

    /** setChartValuesTextSize */
    public void a(float size) {
        this.chartValuesTextSize = size;
    }

    /** setPointStyle */
    public void a(org.a.a.d style) {
        this.pointStyle = style;
    }

    /** setFillPointsColor */
    public void b(int color) {
        this.fillPointsColor = color;
    }

    /** setFillPoints */
    public void b(boolean fill) {
        this.fillPoints = fill;
    }

    /** setLineWidth */
    public void b(float width) {
        this.lineWidth = width;
    }
}
