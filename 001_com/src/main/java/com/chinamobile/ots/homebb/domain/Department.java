package com.chinamobile.ots.homebb.domain;

/**
 * A department as the licence-organisation service lists it (Gson target).
 */
public class Department {
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
