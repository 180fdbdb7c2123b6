/*
 * Shared constants for the service protocol: message what codes, reply sub-codes in arg1, Bundle
 * keys, and the service type codes with their intent actions.
 */
package com.chinamobile.ots.engine.auto.servicetest;

public class ServiceTestConnectionValue {
    /**
     * what codes sent to the service when binding and when unbinding.
     */
    public static final int SERVICE_PARTY_BIND = 65;
    public static final int SERVICE_PARTY_UNBIND = 66;
    /**
     * The what of every reply; arg1 holds one of the next three values.
     */
    public static final int SERVICE_PARTY_CAPACITYINVOKE_RES = 0x143;
    public static final int SERVICE_PARTY_CAPACITYINVOKE_ONPREEXECUTION_RES = 0x144;
    public static final int SERVICE_PARTY_CAPACITYINVOKE_ONEXECUTIONPROGRESS_RES = 0x145;
    public static final int SERVICE_PARTY_CAPACITYINVOKE_ONEXECUTIONFINISH_RES = 0x146;

    public static final int SERVICE_PARTY_CAPACITYINVOKE_INTERRUPT = 0x142;

    public static final int SERVICE_PARTY_CAPACITYINVOKE = 0x141;
    /**
     * Bundle keys: test data sent with the bind intent, and the pre-start, progress and finish
     * replies.
     */
    public static final String SERVICE_PARTY_CAPACITYINVOKE_TESTDATA_KEY = "0510";
    public static final String SERVICE_PARTY_CAPACITYINVOKE_EXECUTTION_PRESTART_KEY = "0507";
    public static final String SERVICE_PARTY_CAPACITYINVOKE_EXECUTTION_ONPROGRESS_KEY = "0508";
    public static final String SERVICE_PARTY_CAPACITYINVOKE_EXECUTTION_FINISH_KEY = "0509";
    /**
     * Function number in the pre-start list that starts a capture; 0x149 is 329.
     */
    public static final int SERVICE_PARTY_CAPACITYINVOKE_PCAP_KEY = 0x149;

    public static final int SERVICE_PARTY_START_OTSSERVICE = 0x81;
    public static final int SERVICE_PARTY_STOP_OTSSERVICE = 0x83;


    /**
     * serviceType values accepted by register; each one selects the action string below.
     */
    public static final int HE_VIDEO_CODE = 1;
    public static final int HE_FETION_CODE = 2;
    public static final int HE_COMIC_CODE = 3;
    public static final String HE_VIDEO_ACTION = "com.chinamobile.heshipin.ProxyService";
    public static final String HE_FETION_ACTION = "com.chinamobile.fetion.ProxyService";
    public static final String HE_COMIC_ACTION = "com.chinamobile.hecomic.ProxyService";
}
