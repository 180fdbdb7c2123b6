/*
 * Prints IP look-up results to standard output; success reads result.local.ip, so a response with
 * no local object throws NullPointerException.
 */
package com.chinamobile.ots.saga.ipsearch.entity;

import com.chinamobile.ots.saga.ipsearch.entity.listener.IPSearchListener;

final class IpSearchLogListener implements IPSearchListener {

    @Override
    public final void onSuccess(IpSearchResponse result) {
        System.out.println("111---ipsearch-onSuccess->" + result.local.ip);
    }

    @Override
    public final void onFailure(String errorMsg) {
        System.out.println("111---ipsearch-onFailure->" + errorMsg);
    }

}
