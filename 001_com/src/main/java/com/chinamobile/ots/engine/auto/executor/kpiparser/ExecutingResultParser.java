/*
 * Keeps, for one test, the latest KPI fields of each level and a running progress value. Each
 * parseKPI call replaces the stored array for its level. Progress changes only when a progress
 * string yields a number, or when a final string arrives.
 */
package com.chinamobile.ots.engine.auto.executor.kpiparser;

import android.text.TextUtils;

/**
 * 解析能力插件回调的KPI串（以"$"分隔的字段）。level：0 进度KPI，1 阶段KPI，2 最终KPI。
 * 总进度取进度KPI中以"%"结尾的最后一个字段，最终KPI到达时为100。
 */
public abstract class ExecutingResultParser {

    public static final int LEVEL_PROGRESS = 0;
    public static final int LEVEL_SECTION = 1;
    public static final int LEVEL_FINAL = 2;

    protected String testType = "";
    protected String totalProgress = "";
    protected String[] progressKPI = new String[0];
    protected String[] sectionKPI = new String[0];
    protected String[] finalKPI = new String[0];

    public void setTestType(String testType) {
        this.testType = testType;
    }

    public void parseKPI(String kpi, int level) {
        // Null or empty input leaves all state unchanged, so a blank callback does not wipe
        // earlier KPI.
        if (TextUtils.isEmpty(kpi)) {
            return;
        }
        String[] fields = kpi.split("\\$");
        if (level == LEVEL_PROGRESS) {
            progressKPI = fields;
            String progress = parseProgress(fields);
            // A progress string with no usable percentage keeps the previous value; for example,
            // "3$45%" sets "45", and a later "12$ok" leaves it at "45".
            if (!TextUtils.isEmpty(progress)) {
                totalProgress = progress;
            }
        } else if (level == LEVEL_SECTION) {
            sectionKPI = fields;
        } else if (level == LEVEL_FINAL) {
            finalKPI = fields;
            totalProgress = "100";
        }
    }

    /**
     * 进度KPI里的总进度（0-100），没有时为空串
     */
    protected String parseProgress(String[] fields) {
        // The scan runs from the last field backwards and stops at the first field ending in "%".
        // If that field is not a number, the result is empty even when an earlier field would
        // parse. For example, "x$50%$n/a%" gives "", not "50".
        for (int i = fields.length - 1; i >= 0; i--) {
            String field = fields[i].trim();
            if (field.endsWith("%")) {
                String number = field.replace("(%)", "").replace("%", "").trim();
                try {
                    Float.parseFloat(number);
                    return number;
                } catch (NumberFormatException e) {
                    return "";
                }
            }
        }
        return "";
    }

    public String getTotalProgress() {
        return totalProgress;
    }
}
