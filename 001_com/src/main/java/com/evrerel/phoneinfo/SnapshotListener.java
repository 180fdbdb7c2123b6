/*
 * Callback that receives each snapshot assembled by PhoneInfoCollector.
 */
package com.evrerel.phoneinfo;

public interface SnapshotListener {
    public void onSnapshotReady(PhoneInfoSnapshot snapshot);
}
