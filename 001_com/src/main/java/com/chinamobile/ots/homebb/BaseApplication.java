package com.chinamobile.ots.homebb;

import android.app.Application;

import com.chinamobile.ots.core.OTSSdk;
import com.chinamobile.ots.core.RegisterInfo;
import com.chinamobile.ots.homebb.util.LocationHelper;

/**
 * The app's Application (named in the manifest). WelcomeActivity casts to it and calls
 * initAnalytics() just before it sets the SDK state listener.
 */
public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        // super.onCreate runs first, before any app setup.
        super.onCreate();
        // WelcomeActivity starts the location client; its fixes are saved and sent with the user info.
        LocationHelper.getInstance().init(this);
        // Kept in this order: init gets the Application before registerListener is called.
        LocationHelper.getInstance().registerListener();
    }

    /**
     * Starts the SDK (on a new thread when called on the main thread); its onInit reaches the
     * listener WelcomeActivity sets right after this call.
     */
    public void initAnalytics() {
        // A new RegisterInfo with nothing set on it.
        OTSSdk.initialize(this, new RegisterInfo());
    }
}
