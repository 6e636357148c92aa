/*
 * Confirms a charge to the server in the background; params hold the gateway transaction id, then
 * the local id.
 */
package com.selsafen.Payment;

import android.os.AsyncTask;

import com.selsafen.utils.WebApi;

public final class SaveTransactionTask extends AsyncTask {

    @Override
    final protected Object doInBackground(Object[] params) {
        String IDs[] = (String[]) params;
        WebApi.confirmFund(IDs[0].toString(), IDs[1].toString());
        return null;
    }
}
