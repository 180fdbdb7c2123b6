/*
 * Shared single instance that registers a SignalListener with the TelephonyManager and turns the
 * listener's two kinds of output into snapshots for a SignalChangedCallback. setData rebuilds a
 * SignalMapWrapper from the filtered signal array, and setSpecData stores LTE RSRP and GSM RSSI
 * override strings. After either one, if a callback is set, all nine getters fill a SignalTotal
 * that is then delivered. Each getter builds a fresh bean from the current data, and the GSM and
 * LTE getters also apply the overrides. init must run before register, and unregister stops
 * updates.
 */
package com.chinamobile.ots.util.signalInfo.manager;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.chinamobile.ots.util.common.NetworkUtil;
import com.chinamobile.ots.util.signalInfo.bean.CDMASignal;
import com.chinamobile.ots.util.signalInfo.bean.CDMASignalPrecentRelative;
import com.chinamobile.ots.util.signalInfo.bean.CDMASignalPrecentStrict;
import com.chinamobile.ots.util.signalInfo.bean.GSMSignal;
import com.chinamobile.ots.util.signalInfo.bean.GSMSignalPrecentRelative;
import com.chinamobile.ots.util.signalInfo.bean.GSMSignalPrecentStrict;
import com.chinamobile.ots.util.signalInfo.bean.LTESignal;
import com.chinamobile.ots.util.signalInfo.bean.LTESignalPrecentRelative;
import com.chinamobile.ots.util.signalInfo.bean.LTESignalPrecentStrict;
import com.chinamobile.ots.util.signalInfo.enums.NetworkType;
import com.chinamobile.ots.util.signalInfo.enums.Signal;
import com.chinamobile.ots.util.signalInfo.listeners.SignalListener;
import com.chinamobile.ots.util.signalInfo.signals.ISignal;
import com.chinamobile.ots.util.signalInfo.util.SignalArrayWrapper;
import com.chinamobile.ots.util.signalInfo.util.SignalMapWrapper;

import java.util.Map;

public class SignalInfoManager implements SignalListener.UpdateSignal {
    private static SignalInfoManager instance = null;

    /**
     * Set by init and used by register and by the GSM and LTE fallback paths.
     */
    private Context context = null;
    private TelephonyManager telephonyManager = null;
    private SignalListener signalListener = null;

    /**
     * Stays null until the first setData; the getters test it to choose between map data and
     * fallbacks.
     */
    private SignalMapWrapper signalMapWrapper = null;
    private SignalChangedCallback signalChangedCallback = null;

    /**
     * Override values parsed by setSpecData; "N/A" means no override is active.
     */
    private String lteRsrpOverride = "N/A";
    private String gsmRssiOverride = "N/A";

    private SignalInfoManager() {

    }

    /**
     * Creates the instance lazily. The second null check inside the lock stops two threads that
     * both saw null from each creating one.
     */
    public static SignalInfoManager getInstance() {
        if (instance == null) {
            synchronized (SignalInfoManager.class) {
                if (instance == null) {
                    instance = new SignalInfoManager();
                }
            }
        }

        return instance;
    }

    /**
     * Returns an empty CDMASignal until setData has built the map. After that it copies the five
     * CDMA and EVDO entries from the CDMA network entry.
     */
    public CDMASignal getCDMASignal() {
        CDMASignal cdmaSignal = new CDMASignal();

        if (signalMapWrapper != null) {
            ISignal iSignal = signalMapWrapper.getNetworkMap().get(NetworkType.CDMA);
            Map<Signal, String> signalMap = iSignal.getSignals();

            if (signalMap != null) {
                cdmaSignal.setCDMA_RSSI(signalMap.get(Signal.CDMA_RSSI));
                cdmaSignal.setCDMA_ECIO(signalMap.get(Signal.CDMA_ECIO));
                cdmaSignal.setEVDO_RSSI(signalMap.get(Signal.EVDO_RSSI));
                cdmaSignal.setEVDO_ECIO(signalMap.get(Signal.EVDO_ECIO));
                cdmaSignal.setEVDO_SNR(signalMap.get(Signal.EVDO_SNR));
            }
        }

        return cdmaSignal;
    }

