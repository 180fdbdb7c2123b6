/*
 * Stop callback given to the auto engine on shutdown; it only logs that the tests stopped.
 */
package com.chinamobile.ots.core;

import com.chinamobile.ots.g.autoengine.AutoEngineController;
import com.chinamobile.ots.util.jlog.OTSLog;

class TestStopListener implements AutoEngineController.StopCallback {

    TestStopListener() {
    }

    @Override
    public void onStopped() {
        OTSLog.e("", "111----BasicAndServiceTestStopListener onStop");
    }

}
