/*
 * Plain container for one complete signal snapshot: raw, relative-percentage and strict-percentage
 * beans for each of CDMA, GSM and LTE. SignalInfoManager fills all nine fields and then passes the
 * object to SignalChangedCallback.onSignalChanged.
 */
package com.chinamobile.ots.util.signalInfo.manager;

import com.chinamobile.ots.util.signalInfo.bean.CDMASignal;
import com.chinamobile.ots.util.signalInfo.bean.CDMASignalPrecentRelative;
import com.chinamobile.ots.util.signalInfo.bean.CDMASignalPrecentStrict;
import com.chinamobile.ots.util.signalInfo.bean.GSMSignal;
import com.chinamobile.ots.util.signalInfo.bean.GSMSignalPrecentRelative;
import com.chinamobile.ots.util.signalInfo.bean.GSMSignalPrecentStrict;
import com.chinamobile.ots.util.signalInfo.bean.LTESignal;
import com.chinamobile.ots.util.signalInfo.bean.LTESignalPrecentRelative;
import com.chinamobile.ots.util.signalInfo.bean.LTESignalPrecentStrict;

public class SignalTotal {
    /**
     * Every field stays null until its setter is called.
     */
    private CDMASignal cdmaSignal = null;
    private CDMASignalPrecentRelative cdmaSignalPrecentRelative = null;
    private CDMASignalPrecentStrict cdmaSignalPrecentStrict = null;
    private GSMSignal gsmSignal = null;
    /**
     * The getter and setter for this field are named getGSMSignalPrecentRelativel and
     * setGSMSignalPrecentRelativel, and callers must use those exact names.
     */
    private GSMSignalPrecentRelative gsmSignalPrecentRelative = null;
    private GSMSignalPrecentStrict gsmSignalPrecentStrict = null;
    private LTESignal lteSignal = null;
    private LTESignalPrecentRelative lteSignalPrecentRelative = null;
    private LTESignalPrecentStrict lteSignalPrecentStrict = null;

    /**
     * Getters return the stored reference without any null check, so a SignalTotal filled
     * elsewhere may return null from any of them.
     */
    public CDMASignal getCDMASignal() {
        return cdmaSignal;
    }

    public CDMASignalPrecentRelative getCDMASignalPrecentRelative() {
        return cdmaSignalPrecentRelative;
    }

    public CDMASignalPrecentStrict getCDMASignalPrecentStrict() {
        return cdmaSignalPrecentStrict;
    }

    public GSMSignal getGSMSignal() {
        return gsmSignal;
    }

    public GSMSignalPrecentRelative getGSMSignalPrecentRelativel() {
        return gsmSignalPrecentRelative;
    }

    public GSMSignalPrecentStrict getGSMSignalPrecentStrict() {
        return gsmSignalPrecentStrict;
    }

    public LTESignal getLTESignal() {
        return lteSignal;
    }

    public LTESignalPrecentRelative getLTESignalPrecentRelative() {
        return lteSignalPrecentRelative;
    }

    public LTESignalPrecentStrict getLTESignalPrecentStrict() {
        return lteSignalPrecentStrict;
    }

    /**
     * Setters accept null and simply replace the stored reference. Nothing checks that the nine
     * values belong to the same snapshot.
     */
    public void setCDMASignal(CDMASignal cdmaSignal) {
        this.cdmaSignal = cdmaSignal;
    }

    public void setCDMASignalPrecentRelative(CDMASignalPrecentRelative cdmaSignalPrecentRelative) {
        this.cdmaSignalPrecentRelative = cdmaSignalPrecentRelative;
    }

    public void setCDMASignalPrecentStrict(CDMASignalPrecentStrict cdmaSignalPrecentStrict) {
        this.cdmaSignalPrecentStrict = cdmaSignalPrecentStrict;
    }

    public void setGSMSignal(GSMSignal gsmSignal) {
        this.gsmSignal = gsmSignal;
    }

    public void setGSMSignalPrecentRelativel(GSMSignalPrecentRelative gsmSignalPrecentRelative) {
        this.gsmSignalPrecentRelative = gsmSignalPrecentRelative;
    }

    public void setGSMSignalPrecentStrict(GSMSignalPrecentStrict gsmSignalPrecentStrict) {
        this.gsmSignalPrecentStrict = gsmSignalPrecentStrict;
    }

    public void setLTESignal(LTESignal lteSignal) {
        this.lteSignal = lteSignal;
    }

    public void setLTESignalPrecentRelative(LTESignalPrecentRelative lteSignalPrecentRelative) {
        this.lteSignalPrecentRelative = lteSignalPrecentRelative;
    }

    public void setLTESignalPrecentStrict(LTESignalPrecentStrict lteSignalPrecentStrict) {
        this.lteSignalPrecentStrict = lteSignalPrecentStrict;
    }
}
