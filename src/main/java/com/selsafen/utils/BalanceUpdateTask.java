/*
 * Fetches the account balance on a background thread through WebApi.fetchBalance, then on the UI
 * thread writes the returned text into balance views on three statically held screens.
 */
package com.selsafen.utils;

import android.os.AsyncTask;
import android.widget.TextView;

import com.dialer.callcom.app.R;
import com.selsafen.Payment.RechargeAccount;
import com.selsafen.ui2.MainActivity;
import com.selsafen.ui2.generic.AppConfig;

final class BalanceUpdateTask extends AsyncTask<Object, Object, String> {

    
    public final String doInBackground(Object[] params) {

        return WebApi.fetchBalance();

    }

    
    public final void onPostExecute(String balance) {
        // The views are set in order under one catch, so if an earlier screen instance is null the
        // later views keep their old text.
        try {
            ((TextView)AppConfig.balanceActivity.findViewById(R.id.balanceTxt)).setText(balance);
            ((TextView)RechargeAccount.instance.findViewById(R.id.recharge_balance)).setText(balance);
            ((TextView)MainActivity.instance.findViewById(R.id.balance_amount_navigation)).setText(balance);
        }catch(Exception e){
            e.printStackTrace();
        }
        
    }


}
