// Stand-in for the support library's local broadcast manager (obfuscated name kept): r.a(Context)
// is the instance, a(Intent) sends. It hands on to the framework, sending the intent only to
// this app's own receivers (package-restricted broadcast).
package android.support.v4.a;

import android.content.Context;
import android.content.Intent;

public final class r {
    private final Context context;

    private r(Context context) {
        this.context = context;
    }

    /** It keeps no state of its own, so each call may give a new instance. */
    public static r a(Context context) {
        return new r(context.getApplicationContext());
    }

    /** Always true: the framework, not this stand-in, matches the receivers. */
    public boolean a(Intent intent) {
        context.sendBroadcast(new Intent(intent).setPackage(context.getPackageName()));
        return true;
    }
}
