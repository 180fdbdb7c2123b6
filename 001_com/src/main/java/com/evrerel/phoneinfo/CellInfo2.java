/*
 * Holds five string fields, each "N/A" until set. PhoneInfoCollector.buildCellInfo fills them from
 * raw CDMA and EVDO values, and a setter given null stores null.
 */
package com.evrerel.phoneinfo;

public class CellInfo2 {
    private String mcc = "N/A";
    private String mnc = "N/A";
    private String lac = "N/A";
    private String cellId = "N/A";
    private String signal = "N/A";

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public void setMnc(String mnc) {
        this.mnc = mnc;
    }

    public void setLac(String lac) {
        this.lac = lac;
    }

    public void setCellId(String cellId) {
        this.cellId = cellId;
    }

    public void setSignal(String signal) {
        this.signal = signal;
    }
}
