/*
 * Wraps the native SIP user agent behind a bound service. A client binds, gets the instance
 * through LocalBinder, and calls init_lib once to hand the stack a callback and start it. It then
 * registers an account and places or controls calls through the static fenvovanUA calls. Stack
 * events arrive on StackCallback, which sendStatus turns into app-only broadcasts carrying from,
 * callStatus, statusCode and data extras. Start failures are never thrown; they are left in
 * AppConfig for the caller to read.
 */
package com.fenvovan.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import com.fenvovan.stack.StackAppCallback;
import com.fenvovan.stack.fenvovanUA;
import com.selsafen.profile.UserProfile;
import com.selsafen.ui2.generic.AppConfig;

/**
 * Bound service that owns the SIP stack. The stack's callbacks come back as ACTION_SIP_STATUS
 * broadcasts to this app, which SipStatusReceiver reads.
 */
public class SipEngineService extends Service {
    /**
     * Receivers must filter on this exact action string; MainActivity registers for it with the
     * same constant.
     */
    public static final String ACTION_SIP_STATUS = "com.selsafen.SIP_STATUS";

    // Any local interface; the stack picks its own SIP port.
    private static final String LOCAL_ADDRESS = "0.0.0.0";
    private static final int STACK_PORT = 0;

    /**
     * One binder per service, so every client that binds gets the same service object back.
     */
    private final IBinder binder = new LocalBinder();
    /**
     * Kept in a field so the callback object handed to the stack stays referenced by the service
     * while it lives.
     */
    private StackAppCallback stackCallback;

    public class LocalBinder extends Binder {
        public SipEngineService getService() {
            return SipEngineService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Starts the stack. A failure is kept in AppConfig.hasStartError and startErrorMessage.
     */
    public void init_lib() {
        try {
            // Set before stackStart, so the stack already has its callback from the moment it
            // runs.
            stackCallback = new StackCallback();
            fenvovanUA.setCallbackObject(stackCallback);
            int result = fenvovanUA.stackStart(LOCAL_ADDRESS, STACK_PORT);
            // Any non-zero result counts as failure and its number goes into the message, for
            // example a result of -1 gives "SIP stack failed to start (-1)".
            if (result != 0) {
                AppConfig.hasStartError = true;
                AppConfig.startErrorMessage = "SIP stack failed to start (" + result + ")";
            }
        } catch (UnsatisfiedLinkError e) {
            AppConfig.hasStartError = true;
            AppConfig.startErrorMessage = "SIP stack not available: " + e.getMessage();
        }
    }

    /**
     * The username is the account key that makeCall names.
     */
    public int registerAccount(UserProfile profile) {
        // With outbound set, outboundHost becomes the proxy; otherwise the plain host is used.
        String proxy = profile.outbound ? profile.outboundHost : profile.host;
        // The last argument reuses userName, the same value makeCall later reads back from the
        // preferences under usernameKey to pick the account.
        return fenvovanUA.registerAccount(profile.userName, profile.password, proxy, profile.realm, profile.userName);
    }

    public int unRegister() {
        return fenvovanUA.unRegisterAccount();
    }

    public void makeCall(String number, Context context) {
        // With no stored username the account is an empty string, which still goes to the stack.
        String account = PreferenceManager.getDefaultSharedPreferences(context).getString(AppConfig.usernameKey, "");
        fenvovanUA.makeCall(number, account);
    }

    public int isActiveCall() {
        return fenvovanUA.is_active_call();
    }

    public void hangup() {
        fenvovanUA.hangupCall();
    }

    public void mute() {
        fenvovanUA.mute(true);
    }

    public void unMute() {
        fenvovanUA.mute(false);
    }

    /**
     * from tags the source as REG or CALL; registration events carry -1 in callStatus.
     */
    private void sendStatus(String from, int callStatus, int statusCode, String data) {
        if (AppConfig.debugLogging) {
            Log.e("SipEngineService", from + " " + callStatus + " " + statusCode + " " + data);
        }
        Intent intent = new Intent(ACTION_SIP_STATUS);
        // setPackage keeps the broadcast inside this app, so only this package's receivers get it.
        intent.setPackage(getPackageName());
        intent.putExtra("from", from);
        intent.putExtra("callStatus", callStatus);
        intent.putExtra("statusCode", statusCode);
        intent.putExtra("data", data);
        sendBroadcast(intent);
    }

    private final class StackCallback extends StackAppCallback {
        @Override
        public void onRegCallback(int regId, int statusCode, String reason) {
            // A registration has no call state, so -1 fills callStatus and the SIP status code
            // travels in statusCode.
            sendStatus("REG", -1, statusCode, reason);
        }

        // A call event carries its invite state in both ints; states (0-6) never meet the
        // registration codes that SipStatusReceiver hands to handleStatusCode.
        @Override
        public void onCallCallback(int callId, int state, String reason) {
            sendStatus("CALL", state, state, reason);
        }
    }
}
