/*
 * Writes a device information report on a background thread. The constructor builds a
 * DeviceReportInfo for the output path and language code. writeCsvFile starts a thread that fills
 * the header with the current time, calls flush and then tells the listener.
 * waitForWriterThreadEnd lets a caller block until that thread ends. flush is the overridable
 * step, so a subclass changes what is written while keeping the thread and the callback.
 */
package com.chinamobile.ots.engine.auto.executor.deviceinfo;

import android.content.Context;

/**
 * 在子线程中采集设备信息并写出设备信息CSV报告（GB2312）
 */
public class DevicewriteCsv {

    /**
     * 设备信息报告写完时回调
     */
    public interface DeviceInfoWriterListener {
        void onWriteFinish(String reportOutputPath);
    }

    protected final DeviceReportInfo reportInfo;
    private final String reportOutputPath;
    /**
     * Set this before writeCsvFile; the writer thread reads it only once, after flush.
     */
    private DeviceInfoWriterListener listener;
    private Thread writerThread;

    public DevicewriteCsv(Context context, String reportOutputPath, String languageCode) {
        this.reportOutputPath = reportOutputPath;
        this.reportInfo = new DeviceReportInfo(context, reportOutputPath, languageCode);
    }

    public void setListener(DeviceInfoWriterListener listener) {
        this.listener = listener;
    }

    public String getReportOutputPath() {
        return reportOutputPath;
    }

    /**
     * 启动写报告线程
     */
    public void writeCsvFile() {
        writerThread = new Thread(new Runnable() {
            @Override
            public void run() {
                reportInfo.fillHeader(System.currentTimeMillis());
                flush();
                if (listener != null) {
                    listener.onWriteFinish(reportOutputPath);
                }
            }
        });
        writerThread.start();
    }

    protected void flush() {
        reportInfo.flush();
    }

    /**
     * 等待写报告线程结束，最多等待timeout毫秒
     */
    public void waitForWriterThreadEnd(long timeout) {
        if (writerThread != null) {
            try {
                writerThread.join(timeout);
            } catch (InterruptedException e) {
            }
        }
    }
}
