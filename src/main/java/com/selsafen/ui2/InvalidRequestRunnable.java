/*
 * Shows a long toast naming the server's code and closes the sign-up progress dialog shared
 * through StartActivity.
 */
package com.selsafen.ui2;

import android.widget.Toast;

import com.dialer.callcom.app.R;

/**
 * Runs on the UI thread when the server answers the sign-up with a code other than 200 or 409.
 */
final class InvalidRequestRunnable implements Runnable {
    final SubscriberRegisterTask task;
    final String code;

    InvalidRequestRunnable(SubscriberRegisterTask task, String code) {
        this.task = task;
        this.code = code;
    }

    @Override
    public final void run() {
        // code fills the placeholder of login_invalid_request, so the user sees the server's
        // answer.
        Toast.makeText(this.task.activity, this.task.activity.getString(R.string.login_invalid_request, this.code), Toast.LENGTH_LONG).show();
        // progressDialog is a static field of StartActivity and may never have been made, hence
        // the null check.
        if (StartActivity.progressDialog != null) {
            StartActivity.progressDialog.dismiss();
        }
    }
}
