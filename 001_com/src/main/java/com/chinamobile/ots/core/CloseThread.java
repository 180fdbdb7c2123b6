/*
 * Thread whose run shuts the SDK down through OTSSdk.close.
 */
package com.chinamobile.ots.core;

class CloseThread extends Thread {

    @Override
    public void run() {
        OTSSdk.close();
    }

}
