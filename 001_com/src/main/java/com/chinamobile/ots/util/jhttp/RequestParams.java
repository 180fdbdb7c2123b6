package com.chinamobile.ots.util.jhttp;

/**
 * What a request carries: a text body, sent with POST and PUT.
 */
public class RequestParams {

    /**
     * Null means no body. Only POST and PUT send it.
     */
    private String body;

    public void put(String body) {
        this.body = body;
    }

    public String getBody() {
        return body;
    }
}
