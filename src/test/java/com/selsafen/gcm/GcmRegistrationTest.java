package com.selsafen.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.selsafen.AppRun;
import com.selsafen.ui2.generic.AppConfig;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the registration intent service against the loopback server and reads what it leaves in
 * default shared preferences. A receiver registered before each test counts registrationComplete
 * broadcasts. register() waits for that count to pass its value from before the start, so each
 * call waits for its own run. Tests cover a second registration keeping the token and service id,
 * and a server failure that still completes.
 */
@RunWith(RobolectricTestRunner.class)
public class GcmRegistrationTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    /**
     * The counter is written from the receiver and read by the waiting loop, so it is atomic.
     */
    private final AtomicInteger completed = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        AppRun.startServer();
        // Registered before any service start, so no completion broadcast can be missed.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                completed.incrementAndGet();
            }
        }, new IntentFilter("registrationComplete"), Context.RECEIVER_NOT_EXPORTED);
    }

    /** Starts the service as the system does and waits for its registrationComplete broadcast. */
    private void register() {
        // The snapshot is taken before the start, so a completion from an earlier run cannot
        // satisfy the wait.
        int before = completed.get();
        // create() then startCommand with flags 0 and start id 1 runs the service's work as a
        // system start would.
        Robolectric.buildService(GcmRegistrationIntentService.class, new Intent()).create().startCommand(0, 1);
        AppRun.waitFor(() -> completed.get() > before);
    }

    @Test
    public void registrationKeepsTokenAndServiceIdAcrossRuns() {
        register();
        String token = prefs.getString(AppConfig.gcmTokenKey, null);
        String serviceId = prefs.getString(AppConfig.serviceIdKey, null);
        assertNotNull(token);
        assertNotNull(serviceId);
        assertTrue(prefs.getBoolean("sentTokenToServer", false));

        // The stored id goes with the next registration, so the server updates that device.
        register();
        // The second run reuses both stored values rather than replacing them.
        assertEquals(token, prefs.getString(AppConfig.gcmTokenKey, null));
        assertEquals(serviceId, prefs.getString(AppConfig.serviceIdKey, null));
    }

    @Test
    public void serverFailureKeepsTokenAndStillCompletes() {
        // The registration URL points at a path the server does not serve, so the server call
        // fails.
        AppConfig.registrationUrl = AppRun.server.url("api/absent");
        register();
        assertNotNull(prefs.getString(AppConfig.gcmTokenKey, null));
        assertNull(prefs.getString(AppConfig.serviceIdKey, null));
        // The default true means this passes only if false was actually stored.
        assertFalse(prefs.getBoolean("sentTokenToServer", true));
    }
}
