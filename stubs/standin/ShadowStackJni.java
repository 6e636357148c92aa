// Plain stand-in for the native SIP stack behind fenvovanUAJNI, as a Robolectric shadow of its
// static natives (registered in src/test/resources/robolectric.properties). Registration is
// answered from the accounts that ProviderServer issued (200, else 403); a call is reported as
// calling, then confirmed, and as disconnected when hung up. Each report goes, on the caller's
// thread, through the StackAppCallback the app set, the way the native side calls up. Only natives
// whose answer matters are shadowed; Robolectric answers every other one (mute, the callback's
// director plumbing) with a no-op, and the stand-in carries no audio.
package standin;

import com.fenvovan.stack.StackAppCallback;
import com.fenvovan.stack.fenvovanUAJNI;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(fenvovanUAJNI.class)
public class ShadowStackJni {
    // PJSIP invite states
    static final int CALLING = 1, CONFIRMED = 5, DISCONNECTED = 6;

    private static StackAppCallback callback;
    private static boolean started;
    private static long nextPointer = 1;
    private static int nextId = 0;
    private static int activeCall = -1;

    @Implementation
    protected static synchronized int stackStart(String localAddress, int stackPort) {
        started = true;
        return 0;
    }

    @Implementation
    protected static synchronized void setCallbackObject(long pointer, StackAppCallback stackAppCallback) {
        callback = stackAppCallback;
    }

    /**
     * Only username and password are checked; proxyList, realm and description are ignored, and
     * the answer arrives before this returns.
     */
    @Implementation
    protected static int registerAccount(String username, String password, String proxyList, String realm, String description) {
        int regId;
        synchronized (ShadowStackJni.class) {
            if (!started) {
                return -1;
            }
            regId = ++nextId;
        }
        if (ProviderServer.isIssued(username, password)) {
            report(regId, 200, "Registered", false);
        } else {
            report(regId, 403, "Forbidden", false);
        }
        return 0;
    }

    @Implementation
    protected static synchronized int unRegisterAccount() {
        return started ? 0 : -1;
    }

    /**
     * phoneNumber and accountKey are ignored, so any number connects, with no states between
     * calling and confirmed.
     */
    @Implementation
    protected static int makeCall(String phoneNumber, String accountKey) {
        int callId;
        synchronized (ShadowStackJni.class) {
            if (!started || activeCall != -1) {
                return -1;
            }
            callId = activeCall = ++nextId;
        }
        report(callId, CALLING, "connecting", true);
        report(callId, CONFIRMED, "connected", true);
        return 0;
    }

    @Implementation
    protected static synchronized int is_active_call() {
        return activeCall != -1 ? 1 : 0;
    }

    @Implementation
    protected static int hangupCall() {
        int callId;
        synchronized (ShadowStackJni.class) {
            callId = activeCall;
            activeCall = -1;
        }
        if (callId == -1) {
            return -1;
        }
        report(callId, DISCONNECTED, "Call Cleared", true);
        return 0;
    }

    // The stand-in carries no audio, so there is nothing to mute.
    private static void report(int id, int status, String reason, boolean call) {
        StackAppCallback target;
        synchronized (ShadowStackJni.class) {
            target = callback;
        }
        if (target == null) {
            return;
        }
        if (call) {
            fenvovanUAJNI.SwigDirector_StackAppCallback_onCallCallback(target, id, status, reason);
        } else {
            fenvovanUAJNI.SwigDirector_StackAppCallback_onRegCallback(target, id, status, reason);
        }
    }

    // SWIG director plumbing: the stand-in has no native objects, only handles.

    @Implementation
    protected static synchronized long new_StackAppCallback() {
        return nextPointer++;
    }

    /** Between tests: no call carries over; the started stack and the app's callback stay, as the app's own static state does. */
    @Resetter
    public static synchronized void reset() {
        activeCall = -1;
    }
}
