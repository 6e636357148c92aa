// Plain stand-in for the sign-in library's user-recoverable authentication exception: field a is
// the Intent that lets the user fix the problem.
package com.google.android.gms.auth;

import android.content.Intent;

public class d extends a_2 {
    public final Intent a;

    public d(String message, Intent intent) {
        super(message);
        a = intent;
    }
}
