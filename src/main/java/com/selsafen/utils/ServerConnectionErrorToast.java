/*
 * Shows a long server-connection failure toast on RechargeAccount's context; WebApi posts it to
 * the UI thread with runOnUiThread.
 */
package com.selsafen.utils;

import android.widget.Toast;

import com.selsafen.Payment.RechargeAccount;

final class ServerConnectionErrorToast implements Runnable {
    
    public final void run() {

        Toast.makeText(RechargeAccount.instance.getApplicationContext(),"Please try after sometime. Problem with the server connection",Toast.LENGTH_LONG).show();

    }
}
