package com.chinamobile.ots.module.init;

import android.content.Context;

import com.chinamobile.ots.util.common.ToastUtil;

/**
 * First step of the engine start: the engine's shared toast helper keeps the application context
 * (its first context is the one it keeps).
 */
public class EngineInitializer {

    public static void init(Context context) {
        // The application context rather than the caller's, so the kept helper outlives any
        // activity that calls init.
        ToastUtil.getInstance(context.getApplicationContext());
    }
}
