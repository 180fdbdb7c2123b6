/*
 * Shows live RSRP and SINR readings in a chart view and two text views. attachChart builds the
 * data set, renderer and view and adds the view to a layout. startUpdates runs UpdateTimerTask
 * each second, which posts message 1 to UpdateHandler, which calls updateSignal2 on the handler's
 * thread. attachChart, setRsrpText and setSinrText need to run before startUpdates.
 */
package com.chinamobile.ots.speedtest.core;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.ots.collect.DeviceState;
import com.chinamobile.ots.homebb.util.FileUtil2;
import com.chinamobile.otshomebb.R;

import java.util.Timer;
import java.util.TimerTask;

import org.a.b_2;

/**
 * 
 * RSRP和SINR实时信号值显示折线图
 * 
 */

public class SignalChart {

	private static final String TAG = SignalChart.class.getSimpleName();
	private b_2 chartView;
	private RelativeLayout chartLayout;
	private org.a.b.c chartData;
	private org.a.c.d renderer;
	private org.a.b.d rsrpSeries;
	private org.a.b.d sinrSeries;
	private org.a.c.e rsrpStyle, sinrStyle;

	/**
	 * Each capacity caps how many older points a rebuild copies and sizes the two copy arrays; the
	 * 20.0 and 20 passed in setupSeriesDefaults equal it.
	 */
	private final int rsrpCapacity = 20;
	private double rsrpStart;
	double[] rsrpXs = new double[rsrpCapacity];
	double[] rsrpYs = new double[rsrpCapacity];
	private double rsrpEnd;

	private final int sinrCapacity = 20;
	private double sinrStart;
	double[] sinrXs = new double[sinrCapacity];
	double[] sinrYs = new double[sinrCapacity];
	private double sinrEnd;
	Handler updateHandler;// 更新的handler
	private Timer timer;// 定时器
	private TimerTask timerTask;// 定时任务
	private TextView rsrpText;
	private TextView sinrText;
	private Context context;
	private int[] sampleRsrp = new int[] { -93, -93, -92, -92, -94, -94, -93,
			-92, -92, -94, -93 };
	private int sampleCursor = 0;
	private int[] sampleSinr = new int[] { 25, 23, 24, 25, 26, 25, 25, 24, 25 };
	private int sampleIndex = 0;

	public SignalChart(Context context) {
		// Handler's no-argument constructor binds to the calling thread's Looper, so SignalChart
		// must be created on a thread that has one, and every updateSignal2 call runs on that
		// thread.
		this.updateHandler = new UpdateHandler(this);
		this.timer = new Timer();
		this.timerTask = new UpdateTimerTask(this);
		this.context = context;
	}

