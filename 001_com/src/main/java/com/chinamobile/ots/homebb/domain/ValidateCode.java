package com.chinamobile.ots.homebb.domain;

/**
 * The licence-organisation service's answer to a code check: isvalid 0 = valid, 1 = wrong (Gson target).
 */
public class ValidateCode {
    /**
     * When the key is missing, isvalid stays 0, which reads as valid.
     */
    private int isvalid;

    public int getIsvalid() {
        return isvalid;
    }
}
