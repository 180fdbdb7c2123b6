/*
 * Holds one application to monitor: a display name, a package name and an icon. SlientMonitor
 * reads only the name and package name when it builds the JSON parameter; the icon is not part of
 * that JSON.
 */
package com.chinamobile.ots.engine.auto.executor.sysmonitor;

import android.graphics.drawable.Drawable;

/**
 * 系统监测项
 */
public class SystemMonitorItem {

    private String monitorConsumeName;
    private String monitorConsumePackageName;
    private Drawable monitorConsumeIcon;

    public Drawable getMonitorConsumeIcon() {
        return monitorConsumeIcon;
    }

    public void setMonitorConsumeIcon(Drawable monitorConsumeIcon) {
        this.monitorConsumeIcon = monitorConsumeIcon;
    }

    public String getMonitorConsumeName() {
        return monitorConsumeName;
    }

    public void setMonitorConsumeName(String monitorConsumeName) {
        this.monitorConsumeName = monitorConsumeName;
    }

    public String getMonitorConsumePackageName() {
        return monitorConsumePackageName;
    }

    public void setMonitorConsumePackageName(String monitorConsumePackageName) {
        this.monitorConsumePackageName = monitorConsumePackageName;
    }

}
