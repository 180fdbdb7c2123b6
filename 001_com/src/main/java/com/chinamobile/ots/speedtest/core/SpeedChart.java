/*
 * Keeps one named series on a chart view that is added to a given layout, and re-plots it as
 * samples arrive. setup builds the series, the data holder, the styled renderer and then the view.
 * It must run before addPoint or refresh, because both use fields that are null until setup sets
 * them. addPoint rebuilds the whole series through replotPoints, refresh goes through clearData,
 * and both end with invalidate so the view redraws.
 */
package com.chinamobile.ots.speedtest.core;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.RelativeLayout;

import com.chinamobile.ots.speedtest.Constants;

import org.a.b_2;

public class SpeedChart {
	private b_2 chartView;
	private org.a.c.d renderer;
	private org.a.b.d dataSeries;
	private org.a.b.c chartData;
	/**
	 * Empty until the constructor sets it; setup names the new series with it and applyStyle
	 * passes it to the renderer.
	 */
	private String seriesName = "";

	public SpeedChart(String seriesName) {
		this.seriesName = seriesName;
	}

	public void setup(Context context, RelativeLayout layout, int scaleMins) {

		dataSeries = new org.a.b.d(seriesName);
		chartData = new org.a.b.c();
		chartData.a(dataSeries);
		renderer = createSeries(Color.GREEN, org.a.a.d.CIRCLE, true,
				Color.GREEN, true);
		// The x range runs from 0 to timeoutSec - 1, so a 15 s period gives 0..14; the y range
		// runs from 0 to scaleMins.
		applyStyle(renderer, "X", "Y", 0, Constants.Settings2.timeoutSec - 1,
				0, scaleMins, Color.GRAY, Color.WHITE);
		chartView = org.a.a_2.a(context, chartData, renderer);
		layout.addView(chartView);
	}

	public void addPoint(double x, double y) {
		replotPoints(chartData, renderer, dataSeries, chartView, x, y);
	}

	public void refresh() {
		clearData(chartData, dataSeries, chartView);
	}

	private org.a.c.d createSeries(int color, org.a.a.d pointStyle,
			boolean fillPoint, int fillPointColor, boolean displayVertices) {
		org.a.c.d multRenderer = new org.a.c.d();
		org.a.c.e lineRenderer = new org.a.c.e();
		lineRenderer.a(color);
		lineRenderer.a(displayVertices);
		lineRenderer.b(fillPointColor);
		lineRenderer.a(pointStyle);
		lineRenderer.b(fillPoint);
		lineRenderer.b(3.0F);
		multRenderer.a(lineRenderer);
		return multRenderer;
	}

	private void applyStyle(org.a.c.d renderer, String xTitle,
			String yTitle, double xMin, double xMax, double yMin, double yMax,
			int axesColor, int labelsColor) {

		renderer.a(seriesName);
		renderer.b(xTitle);
		renderer.c(yTitle);
		renderer.a(xMin);
		renderer.b(xMax);
		renderer.c(yMin);
		renderer.d(yMax);
		renderer.b(axesColor);
		renderer.c(labelsColor);
		renderer.c(true);
		renderer.s(Color.GRAY);
		renderer.o(15);
		renderer.q(10);
		renderer.b("");
		renderer.c("");
		renderer.b(Paint.Align.RIGHT);
		renderer.c(2f);
		renderer.d(false);
		renderer.a(false, false);
		renderer.b(false, false);
		int margins[] = { 0, 0, -25, 0 };
		renderer.a(margins);

		renderer.a(Paint.Align.RIGHT);
	}

	private void clearData(org.a.b.c dataset, org.a.b.d series,
			b_2 chartView) {
		series.d();
		chartView.invalidate();
	}

	// Shifts every stored point one step to the right and puts the new value at x = 0.
	private void replotPoints(org.a.b.c dataset,
			org.a.c.d renderer, org.a.b.d series, b_2 chartView,
			double xVal, double yVal) {
		double[] x = new double[50];
		double[] y = new double[50];
		// The cap keeps count within the 50-slot x and y arrays: with 60 stored points, count
		// becomes 50 and only indices 0 to 49 are copied and added back after the new point.
		int lastValue = 50;

		renderer.K();
		dataset.b(series);
		int count = series.f();
		if (count > lastValue) {
			count = lastValue;
		}

		for (int k = 0; k < count; k++) {
			// Each saved x moves one step right, so points at 0, 1 and 2 return at 1, 2 and 3,
			// while y stays as it was.
			x[k] = series.a(k) + 1;

			y[k] = series.b(k) * 1;
		}

		series.d();

		series.a(0, xVal);
		for (int k = 0; k < count; k++) {
			series.a(x[k], y[k]);
		}

		dataset.a(series);
		chartView.invalidate();
	}
}
