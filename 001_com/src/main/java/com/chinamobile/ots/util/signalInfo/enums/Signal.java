package com.chinamobile.ots.util.signalInfo.enums;

/**
 * The signal readings in the order SignalStrength.toString() gives them; value is that position,
 * best/worst bound the percentage, norm is added before scaling and fudged marks readings that may
 * be boosted (the same table as com.evrerel.signal.model.SignalMetrics).
 */
public enum Signal implements SignalEnumMethods {
	/**
	 * Declaration order must match value 0 to 14, because SignalArrayWrapper sizes its array by
	 * values().length and SignalInfo lists readings in this order.
	 */
	GSM_SIG_STRENGTH(NetworkType.GSM, 0, 0, 0, 0, 31),
	GSM_BIT_ERROR(NetworkType.GSM, 1, 0, 0, 7, 0),
	CDMA_RSSI(NetworkType.CDMA, 2, -40, 1, 80, 0),
	CDMA_ECIO(NetworkType.CDMA, 3, 0, 1, 16, 0),
	EVDO_RSSI(NetworkType.CDMA, 4, -40, 1, 80, 0),
	EVDO_ECIO(NetworkType.CDMA, 5, 0, 1, 16, 0),
	EVDO_SNR(NetworkType.CDMA, 6, 0, 0, 0, 8),
	LTE_SIG_STRENGTH(NetworkType.LTE, 7, 0, 0, 0, 31),
	LTE_RSRP(NetworkType.LTE, 8, -44, 1, 76, 0),
	LTE_RSRQ(NetworkType.LTE, 9, -3, 0, 17, 0),
	LTE_SNR(NetworkType.LTE, 10, 20, 0, 0, 50),
	LTE_CQI(NetworkType.LTE, 11, 0, 0, 0, 15),
	LTE_RSSI(NetworkType.LTE, 12, -40, 0, 80, 0),
	/**
	 * GsmInfo derives GSM_RSSI from GSM_SIG_STRENGTH and overwrites any value given for it.
	 */
	GSM_RSSI(NetworkType.GSM, 13, -51, 1, 62, 0),
	GSM_ECIO(NetworkType.GSM, 14, 0, 1, 16, 0);

	private final NetworkType type;
	private final int value;
	private final int norm;
	private final int fudged;
	private final int worst;
	private final int best;

	/**
	 * When best is greater than worst, a higher reading is better; otherwise lower is better, as
	 * toPercent reads it.
	 */
	Signal(NetworkType type, int value, int norm, int fudged, int worst, int best) {
		this.type = type;
		this.value = value;
		this.norm = norm;
		this.fudged = fudged;
		this.worst = worst;
		this.best = best;
	}

	public NetworkType type() {
		return type;
	}

	public int value() {
		return value;
	}

	public int norm() {
		return norm;
	}

	public int fudged() {
		return fudged;
	}

	public int worst() {
		return worst;
	}

	public int best() {
		return best;
	}
}
