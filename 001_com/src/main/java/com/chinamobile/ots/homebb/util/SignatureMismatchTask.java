package com.chinamobile.ots.homebb.util;

/**
 * Started by MiscUtils.checkSignature when the app's signing certificate is not the expected one:
 * records the mismatch in the error log and ends the app's process.
 */
class SignatureMismatchTask extends Thread {

    @Override
    public void run() {
        MiscUtils.writeLog("signature mismatch");
        // The log is written first, because killing the process ends every thread of the app.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
