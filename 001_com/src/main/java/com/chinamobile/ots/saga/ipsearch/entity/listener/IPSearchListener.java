/*
 * Receives the outcome of an IP search, either as a failure message or as a response object.
 */
package com.chinamobile.ots.saga.ipsearch.entity.listener;

import com.chinamobile.ots.saga.ipsearch.entity.IpSearchResponse;

public interface IPSearchListener {
    void onFailure(String msg);

    void onSuccess(IpSearchResponse response);
}
