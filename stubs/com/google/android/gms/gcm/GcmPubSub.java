// Plain stand-in for the push library's topic subscriptions: it records which token subscribed
// to which topic.
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public final class GcmPubSub {
    private static GcmPubSub instance;
    private final Set<String> subscriptions = new HashSet<>();

    private GcmPubSub() {
    }

    public static synchronized GcmPubSub getInstance(Context context) {
        if (instance == null) {
            instance = new GcmPubSub();
        }
        return instance;
    }

    /** Subscribes the token to the topic. */
    public synchronized void subscribe(String token, String topic) throws IOException {
        if (token == null || token.isEmpty()) {
            throw new IOException("No registration token");
        }
        // This only records the pair, whereas the library checks that the topic has the /topics/
        // form and sends a request to the server.
        subscriptions.add(token + " " + topic);
    }
}
