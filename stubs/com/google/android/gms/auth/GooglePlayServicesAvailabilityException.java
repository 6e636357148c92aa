// Plain stand-in for the sign-in library's exception raised when the sign-in services on the
// device are missing or out of date; a user-recoverable case.
package com.google.android.gms.auth;

import android.content.Intent;

public class GooglePlayServicesAvailabilityException extends UserRecoverableAuthException {
    public GooglePlayServicesAvailabilityException(String message, Intent intent) {
        super(message, intent);
    }
}
