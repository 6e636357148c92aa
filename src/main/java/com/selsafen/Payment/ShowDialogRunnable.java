/*
 * Shows the payment progress dialog over hostActivity and stores it in PaymentProcessor so later
 * steps can dismiss it.
 */
package com.selsafen.Payment;

import android.app.ProgressDialog;

final class ShowDialogRunnable implements Runnable {

    final public void run() {
        PaymentProcessor.progressDialog = ProgressDialog.show(PaymentProcessor.hostActivity, "Initiating Payment", "Loading...");
    }
}
