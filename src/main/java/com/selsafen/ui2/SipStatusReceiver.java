/*
 * Turns SIP status broadcasts into updates on the main screen. Each broadcast carries a source in
 * from, a status code, a call status and a text. The code picks an error handler or a status line,
 * a successful registration shows Registered, and call events go to the call screen.
 */
package com.selsafen.ui2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.selsafen.ui2.generic.AppConfig;

final class SipStatusReceiver extends BroadcastReceiver {
    final MainActivity activity;

    SipStatusReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (AppConfig.debugLogging) {
            Log.e("main BroadcastReceiver", "----------->" + intent.getStringExtra("from"));
        }
        // Broadcasts without a from extra are ignored entirely.
        if (intent.getStringExtra("from") != null) {
            // Missing numeric extras default to -1, which lands in the default branch and shows
            // data.
            int callStatus = intent.getIntExtra("callStatus", -1);
            int statusCode = intent.getIntExtra("statusCode", -1);
            String data = intent.getStringExtra("data");
            String from = intent.getStringExtra("from");
            if (AppConfig.debugLogging) {
                Log.e("main BroadcastReceiver", from + "------->" + statusCode + "--------->" + callStatus + "------>" + data);
            }
            // Codes 403, 500, 522 and 2006 are handled only for the REG source, while 520 and 521
            // are handled for any source. One of these listed codes from another source shows
            // nothing.
            switch (statusCode) {
                case 403:
                    if (from != null && from.equals("REG")) {
                        MainActivity.handleStatusCode(this.activity, 403);
                    }
                    break;
                case 500:
                    if (from != null && from.equals("REG")) {
                        MainActivity.handleStatusCode(this.activity, 500);
                    }
                    break;
                case 520:
                    MainActivity.handleStatusCode(this.activity, 520);
                    break;
                case 521:
                    MainActivity.handleStatusCode(this.activity, 521);
                    break;
                case 522:
                    if (from != null && from.equals("REG")) {
                        MainActivity.handleStatusCode(this.activity, 522);
                    }
                    break;
                case 2006:
                    if (from != null && from.equals("REG")) {
                        MainActivity.handleStatusCode(this.activity, 2006);
                    }
                    break;
                default:
                    this.activity.statusScreen.showStatus(data);
                    break;
            }
            // A REG 200 first shows data through the default branch, then Registered replaces it,
            // but only while isActiveCall() returns 0.
            if (AppConfig.sipService.isActiveCall() == 0 && from != null && from.equals("REG") && statusCode == 200) {
                AppConfig.pendingRegistration = false;
                this.activity.statusScreen.showStatus("Registered");
            }
            // CALL events are passed on whatever the status code, but only while
            // inCallActive.
            if (from != null && from.equals("CALL") && AppConfig.inCallActive) {
                this.activity.callScreen.onCallStateChanged(callStatus, data);
            }
        }
    }
}
