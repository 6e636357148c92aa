// Stand-in for the support library's LocalBroadcastManager: getInstance(Context) is the
// instance, sendBroadcast(Intent) sends. It hands on to the framework, sending the intent only to
// this app's own receivers (package-restricted broadcast).
package android.support.v4.content;

import android.content.Context;
import android.content.Intent;

public final class LocalBroadcastManager {
    private final Context context;

    private LocalBroadcastManager(Context context) {
        this.context = context;
    }

    /** It keeps no state of its own, so each call may give a new instance. */
    public static LocalBroadcastManager getInstance(Context context) {
        return new LocalBroadcastManager(context.getApplicationContext());
    }

    /** Always true: the framework, not this stand-in, matches the receivers. */
    public boolean sendBroadcast(Intent intent) {
        // The intent goes out as a normal system broadcast, whereas the library delivers it inside
        // the process, only to receivers registered with the manager.
        context.sendBroadcast(new Intent(intent).setPackage(context.getPackageName()));
        return true;
    }
}
