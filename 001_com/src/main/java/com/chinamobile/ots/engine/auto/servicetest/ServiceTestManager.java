/*
 * Thin facade that creates one ServiceTestConnection and passes start and stop calls to its
 * register and unregister.
 */
package com.chinamobile.ots.engine.auto.servicetest;

import android.content.Context;

public class ServiceTestManager {

    private ServiceTestConnection connection = null;

    public ServiceTestManager(Context context) {
        connection = new ServiceTestConnection(context);
    }

    public void startServiceTest(String packageName, int serviceType, String[] testData) {
        connection.register(packageName, serviceType, testData);
    }

    public void stopServiceTest() {
        connection.unregister();
    }
}
