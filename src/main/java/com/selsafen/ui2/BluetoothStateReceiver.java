package com.selsafen.ui2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.selsafen.ui2.generic.AppConfig;

/**
 * Only logs ACL connect and disconnect broadcasts, and only with debug logging on; no call or audio
 * state is changed here.
 */
final class BluetoothStateReceiver extends BroadcastReceiver {
    final CallLandingActivity activity;

    BluetoothStateReceiver(CallLandingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("android.bluetooth.device.action.ACL_CONNECTED".equals(action)) {
            if (AppConfig.debugLogging) {
                Log.e("Broadcast bluetooth", "connected.................");
            }
        } else if ("android.bluetooth.device.action.ACL_DISCONNECTED".equals(action) && AppConfig.debugLogging) {
            Log.e("Broadcast bluetooth", "disconnected.................");
        }
    }
}
