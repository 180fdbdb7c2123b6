/*
 * Wakes the screen and lifts the keyguard through two static handles shared by every caller, so
 * acquire and release act on one process-wide state. acquire replaces any earlier wake lock and
 * reuses the keyguard lock. release undoes both and clears the handles, after which acquire builds
 * fresh ones.
 */
package com.chinamobile.ots.util.common;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;
import android.util.Log;

/**
 * 点亮屏幕并解除锁屏
 */
public class AlertWakeLock {
    private static PowerManager.WakeLock wakeLock = null;

    private static KeyguardManager.KeyguardLock keyguardLock = null;

    private static String logTag = "AlertWakeLock";

    public static void acquire(Context parent) {
        Log.v(logTag, "Acquiring wake lock");

        // Releasing the previous lock first keeps repeated acquire calls from leaving extra locks
        // held.
        if (wakeLock != null) {
            try {
                wakeLock.release();
            } catch (Exception e) {

            }
        }
        if (parent != null) {
            PowerManager pm = (PowerManager) parent.getSystemService(Context.POWER_SERVICE);
            // Flags: keep the screen bright, turn it on when acquired, and keep it on briefly
            // after release.
            wakeLock = pm.newWakeLock((PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                    | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE),
                    logTag);
            try {
                // Missing-permission exceptions are swallowed, so acquire never reports failure.
                wakeLock.acquire();
            } catch (SecurityException e) {

            }

            KeyguardManager km = (KeyguardManager) parent.getSystemService(Context.KEYGUARD_SERVICE);
            // The keyguard lock is kept so release() can re-enable the keyguard.
            if (keyguardLock == null) {
                keyguardLock = km.newKeyguardLock("");
            }

            try {
                keyguardLock.disableKeyguard();

            } catch (SecurityException e) {

            }
        }
    }

    public static void release() {
        Log.v(logTag, "Releasing wake lock");
        if (wakeLock != null) {
            try {
                wakeLock.release();
            } catch (Exception e) {

            }
            wakeLock = null;
        }
        if (keyguardLock != null) {
            try {
                keyguardLock.reenableKeyguard();
            } catch (SecurityException e) {

            }
            keyguardLock = null;
        }
    }
}
