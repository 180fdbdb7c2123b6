package com.zenlalio.android.modemservice;

/**
 * STAND-IN for the vendor ROM's phone properties: reports a single-card phone.
 */
public class CPPhoneProperties {
    public static int isSignalOrDualPhone() {
        return 1;
    }
}
