/*
 * Tells the user that the SIP details could not be fetched and closes StartActivity's shared wait
 * dialog. Unlike ServiceUnavailableRunnable, it holds the activity itself rather than a task.
 */
package com.selsafen.ui2;

import android.widget.Toast;

import com.dialer.callcom.app.R;

/**
 * Runs on the UI thread when the SIP details cannot be fetched.
 */
final class SipDetailsFailedRunnable implements Runnable {
    final StartActivity activity;

    SipDetailsFailedRunnable(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Toast.makeText(this.activity, R.string.login_sip_details_failed, Toast.LENGTH_LONG).show();
        // Null when no sign-up has opened the dialog yet.
        if (StartActivity.progressDialog != null) {
            StartActivity.progressDialog.dismiss();
        }
    }
}
