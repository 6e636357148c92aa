/*
 * Holds a proximity wake lock for as long as the service exists: it is acquired once in onCreate
 * and released in onDestroy. onBind returns null, so the service runs only through start and stop.
 */
package com.selsafen.utils;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;

/**
 * Started with a call and stopped at its end: while it runs, the proximity wake lock turns the
 * screen off when the phone is held to the ear.
 */
public class ProximityService extends Service {

    PowerManager.WakeLock proximityLock;

    @Override
    public void onCreate() {
        super.onCreate();
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        proximityLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "selsafen:proximity");
        // Acquired without a timeout, so the lock stays held until onDestroy releases it.
        proximityLock.acquire();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // Releasing a lock that is not held throws, so the release is guarded.
        if (proximityLock.isHeld())
            proximityLock.release();
        super.onDestroy();
    }
}
