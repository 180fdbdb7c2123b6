/*
 * Reads SIM and subscriber details from the TelephonyManager system service and turns them into
 * display strings. The methods that take a Context return a fallback ("", "N/A" or "no roaming")
 * when it is null, except getIMSI, which returns null. getOperatorInfo sorts the subscriber ID by
 * its first five digits, and getSIMType builds on that label together with the network type from
 * NetworkUtil. getMCCByIMSI and getMNCByIMSI only cut substrings from an IMSI the caller passes
 * in.
 */
package com.chinamobile.ots.util.common;

import android.content.Context;
import android.telephony.TelephonyManager;

public class SIMUtil
{

    public static String getIMSI(Context mContext)
    {
        String imsi = null;

        if (null != mContext)
        {
            TelephonyManager telephonyManager = (TelephonyManager) mContext
                    .getSystemService(Context.TELEPHONY_SERVICE);

            // getSubscriberId is called twice; a null ID is reported as "N/A".
            if (telephonyManager.getSubscriberId() == null)
            {
                imsi = "N/A";
            }
            else
            {
                imsi = telephonyManager.getSubscriberId();
            }
        }

        return imsi;
    }

    public static String getMCCByIMSI(String imsi, String mcc)
    {
        // mcc is a fallback returned unchanged unless imsi has at least 13 characters; then its
        // first three characters replace it, e.g. "460001234567890" gives "460".
        if (null != imsi && imsi.length() >= 13)
        {
            try
            {
                mcc = imsi.substring(0, 3);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return mcc;
    }

    public static String getMNCByIMSI(String imsi, String mnc)
    {
        // Same length rule as getMCCByIMSI; the characters at index 3 and 4 replace mnc, so
        // "460001234567890" gives "00".
        if (null != imsi && imsi.length() >= 13)
        {
            try
            {
                mnc = imsi.substring(3, 5);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        return mnc;
    }

    public static String getNetworkRoamingInfo(Context mContext)
    {
        String roaming = "no roaming";

        // A null Context also yields "no roaming", which looks the same as a device that is not
        // roaming.
        if (null != mContext)
        {
            TelephonyManager telephonyManager = (TelephonyManager) mContext
                    .getSystemService(Context.TELEPHONY_SERVICE);

            if (false == telephonyManager.isNetworkRoaming())
            {
                roaming = "no roaming";
            }
            else
            {
                roaming = "roaming";
            }

        }

        return roaming;
    }

    public static String getOperatorInfo(Context mContext)
    {
        String operator = "N/A";

        if (null != mContext)
        {
            TelephonyManager telephonyManager = (TelephonyManager) mContext
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String info = telephonyManager.getSubscriberId();

            // The first five digits of the subscriber ID pick a label, grouped by the three-letter
            // tag in the label; a prefix no branch lists keeps "N/A". Inside a group at most one
            // startsWith can match, because the five-digit prefixes differ.
            if (null != info)
            {
                if (info.startsWith("46000") || info.startsWith("46002")
                        || (info.startsWith("46007")))
                {
                    operator = "N/A";
                    if ((info.startsWith("46000")))
                    {
                        operator = "CMCC(00)";
                    }
                    if ((info.startsWith("46002")))
                    {
                        operator = "CMCC(02)";
                    }
                    if ((info.startsWith("46007")))
                    {
                        operator = "CMCC(07)";
                    }
                }
                else if (info.startsWith("46001") || info.startsWith("46006"))
                {
                    operator = "N/A";
                    if ((info.startsWith("46001")))
                    {
                        operator = "CUCC(01)";
                    }
                    if ((info.startsWith("46006")))
                    {
                        operator = "CUCC(06)";
                    }
                }
                else if (info.startsWith("46003") || info.startsWith("46005"))
                {
                    operator = "N/A";
                    if ((info.startsWith("46003")))
                    {
                        operator = "CTCC(03)";
                    }
                    if ((info.startsWith("46005")))
                    {
                        operator = "CTCC(05)";
                    }
                }
                else if (info.startsWith("46020"))
                {
                    operator = "--(20)";
                }
                else if (info.startsWith("41004"))
                {
                    operator = "ZONG CMPAK(04)";
                }
			}
			else {
				operator = "N/A";
			}

		}
		return operator;
	}

	public static String getSIMType(Context mContext) {
		String simType = "";

		if (null != mContext) {
			// getOperatorInfo runs up to three times, reading the subscriber ID again each time.
			// Labels from its first prefix group give "SIM" and from its third group "UIM"; the
			// second group depends on NetworkUtil reporting "2G" ("SIM") or "3G" ("USIM"), and
			// anything else gives "".
			if (SIMUtil.getOperatorInfo(mContext).contains("CMCC")) {
				simType = "SIM";
			}
			else if (SIMUtil.getOperatorInfo(mContext).contains("CUCC")) {
				if ("2G".equals(NetworkUtil
						.getCurrentConnectedNetworkType(mContext))) {
					simType = "SIM";
				} else if ("3G".equals(NetworkUtil
						.getCurrentConnectedNetworkType(mContext))) {
					simType = "USIM";
				} else {
					simType = "";
				}
			}
			else if (SIMUtil.getOperatorInfo(mContext).contains("CTCC")) {
				simType = "UIM";
			} else {
				simType = "";
			}
		} else {
			simType = "";
		}

		return simType;
	}

	/**
	 * 获取SIM卡的序列号
	 * 
	 * @param mContext
	 * @return
	 */
	public static String getSimSerialNumber(Context mContext)
	{
		String serialNumber = "";

		if (null != mContext) {
			TelephonyManager telephonyManager = (TelephonyManager) mContext
					.getSystemService(Context.TELEPHONY_SERVICE);

			// Null and empty serial numbers both become "N/A"; the getter may be called up to
			// three times.
			if (null == telephonyManager.getSimSerialNumber() || ""
					.equals(telephonyManager.getSimSerialNumber())) {
				serialNumber = "N/A";
			}
			else {
				serialNumber = telephonyManager.getSimSerialNumber();
			}
		}

		return serialNumber;
	}

	public static String getSIMStandard(Context mContext) {
		String SIMStandard = "";

		if (null != mContext) {
			TelephonyManager telephonyManager = (TelephonyManager) mContext
					.getSystemService(Context.TELEPHONY_SERVICE);

			// A phone type with no case here leaves the result as "".
			switch (telephonyManager.getPhoneType()) {
				case TelephonyManager.PHONE_TYPE_CDMA:
					SIMStandard = "CDMA";
					break;

				case TelephonyManager.PHONE_TYPE_GSM:
					SIMStandard = "GSM";
					break;

				case TelephonyManager.PHONE_TYPE_NONE:
					SIMStandard = "none";
					break;

				case TelephonyManager.PHONE_TYPE_SIP:
					SIMStandard = "SIP";
					break;
			}
		}

		return SIMStandard;
	}

	public static String getSIMStatus(Context mContext) {
		String SIMStatus = "";

		if (null != mContext) {
			TelephonyManager telephonyManager = (TelephonyManager) mContext
					.getSystemService(Context.TELEPHONY_SERVICE);

			// Any SIM state not listed maps to "--", which tells it apart from the "" returned for
			// a null Context.
			switch (telephonyManager.getSimState()) {
				case TelephonyManager.SIM_STATE_ABSENT:
					SIMStatus = "ABSENT";
					break;

				case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
					SIMStatus = "NETWORK_LOCKED";
					break;

				case TelephonyManager.SIM_STATE_PIN_REQUIRED:
					SIMStatus = "PIN_REQUIRED";
					break;

				case TelephonyManager.SIM_STATE_PUK_REQUIRED:
					SIMStatus = "PUK_REQUIRED";
					break;

				case TelephonyManager.SIM_STATE_READY:
					SIMStatus = "READY";
					break;

				case TelephonyManager.SIM_STATE_UNKNOWN:
					SIMStatus = "UNKNOWN";
					break;
				default:
					SIMStatus = "--";
			}
		}

		return SIMStatus;
	}

}