    /**
     * Passing true selects the relative percentage map. Its keys are Signal enum names as strings,
     * unlike the raw map, which is keyed by Signal itself.
     */
    public CDMASignalPrecentRelative getCDMASignalPrecentRelative() {
        CDMASignalPrecentRelative cdmaSignalPrecentRelative = new CDMASignalPrecentRelative();

        if (signalMapWrapper != null) {
            Map<String, String> percentSignalMap = signalMapWrapper.getPercentSignalMap(true);

            if (percentSignalMap != null) {
                cdmaSignalPrecentRelative.setCDMA_RSSI(percentSignalMap.get(Signal.CDMA_RSSI.name()));
                cdmaSignalPrecentRelative.setCDMA_ECIO(percentSignalMap.get(Signal.CDMA_ECIO.name()));
                cdmaSignalPrecentRelative.setEVDO_RSSI(percentSignalMap.get(Signal.EVDO_RSSI.name()));
                cdmaSignalPrecentRelative.setEVDO_ECIO(percentSignalMap.get(Signal.EVDO_ECIO.name()));
                cdmaSignalPrecentRelative.setEVDO_SNR(percentSignalMap.get(Signal.EVDO_SNR.name()));
            }
        }

        return cdmaSignalPrecentRelative;
    }

    /**
     * Works like the relative form, but passes false, which selects the strict percentage map.
     */
    public CDMASignalPrecentStrict getCDMASignalPrecentStrict() {
        CDMASignalPrecentStrict cdmaSignalPrecentStrict = new CDMASignalPrecentStrict();

        if (signalMapWrapper != null) {
            Map<String, String> percentSignalMap = signalMapWrapper.getPercentSignalMap(false);

            if (percentSignalMap != null) {
                cdmaSignalPrecentStrict.setCDMA_RSSI(percentSignalMap.get(Signal.CDMA_RSSI.name()));
                cdmaSignalPrecentStrict.setCDMA_ECIO(percentSignalMap.get(Signal.CDMA_ECIO.name()));
                cdmaSignalPrecentStrict.setEVDO_RSSI(percentSignalMap.get(Signal.EVDO_RSSI.name()));
                cdmaSignalPrecentStrict.setEVDO_ECIO(percentSignalMap.get(Signal.EVDO_ECIO.name()));
                cdmaSignalPrecentStrict.setEVDO_SNR(percentSignalMap.get(Signal.EVDO_SNR.name()));
            }
        }

        return cdmaSignalPrecentStrict;
    }

    /**
     * Before any map exists, only GSM_RSSI is filled, from the override; the override is reset to
     * "N/A" when NetworkUtil reports no network, so a stale value is not shown. Once the map
     * exists, a GSM override other than "N/A" replaces the map's GSM_RSSI. For example, an
     * override of "-73" is returned instead of the map value.
     */
    public GSMSignal getGSMSignal() {
        GSMSignal gsmSignal = new GSMSignal();

        if (signalMapWrapper == null) {
            String strNet = NetworkUtil.getCurrentInUseNetworkType(context);
            if (strNet.equals("N/A")) {
                gsmRssiOverride = "N/A";
            }
            gsmSignal.setGSM_RSSI(gsmRssiOverride);
        } else {
            ISignal iSignal = signalMapWrapper.getNetworkMap().get(NetworkType.GSM);
            Map<Signal, String> signalMap = iSignal.getSignals();

            if (signalMap != null) {
                gsmSignal.setGSM_SIG_STRENGTH(signalMap.get(Signal.GSM_SIG_STRENGTH));
                gsmSignal.setGSM_BIT_ERROR(signalMap.get(Signal.GSM_BIT_ERROR));
                gsmSignal.setGSM_RSSI(signalMap.get(Signal.GSM_RSSI));
                gsmSignal.setGSM_ECIO(signalMap.get(Signal.GSM_ECIO));

                // 覆盖GSM的RSSI值
                if (!gsmRssiOverride.equalsIgnoreCase("N/A")) {
                    gsmSignal.setGSM_RSSI(gsmRssiOverride);
                }
            }
        }

        return gsmSignal;
    }

    /**
     * Reads the relative map (true) using GSM key names.
     */
    public GSMSignalPrecentRelative getGSMSignalPrecentRelative() {
        GSMSignalPrecentRelative gsmSignalPrecentRelative = new GSMSignalPrecentRelative();

        if (signalMapWrapper != null) {
            Map<String, String> percentSignalMap = signalMapWrapper.getPercentSignalMap(true);

            if (percentSignalMap != null) {
                gsmSignalPrecentRelative.setGSM_SIG_STRENGTH(percentSignalMap.get(Signal.GSM_SIG_STRENGTH.name()));
                gsmSignalPrecentRelative.setGSM_BIT_ERROR(percentSignalMap.get(Signal.GSM_BIT_ERROR.name()));
                gsmSignalPrecentRelative.setGSM_RSSI(percentSignalMap.get(Signal.GSM_RSSI.name()));
                gsmSignalPrecentRelative.setGSM_ECIO(percentSignalMap.get(Signal.GSM_ECIO.name()));
            }
        }

        return gsmSignalPrecentRelative;
    }

