/*
 * Resets and starts the activity's callTimer chronometer.
 */
package com.selsafen.ui2;

import android.os.SystemClock;

/**
 * Starts the call timer from zero; CallLandingActivity posts it to the UI thread when the call
 * is confirmed.
 */
final class ChronometerStarter implements Runnable {
    final CallLandingActivity activity;

    ChronometerStarter(CallLandingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Setting the base to the current elapsed time makes the display start at zero; without it
        // the timer would count from an earlier base.
        this.activity.callTimer.setBase(SystemClock.elapsedRealtime());
        this.activity.callTimer.start();
    }
}
