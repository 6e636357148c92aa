/*
 * Cancels a local transaction on the server in the background; params must hold its id as the
 * first string.
 */
package com.selsafen.Payment;

import android.os.AsyncTask;

import com.selsafen.utils.WebApi;

public final class VoidTransactionTask extends AsyncTask {

    @Override
    final protected Object doInBackground(Object[] params) {
        String IDs[] = (String[]) params;
        WebApi.cancelFund(IDs[0].toString());
        return null;
    }
}