    /**
     * Reads the strict map (false) using GSM key names.
     */
    public GSMSignalPrecentStrict getGSMSignalPrecentStrict() {
        GSMSignalPrecentStrict gsmSignalPrecentStrict = new GSMSignalPrecentStrict();

        if (signalMapWrapper != null) {
            Map<String, String> percentSignalMap = signalMapWrapper.getPercentSignalMap(false);

            if (percentSignalMap != null) {
                gsmSignalPrecentStrict.setGSM_SIG_STRENGTH(percentSignalMap.get(Signal.GSM_SIG_STRENGTH.name()));
                gsmSignalPrecentStrict.setGSM_BIT_ERROR(percentSignalMap.get(Signal.GSM_BIT_ERROR.name()));
                gsmSignalPrecentStrict.setGSM_RSSI(percentSignalMap.get(Signal.GSM_RSSI.name()));
                gsmSignalPrecentStrict.setGSM_ECIO(percentSignalMap.get(Signal.GSM_ECIO.name()));
            }
        }

        return gsmSignalPrecentStrict;
    }

    /**
     * Follows the same pattern as getGSMSignal, but for LTE_RSRP. With no map, only the RSRP
     * fallback is set; with a map, all six LTE entries are copied and RSRP is then replaced by the
     * override unless the override is exactly "N/A".
     */
    public LTESignal getLTESignal() {
        LTESignal lteSignal = new LTESignal();

        if (signalMapWrapper == null) {
            String strNet = NetworkUtil.getCurrentInUseNetworkType(context);

            if (strNet.equals("N/A")) {
                lteRsrpOverride = "N/A";
            }

            lteSignal.setLTE_RSRP(lteRsrpOverride);
        } else {
            ISignal iSignal = signalMapWrapper.getNetworkMap().get(NetworkType.LTE);
            Map<Signal, String> signalMap = iSignal.getSignals();

            if (signalMap != null) {
                lteSignal.setLTE_SIG_STRENGTH(signalMap.get(Signal.LTE_SIG_STRENGTH));
                lteSignal.setLTE_RSRP(signalMap.get(Signal.LTE_RSRP));
                lteSignal.setLTE_RSRQ(signalMap.get(Signal.LTE_RSRQ));
                lteSignal.setLTE_SNR(signalMap.get(Signal.LTE_SNR));
                lteSignal.setLTE_CQI(signalMap.get(Signal.LTE_CQI));
                lteSignal.setLTE_RSSI(signalMap.get(Signal.LTE_RSSI));

                // 覆盖LTE_RSRP值
                if (!lteRsrpOverride.equals("N/A")) {
                    lteSignal.setLTE_RSRP(lteRsrpOverride);
                }
            }
        }

        return lteSignal;
    }

    /**
     * Reads the relative map (true) using LTE key names.
     */
    public LTESignalPrecentRelative getLTESignalPrecentRelative() {
        LTESignalPrecentRelative lteSignalPrecentRelative = new LTESignalPrecentRelative();

        if (signalMapWrapper != null) {
            Map<String, String> percentSignalMap = signalMapWrapper.getPercentSignalMap(true);

            if (percentSignalMap != null) {
                lteSignalPrecentRelative.setLTE_SIG_STRENGTH(percentSignalMap.get(Signal.LTE_SIG_STRENGTH.name()));
                lteSignalPrecentRelative.setLTE_RSRP(percentSignalMap.get(Signal.LTE_RSRP.name()));
                lteSignalPrecentRelative.setLTE_RSRQ(percentSignalMap.get(Signal.LTE_RSRQ.name()));
                lteSignalPrecentRelative.setLTE_SNR(percentSignalMap.get(Signal.LTE_SNR.name()));
                lteSignalPrecentRelative.setLTE_CQI(percentSignalMap.get(Signal.LTE_CQI.name()));
                lteSignalPrecentRelative.setLTE_RSSI(percentSignalMap.get(Signal.LTE_RSSI.name()));
            }
        }

        return lteSignalPrecentRelative;
    }

