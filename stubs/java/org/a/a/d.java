/*
 * Stand-in, not the library: AChartEngine is not served, so this plays its PointStyle
 * (org.a.a.d is the name the code calls) with the two styles the code uses.
 */
package org.a.a;

public enum d {
    CIRCLE, DIAMOND
}
