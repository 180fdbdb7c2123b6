package com.zenlalio.android.tracker;

/**
 * Plain holder for one slot's signal readings, filled by initialize() instead of the constructor,
 * with dBm and LTE level derived on demand.
 */
public class CoolpadSignalStrength {
    /** @hide */
    public static final int INVALID = 0x7FFFFFFF;

    /**
     * Assign signal strength to 0-4 step. Range: [0, 4]
     */
    private static final int SIGNAL_STRENGTH_NONE_OR_UNKNOWN = 0;
    private static final int SIGNAL_STRENGTH_POOR = 1;
    private static final int SIGNAL_STRENGTH_MODERATE = 2;
    private static final int SIGNAL_STRENGTH_GOOD = 3;
    private static final int SIGNAL_STRENGTH_GREAT = 4;

    private int mGsmSignalStrength; // Valid values are (0-31, 99) as defined
                                    // in TS 27.007 8.5
    private int mGsmBitErrorRate; // bit error rate (0-7, 99) as defined in TS
                                  // 27.007 8.5
    private int mCdmaDbm; // This value is the RSSI value
    private int mCdmaEcio; // This value is the Ec/Io
    private int mEvdoDbm; // This value is the EVDO RSSI value
    private int mEvdoEcio; // This value is the EVDO Ec/Io
    private int mEvdoSnr; // Valid values are 0-8. 8 is the highest signal to
                          // noise ratio
    private int mLteSignalStrength;
    private int mLteRsrp;
    private int mLteRsrq;
    private int mLteRssnr;
    private int mLteCqi;
    private boolean isGsm;

    public CoolpadSignalStrength() {}

    /**
     * Pre-LTE form: LTE ASU is set to 99 and every other LTE field to INVALID, so getLteLevel()
     * falls through to level 0.
     */
    public void initialize(int gsmSignalStrength, int gsmBitErrorRate,
            int cdmaDbm, int cdmaEcio, int evdoDbm, int evdoEcio, int evdoSnr,
            boolean gsm) {
        initialize(gsmSignalStrength, gsmBitErrorRate, cdmaDbm, cdmaEcio,
                evdoDbm, evdoEcio, evdoSnr, 99, INVALID, INVALID, INVALID,
                INVALID, gsm);
    }

    public void initialize(int gsmSignalStrength, int gsmBitErrorRate,
            int cdmaDbm, int cdmaEcio, int evdoDbm, int evdoEcio, int evdoSnr,
            int lteSignalStrength, int lteRsrp, int lteRsrq, int lteRssnr,
            int lteCqi, boolean gsm) {
        mGsmSignalStrength = gsmSignalStrength;
        mGsmBitErrorRate = gsmBitErrorRate;
        mCdmaDbm = cdmaDbm;
        mCdmaEcio = cdmaEcio;
        mEvdoDbm = evdoDbm;
        mEvdoEcio = evdoEcio;
        mEvdoSnr = evdoSnr;
        mLteSignalStrength = lteSignalStrength;
        mLteRsrp = lteRsrp;
        mLteRsrq = lteRsrq;
        mLteRssnr = lteRssnr;
        mLteCqi = lteCqi;
        isGsm = gsm;
    }

    /**
     * Get the GSM Signal Strength, valid values are (0-31, 99) as defined in TS
     * 27.007 8.5
     */
    public int getGsmSignalStrength() {
        return this.mGsmSignalStrength;
    }

    /**
     * Get the GSM bit error rate (0-7, 99) as defined in TS 27.007 8.5
     */
    public int getGsmBitErrorRate() {
        return this.mGsmBitErrorRate;
    }

    /**
     * Get the CDMA RSSI value in dBm
     */
    public int getCdmaDbm() {
        return this.mCdmaDbm;
    }

    /**
     * Get the CDMA Ec/Io value in dB*10
     */
    public int getCdmaEcio() {
        return this.mCdmaEcio;
    }

    /**
     * Get the EVDO RSSI value in dBm
     */
    public int getEvdoDbm() {
        return this.mEvdoDbm;
    }

    /**
     * Get the EVDO Ec/Io value in dB*10
     */
    public int getEvdoEcio() {
        return this.mEvdoEcio;
    }

    /**
     * Get the signal to noise ratio. Valid values are 0-8. 8 is the highest.
     */
    public int getEvdoSnr() {
        return this.mEvdoSnr;
    }

    public int getLteSignalStrength() {
        return this.mLteSignalStrength;
    }

    /**
     * Uses RSRP as the LTE dBm figure.
     */
    public int getLteDbm() {
        return this.mLteRsrp;
    }

    public int getLteRsrp() {
        return this.mLteRsrp;
    }

    public int getLteRsrq() {
        return this.mLteRsrq;
    }

    public int getLteRssnr() {
        return this.mLteRssnr;
    }

    public int getLteCqi() {
        return this.mLteCqi;
    }