    /**
     * Reads the strict map (false) using LTE key names.
     */
    public LTESignalPrecentStrict getLTESignalPrecentStrict() {
        LTESignalPrecentStrict lteSignalPrecentStrict = new LTESignalPrecentStrict();

        if (signalMapWrapper != null) {
            Map<String, String> percentSignalMap = signalMapWrapper.getPercentSignalMap(false);

            if (percentSignalMap != null) {
                lteSignalPrecentStrict.setLTE_SIG_STRENGTH(percentSignalMap.get(Signal.LTE_SIG_STRENGTH.name()));
                lteSignalPrecentStrict.setLTE_RSRP(percentSignalMap.get(Signal.LTE_RSRP.name()));
                lteSignalPrecentStrict.setLTE_RSRQ(percentSignalMap.get(Signal.LTE_RSRQ.name()));
                lteSignalPrecentStrict.setLTE_SNR(percentSignalMap.get(Signal.LTE_SNR.name()));
                lteSignalPrecentStrict.setLTE_CQI(percentSignalMap.get(Signal.LTE_CQI.name()));
                lteSignalPrecentStrict.setLTE_RSSI(percentSignalMap.get(Signal.LTE_RSSI.name()));
            }
        }

        return lteSignalPrecentStrict;
    }

    /**
     * Must run before register, which uses the TelephonyManager obtained here; each new
     * SignalListener also receives this context.
     */
    public void init(Context context) {
        this.context = context;
        this.telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * 注册监听器
     */
    public void register() {
        // Each call creates a new listener. The field keeps only the latest one, and that is the
        // one unregister stops.
        signalListener = new SignalListener(this, context);
        telephonyManager.listen(signalListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
    }

    @Override
    public void setData(SignalArrayWrapper signalArrayWrapper) {
        if (signalArrayWrapper != null) {
            // The map is rebuilt on every update, so the getters always read the latest filtered
            // array.
            signalMapWrapper = new SignalMapWrapper(signalArrayWrapper.getFilteredArray(), telephonyManager);
            if (signalChangedCallback != null) {
                // A snapshot is built only when a callback is set; the getters read the map
                // assigned just above and the current overrides.
                SignalTotal signalTotal = new SignalTotal();

                signalTotal.setCDMASignal(getCDMASignal());
                signalTotal.setCDMASignalPrecentRelative(getCDMASignalPrecentRelative());
                signalTotal.setCDMASignalPrecentStrict(getCDMASignalPrecentStrict());
                signalTotal.setGSMSignal(getGSMSignal());
                signalTotal.setGSMSignalPrecentRelativel(getGSMSignalPrecentRelative());
                signalTotal.setGSMSignalPrecentStrict(getGSMSignalPrecentStrict());
                signalTotal.setLTESignal(getLTESignal());
                signalTotal.setLTESignalPrecentRelative(getLTESignalPrecentRelative());
                signalTotal.setLTESignalPrecentStrict(getLTESignalPrecentStrict());

                signalChangedCallback.onSignalChanged(signalTotal);
            }
        }
    }

    /**
     * 设置信号变化回调
     */
    public void setSignalChandedListener(SignalChangedCallback signalChangedCallback) {
        this.signalChangedCallback = signalChangedCallback;
    }

    @Override
    public void setSpecData(String data) {
        if (data != null && !data.equals("")) {
            // Expects the "lteRsrp|gsmRssi" form built by SignalListener. For example, "-95|-73"
            // sets the LTE override to "-95" and the GSM override to "-73".
            lteRsrpOverride = data.split("\\|")[0];
            gsmRssiOverride = data.split("\\|")[1];

            // Delivers a full snapshot even though only the overrides changed. Before the first
            // setData, this gives fallback GSM and LTE values and empty CDMA and percentage beans.
            if (signalChangedCallback != null) {
                SignalTotal signalTotal = new SignalTotal();

                signalTotal.setCDMASignal(getCDMASignal());
                signalTotal.setCDMASignalPrecentRelative(getCDMASignalPrecentRelative());
                signalTotal.setCDMASignalPrecentStrict(getCDMASignalPrecentStrict());
                signalTotal.setGSMSignal(getGSMSignal());
                signalTotal.setGSMSignalPrecentRelativel(getGSMSignalPrecentRelative());
                signalTotal.setGSMSignalPrecentStrict(getGSMSignalPrecentStrict());
                signalTotal.setLTESignal(getLTESignal());
                signalTotal.setLTESignalPrecentRelative(getLTESignalPrecentRelative());
                signalTotal.setLTESignalPrecentStrict(getLTESignalPrecentStrict());

                signalChangedCallback.onSignalChanged(signalTotal);
            }
        }
    }

    /**
     * 注销监听器
     */
    public void unregister() {
        // Does nothing if register was never called. The listener field is kept afterwards, so
        // register can be called again.
        if (telephonyManager != null && signalListener != null) {
            telephonyManager.listen(signalListener, PhoneStateListener.LISTEN_NONE);
        }
    }

}
