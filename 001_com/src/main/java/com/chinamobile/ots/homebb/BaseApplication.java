package com.chinamobile.ots.homebb;

import android.app.Application;

/**
 * The app's Application (named in the manifest). WelcomeActivity casts to it and calls
 * initAnalytics() just before it sets the SDK state listener.
 */
public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Starts the SDK; its onInit reaches the listener WelcomeActivity sets right after this call.
     */
    public void initAnalytics() {
    }
}