    /**
     * get the signal strength in dbm, one value for one sim card
     *
     * @return the signal strength of the sim card in dBm
     * @hide
     */
    public int getDbm() {
        // For GSM, LTE RSRP wins whenever the LTE level is above 0, otherwise the GSM figure is
        // used. For CDMA the weaker of CDMA and EVDO is reported, with -120 treated as "no
        // reading" for either.
        int dBm;

        if (isGsm()) {
            if (getLteLevel() == SIGNAL_STRENGTH_NONE_OR_UNKNOWN) {
                dBm = getGsmDbm();
            } else {
                dBm = getLteDbm();
            }
        } else { // CDMA or EVDO
            int cdmaDbm = getCdmaDbm();

            int evdoDbm = getEvdoDbm();
            if (evdoDbm == -120) {
                dBm = cdmaDbm;
            } else if (cdmaDbm == -120) {
                dBm = evdoDbm;
            } else {
                // Example: CDMA -90 and EVDO -100 gives -100.
                dBm = (cdmaDbm < evdoDbm ? cdmaDbm : evdoDbm);
            }
        }

        return dBm;
    }

    /**
     * Computes the LTE level (0-4) from RSRP and RSSNR, falling back to
     * mLteSignalStrength (ASU) when neither is in range.
     */
    private int getLteLevel() {
        int rssiIconLevel = SIGNAL_STRENGTH_NONE_OR_UNKNOWN, rsrpIconLevel = -1, snrIconLevel = -1;

        // Above -44 dBm, below -140 dBm and INVALID all leave rsrpIconLevel at -1, meaning "not
        // usable". Example: -100 gives MODERATE.
        if (mLteRsrp > -44)
            rsrpIconLevel = -1;
        else if (mLteRsrp >= -85)
            rsrpIconLevel = SIGNAL_STRENGTH_GREAT;
        else if (mLteRsrp >= -95)
            rsrpIconLevel = SIGNAL_STRENGTH_GOOD;
        else if (mLteRsrp >= -105)
            rsrpIconLevel = SIGNAL_STRENGTH_MODERATE;
        else if (mLteRsrp >= -115)
            rsrpIconLevel = SIGNAL_STRENGTH_POOR;
        else if (mLteRsrp >= -140)
            rsrpIconLevel = SIGNAL_STRENGTH_NONE_OR_UNKNOWN;

        // RSSNR is in tenths of dB here; above 300 or below -200, including INVALID, counts as not
        // usable. Example: 50 (5.0 dB) gives GOOD.
        if (mLteRssnr > 300)
            snrIconLevel = -1;
        else if (mLteRssnr >= 130)
            snrIconLevel = SIGNAL_STRENGTH_GREAT;
        else if (mLteRssnr >= 45)
            snrIconLevel = SIGNAL_STRENGTH_GOOD;
        else if (mLteRssnr >= 10)
            snrIconLevel = SIGNAL_STRENGTH_MODERATE;
        else if (mLteRssnr >= -30)
            snrIconLevel = SIGNAL_STRENGTH_POOR;
        else if (mLteRssnr >= -200)
            snrIconLevel = SIGNAL_STRENGTH_NONE_OR_UNKNOWN;

        // When both readings are usable the lower level wins, e.g. RSRP GREAT with SNR POOR gives
        // POOR.
        if (snrIconLevel != -1 && rsrpIconLevel != -1) {
            rssiIconLevel = (rsrpIconLevel < snrIconLevel ? rsrpIconLevel : snrIconLevel);
        } else if (snrIconLevel != -1) {
            rssiIconLevel = snrIconLevel;
        } else if (rsrpIconLevel != -1) {
            rssiIconLevel = rsrpIconLevel;
        } else {
            // ASU fallback: 99 (unknown) and INVALID exceed 63 and leave the level at 0.
            int mLteAsu = mLteSignalStrength;
            if (mLteAsu <= 63) {
                int asuLevel;
                if (mLteAsu >= 12) {
                    asuLevel = SIGNAL_STRENGTH_GREAT;
                } else if (mLteAsu >= 8) {
                    asuLevel = SIGNAL_STRENGTH_GOOD;
                } else if (mLteAsu >= 5) {
                    asuLevel = SIGNAL_STRENGTH_MODERATE;
                } else if (mLteAsu >= 0) {
                    asuLevel = SIGNAL_STRENGTH_POOR;
                } else {
                    asuLevel = SIGNAL_STRENGTH_NONE_OR_UNKNOWN;
                }
                rssiIconLevel = asuLevel;
            }
        }

        return rssiIconLevel;
    }

    /**
     * get the GSM signal strength in dbm
     */
    public int getGsmDbm() {
        int dBm;
        int gsmDbm = getGsmSignalStrength();
        int asu = (gsmDbm == 99 ? -1 : gsmDbm);
        if (asu != -1) {
            dBm = -113 + 2 * asu;
        } else {
            dBm = -1;
        }
        return dBm;
    }

    public boolean isGsm() {
        return isGsm;
    }
}
