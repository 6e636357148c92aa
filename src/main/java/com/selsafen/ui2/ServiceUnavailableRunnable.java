/*
 * Shows the service-unavailable message on the sign-up task's activity, then closes the wait
 * dialog that StartActivity keeps in a static field, if one is open.
 */
package com.selsafen.ui2;

import android.widget.Toast;

import com.dialer.callcom.app.R;

/**
 * Runs on the UI thread when the sign-up request fails or its answer cannot be read.
 */
final class ServiceUnavailableRunnable implements Runnable {
    final SubscriberRegisterTask task;

    ServiceUnavailableRunnable(SubscriberRegisterTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        Toast.makeText(this.task.activity, R.string.login_service_unavailable, Toast.LENGTH_LONG).show();
        // The dialog is static and shared with StartActivity, so it is null when no sign-up has
        // opened it.
        if (StartActivity.progressDialog != null) {
            StartActivity.progressDialog.dismiss();
        }
    }
}
