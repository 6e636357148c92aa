/*
 * Fetches the account balance off the UI thread through WebApi.fetchBalance, then on the UI thread
 * writes the same string to the dialpad's balanceTxt view and to MainActivity's navigation balance
 * view; only the navigation update sits in a try, so a failure there is just printed.
 */
package com.selsafen.ui2.dialpad;

import android.os.AsyncTask;
import android.widget.TextView;

import com.dialer.callcom.app.R;
import com.selsafen.ui2.MainActivity;
import com.selsafen.ui2.generic.AppConfig;
import com.selsafen.utils.WebApi;

final class BalanceTask extends AsyncTask {
    private final DialpadFragment dialpad;

    BalanceTask(final DialpadFragment dialpad) {
        this.dialpad = dialpad;
    }

    @Override
    protected final Object doInBackground(final Object[] passing) {
        return WebApi.fetchBalance();
    }

    @Override
    protected final void onPostExecute(final Object amount) {
        final String amnt = (String)amount;
        ((TextView)AppConfig.dialpadView.findViewById(R.id.balanceTxt)).setText(amnt);

        try {
            ((TextView)MainActivity.instance.findViewById(R.id.balance_amount_navigation)).setText(amnt);
        }
        catch (Exception e) {e.printStackTrace();}
    }
}
