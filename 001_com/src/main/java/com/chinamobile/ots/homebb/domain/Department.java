package com.chinamobile.ots.homebb.domain;

/**
 * A department as the licence-organisation service lists it (Gson target).
 */
public class Department {
    /**
     * Gson fills these by field name, so they must match the service's JSON keys.
     */
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
