/*
 * Asks the server for a new transaction id in the background and stores it in PaymentProcessor. On
 * the UI thread it then either continues to processPayment or, for id 0, only dismisses the
 * progress dialog.
 */
package com.selsafen.Payment;

import android.os.AsyncTask;

import com.selsafen.utils.WebApi;

public final class TransactionIdTask extends AsyncTask {

    @Override
    final protected Object doInBackground(Object[] params) {
        PaymentProcessor.transactionId = WebApi.initiateFund();
        return PaymentProcessor.transactionId;
    }

    @Override
    final protected void onPostExecute(Object obj) {
        int tnxId = (Integer) obj;
        if (tnxId == 0) {
            if (PaymentProcessor.progressDialog.isShowing()) {
                PaymentProcessor.progressDialog.dismiss();
            }
        } else {
            PaymentProcessor.processPayment();
        }

    }
}
