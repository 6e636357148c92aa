// Plain stand-in for the sign-in library's token utility. It issues a random access token for a
// Google account that the device holds and keeps it until it is cleared; the profile endpoint of
// the server stand-in (standin.ProviderServer) answers for the tokens kept here.
package com.google.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public final class GoogleAuthUtil {
    private static final SecureRandom random = new SecureRandom();
    private static final Map<String, String> accountsByToken = new HashMap<>();

    /** Returns the account's token, issuing one when it has none; scope is not checked. */
    public static String getToken(Context context, String account, String scope) throws GoogleAuthException {
        boolean onDevice = false;
        for (Account a : AccountManager.get(context).getAccountsByType("com.google")) {
            onDevice |= a.name.equals(account);
        }
        if (!onDevice) {
            throw new GoogleAuthException("No such account on the device: " + account);
        }
        synchronized (accountsByToken) {
            for (Map.Entry<String, String> e : accountsByToken.entrySet()) {
                if (e.getValue().equals(account)) {
                    return e.getKey();
                }
            }
            String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
            accountsByToken.put(token, account);
            return token;
        }
    }

    /** Clears a token, so that the next request for its account issues a new one. */
    public static void clearToken(Context context, String token) {
        synchronized (accountsByToken) {
            accountsByToken.remove(token);
        }
    }

    /** The account a live token was issued for, or null. */
    public static String accountOf(String token) {
        // accountOf has no counterpart in the library. Tokens live only in this static map, so
        // they last only as long as the process.
        synchronized (accountsByToken) {
            return accountsByToken.get(token);
        }
    }
}