	/**
	 * 定时任务执行更新的逻辑 每个操作都会回调此操作
	 */
	final void updateSignal2() {
		// A non-numeric value such as "N/A" skips that line only, so the other can still update.
		DeviceState.SignalInfo info = DeviceState.getInstance().getSignalInfo();
		// A null signal info skips the whole tick, leaving both texts and both series as they
		// were.
		if (info != null) {
			String rsrp = info.getLteRsrp();
			String sinr = info.getLteSinr();
			Log.i(TAG, "rsrp=" + rsrp);
			Log.i(TAG, "sinr=" + sinr);
			try {
				// The text is set before the series; if rsrpText is still null, setText throws,
				// the generic catch prints the exception, and the series is not updated.
				int rsrpValue = Integer.valueOf(rsrp);
				rsrpText.setText(":" + rsrpValue + "dBm");
				this.updateRsrpSeries(rsrpValue);
			} catch (NumberFormatException e) {
				Log.w(TAG,
						"java.lang.NumberFormatException: Invalid int: \"N/A\"--->updateSignal()");
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				int sinrValue = Integer.valueOf(sinr);
				sinrText.setText(":" + sinrValue + "dB");
				this.updateSinrSeries(sinrValue);
			} catch (NumberFormatException e) {
				Log.w(TAG,
						"java.lang.NumberFormatException: Invalid int: \"N/A\"--->updateSignal()");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 此方法在开始更新时执行
	 */
	public void startUpdates() {
		// With delay 0 and period 1000 ms, the first tick is posted at once and then one per
		// second. Timer refuses a task scheduled twice and a cancelled timer, so this works once
		// per instance.
		this.timer.schedule(timerTask, 0, 1000);
	}

	/**
	 * 此方法在停止更新时执行
	 */
	public void stopUpdates() {
		// Messages already posted to updateHandler are not removed, so one more updateSignal2 may
		// still run after this.
		this.timer.cancel();
	}

	/**
	 * 第一次创建折线图
	 * 
	 * @param layout
	 */
	public void attachChart(RelativeLayout layout) {
		// 定义yaxis 坐标信息

		chartLayout = layout;
		chartData = new org.a.b.c();

		renderer = new org.a.c.d(2);

		// 设置两个坐标的XY轴对应关系
		rsrpSeries = new org.a.b.d("RSRP_table",0);
		sinrSeries = new org.a.b.d("SINR_table",1);
		rsrpStyle = createSeriesStyle(Color.RED);
		sinrStyle = createSeriesStyle(Color.GREEN);
		// RSRP is added first and SINR second, and the styles go to the renderer in the same order
		// at the end; every later call uses index 0 for RSRP and 1 for SINR.
		chartData.a(rsrpSeries);
		chartData.a(sinrSeries);
		// style
		applyRendererStyle(renderer);
		setupSeriesDefaults(renderer);
		// set the explicit boundaries of range labels
		// 自定义Y轴刻度值
		double[] customYRsrp = new double[] { -120, -100, -80, -60, -40 };
		setRsrpLabels(renderer, customYRsrp);

		double[] customYSinr = new double[] { -10, 0, 10, 20, 30 };
		setSinrLabels(renderer, customYSinr);

		renderer.a(rsrpStyle);
		renderer.a(sinrStyle);
		// 添加进View
		chartView = org.a.a_2.a(context, chartData, renderer);

		chartLayout.addView(chartView);
	}

	protected org.a.c.e createSeriesStyle(int color) {
		org.a.c.e r = new org.a.c.e();
		r.a(color);// 设置图表颜色
		r.a(org.a.a.d.DIAMOND); // 节点选型
		r.b(true); // 允许显示节点值
		r.b(1.0f);
		r.a(48.0f);
		return r;
	}

	private void applyRendererStyle(org.a.c.d renderer) {
		// 字体大小
		float textSize = context.getResources().getDimension(
				R.dimen.rsrp_sinr_text);
		Log.i(TAG, "RSRP和SINR折线图刻度字体大小:" + textSize);
		renderer.a(textSize);
		renderer.b(Color.GRAY);
		renderer.c(Color.BLUE);
		renderer.c(true);// 允许显示坐标轴网格线
		renderer.s(Color.GRAY);
		// 设置左边框线宽度
		renderer.c(5.0f);
		renderer.e(false);
		// 不显示刻度标签
		renderer.b(false, false);
		// 设置背景颜色
		renderer.r(Color.WHITE);
		renderer.d(false);

		// 设置图左边框距离
		int margin_left = context.getResources().getDimensionPixelOffset(
				R.dimen.rsrp_srin_margin_left);
		// 设置图右边框距离
		int margin_right = context.getResources().getDimensionPixelOffset(
				R.dimen.rsrp_srin_margin_right);
		Log.i(TAG, "RSRP和SINR折线图左边框距离:" + margin_left);
		Log.i(TAG, "RSRP和SINR折线图右边框距离:" + margin_right);

		renderer.a(new int[] { 30, margin_left, 0, margin_right });

	}

	private void setupSeriesDefaults(org.a.c.d renderer) {

		renderer.a(0.0, 0);
		renderer.b(20.0, 0);
		renderer.w(Color.WHITE);
		// 允许显示x轴标签
		renderer.f(true);
		renderer.o(20);

		renderer.a(0.0, 1);
		renderer.b(20.0, 1);
		renderer.w(Color.WHITE);
		// 允许显示x轴标签
		renderer.f(true);
		renderer.o(20);

	}

	private void setRsrpLabels(org.a.c.d renderer, double[] yvalues) {
		// yvalues must not be empty, or yvalues[0] throws; for {-120, -100, -80, -60, -40}, c gets
		// -120, d gets -40 and q gets 5, each on index 0.
		renderer.c(yvalues[0], 0);
		renderer.q(yvalues.length);// 确保y轴刻度不被覆盖
		renderer.d(yvalues[yvalues.length - 1], 0);
		renderer.a(0, Color.RED);
		renderer.a(Paint.Align.LEFT, 0); //设置y轴左对齐
		renderer.b(Paint.Align.RIGHT, 0); //设置x轴右对齐
		for (int i = 0; i < yvalues.length; i++) {
			renderer.a(yvalues[i],
					FileUtil2.decimalFormatFlexible.format(yvalues[i]), 0);
		}
	}

	private void setSinrLabels(org.a.c.d renderer, double[] yvalues) {
		// Same steps as setRsrpLabels, on index 1 with the alignments swapped; {-10, 0, 10, 20,
		// 30} gives -10, 30 and 5.
		renderer.c(yvalues[0], 1);
		renderer.q(yvalues.length);// 确保y轴刻度不被覆盖
		renderer.d(yvalues[yvalues.length - 1], 1);
		renderer.a(1, Color.GREEN);
		renderer.a(Paint.Align.RIGHT, 1); //设置y轴右对齐
		renderer.b(Paint.Align.LEFT, 1); //设置x轴左对齐
		for (int i = 0; i < yvalues.length; i++) {
			renderer.a(yvalues[i],
					FileUtil2.decimalFormatFlexible.format(yvalues[i]), 1);
		}
	}

	/**
	 * Puts the new reading first at coordinate 0 and shifts each kept older point by adding 1 to
	 * what a(k) returns: values 0, 1, 2 come back as 1, 2, 3. Only the first rsrpCapacity points
	 * are copied and added back, which also keeps k inside rsrpXs and rsrpYs.
	 */
	private void updateRsrpSeries(int rsrp) {

		// delete data of y
		rsrpStart = 0;
		rsrpEnd = rsrp;
		chartData.b(rsrpSeries);

		int length = rsrpSeries.f();
		if (length > rsrpCapacity) {
			length = rsrpCapacity;
		}
		for (int k = 0; k < length; k++) {
			rsrpXs[k] = rsrpSeries.a(k) + 1;
			rsrpYs[k] = rsrpSeries.b(k);
		}
		// add data of y
		rsrpSeries.d();
		rsrpSeries.a(rsrpStart, rsrpEnd);

		for (int k = 0; k < length; k++) {
			rsrpSeries.a(rsrpXs[k], rsrpYs[k]);
		}
		chartData.a(rsrpSeries);
		// setText and invalidate run on the handler's thread rather than the Timer thread, because
		// Android views may be touched only from the thread that created them.
		chartView.invalidate();
	}

	private void updateSinrSeries(int sinr) {

		// delete data of y
		sinrStart = 0;
		sinrEnd = sinr;
		chartData.b(sinrSeries);

		int length = sinrSeries.f();
		if (length > sinrCapacity) {
			length = sinrCapacity;
		}
		for (int k = 0; k < length; k++) {
			sinrXs[k] = sinrSeries.a(k) + 1;
			sinrYs[k] = sinrSeries.b(k);
		}
		// add data of y
		sinrSeries.d();
		sinrSeries.a(sinrStart, sinrEnd);

		for (int k = 0; k < length; k++) {
			sinrSeries.a(sinrXs[k], sinrYs[k]);
		}
		chartData.a(sinrSeries);
		chartView.invalidate();
	}

	public void setRsrpText(TextView rsrpText) {
		this.rsrpText = rsrpText;
	}

	public void setSinrText(TextView sinrText) {
		this.sinrText = sinrText;
	}

}
