/*
 * Hands control back to StartActivity.enterMain; FetchSipDetailsRunnable posts it after the
 * details are stored.
 */
package com.selsafen.ui2;

/**
 * Runs on the UI thread once the SIP details are kept: enters the main screen.
 */
final class EnterMainRunnable implements Runnable {
    final StartActivity activity;

    EnterMainRunnable(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.enterMain();
    }
}
