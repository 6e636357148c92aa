// Plain stand-in for the push library's instance id: a token per sender and scope, made once for
// this install and kept in the app's own preferences file.
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

public final class InstanceID {
    private final Context context;

    private InstanceID(Context context) {
        this.context = context;
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context.getApplicationContext());
    }

    /**
     * extras is ignored, and the token is made locally without asking a server, unlike the
     * library.
     */
    public String getToken(String sender, String scope, Bundle extras) throws IOException {
        SharedPreferences store = context.getSharedPreferences("instance_id", Context.MODE_PRIVATE);
        String key = sender + ":" + scope;
        synchronized (InstanceID.class) {
            String token = store.getString(key, null);
            if (token == null) {
                token = UUID.randomUUID().toString().replace("-", "");
                store.edit().putString(key, token).commit();
            }
            return token;
        }
    }
}
