/*
 * Fetches the account balance off the UI thread through WebApi and shows the returned string in
 * the recharge screen's balance view. The view is looked up on the static
 * RechargeAccount.instance, not on the owner field.
 */
package com.selsafen.Payment;

import android.os.AsyncTask;
import android.widget.TextView;

import com.dialer.callcom.app.R;
import com.selsafen.ui2.generic.AppConfig;
import com.selsafen.utils.WebApi;

final class BalanceTask extends AsyncTask {

    final RechargeAccount owner;

    BalanceTask(RechargeAccount activity) {
        super();
        owner = activity;
    }

    @Override
    final protected Object doInBackground(Object[] params) {
        return WebApi.fetchBalance();
    }

    @Override
    final protected void onPostExecute(Object obj) {
        String balance = (String) obj;
        try {
            TextView balanceView = (TextView) RechargeAccount.instance.findViewById(R.id.recharge_balance);
            balanceView.setText(balance);
        } catch (Exception e) {
            if (AppConfig.debugLogging) {
                e.printStackTrace();
            }
        }
    }
}
