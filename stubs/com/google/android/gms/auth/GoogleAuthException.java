// Plain stand-in for the sign-in library's base authentication exception: the token request
// failed and cannot be recovered by the user.
package com.google.android.gms.auth;

public class GoogleAuthException extends Exception {
    public GoogleAuthException(String message) {
        super(message);
    }
}
