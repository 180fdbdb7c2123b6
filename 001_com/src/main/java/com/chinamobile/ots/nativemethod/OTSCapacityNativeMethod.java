/*
 * Binds JNI methods from the OTSCapacitySDK library, which is loaded once when the class
 * initializes, so the class cannot be used if that library fails to load.
 */
package com.chinamobile.ots.nativemethod;

public class OTSCapacityNativeMethod
{
    static {
        System.loadLibrary("OTSCapacitySDK");
    }

    /**
     * The port is passed as an int here, while startT takes its port as a string.
     */
    public native int startD(final String addrs, final int port, final int blockSize, final String index);
    
    /*
     * 停止d 
     */
    public native void stopD();
    
    public native String runD();
    
    public native String runT();
    
    public native int startT(final String protocol, final String addrs, final String port, final String index); 
    
    public native int stopT();
}
