/*
 * Called when the SIP engine service binds. It stores the service in AppConfig, initializes its
 * library once, and signs straight in when auto login is set and a user name is stored.
 */
package com.selsafen.ui2;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.fenvovan.service.SipEngineService;
import com.selsafen.ui2.generic.AppConfig;

final class SipServiceConnection implements ServiceConnection {
    final StartActivity activity;

    SipServiceConnection(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        // The cast to LocalBinder only works when the service runs in this same process.
        AppConfig.sipService = ((SipEngineService.LocalBinder) service).getService();
        if (AppConfig.debugLogging) {
            Log.e("onservice connected", "onservice connected");
        }
        try {
            StartActivity startActivity = this.activity;
            // The static flag stops a second init_lib call on later bindings.
            if (!AppConfig.sipLibInitialized) {
                AppConfig.sipService.init_lib();
                AppConfig.sipLibInitialized = true;
            }
            // A null, empty or blank user name skips the automatic sign-in.
            if (startActivity.autoLogin && startActivity.userName != null && !startActivity.userName.trim().equals("")) {
                try {
                    startActivity.enterMain();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (UnsatisfiedLinkError e) {
            // Reached when native code cannot be linked. UnsatisfiedLinkError is an Error, so the
            // Exception catch below would not take it.
            if (AppConfig.debugLogging) {
                Log.e("UnsatisfiedLinkError", e.getMessage());
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
    }
}
