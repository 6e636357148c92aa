package com.selsafen.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Feeds push intents to the listener service and reads the notifications it posts. deliver()
 * builds the service fresh for each message, but the returned notification list holds everything
 * posted so far in the test. Expected sizes therefore count earlier deliveries too. One test
 * covers the settings URL topic, which stores only valid URLs; the other covers the version code
 * topic, which notifies only above the cached code.
 */
@RunWith(RobolectricTestRunner.class)
public class OMSGcmListenerServiceTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /** Delivers a topic message as the push library does: an intent with from and the message. */
    private List<Notification> deliver(String topic, String message) {
        // The topic goes in "from" and the text under the notification message key.
        Intent push = new Intent().putExtra("from", topic).putExtra("gcm.notification.message", message);
        Robolectric.buildService(OMSGcmListenerService.class, push).create().startCommand(0, 1);
        // The list is cumulative within a test, not only this delivery's posts.
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    private static String text(Notification notification) {
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void settingsUrlIsStoredOnlyWhenValid() {
        // An invalid URL posts nothing and stores nothing.
        assertEquals(0, deliver("/topics/android_url", "not a url").size());
        assertNull(PreferenceManager.getDefaultSharedPreferences(app).getString(OMSGcmListenerService.urlKey, null));

        List<Notification> shown = deliver("/topics/android_url", "https://settings.example.com/app");
        assertEquals("https://settings.example.com/app",
                PreferenceManager.getDefaultSharedPreferences(app).getString(OMSGcmListenerService.urlKey, null));
        // One in total, since the invalid delivery added none.
        assertEquals(1, shown.size());
        assertEquals("Settings Modified", text(shown.get(0)));
    }

    @Test
    public void onlyAHigherVersionCodeNotifies() {
        // The cached version code is 2 when none is stored.
        assertEquals(0, deliver("/topics/android_version_code", "2").size());
        // A lower code and a non-numeric one also post nothing.
        assertEquals(0, deliver("/topics/android_version_code", "1").size());
        assertEquals(0, deliver("/topics/android_version_code", "3a").size());

        // 3 exceeds the cached 2, so this is the first and only notification.
        List<Notification> shown = deliver("/topics/android_version_code", "3");
        assertEquals(1, shown.size());
        assertEquals("ini new updates available", text(shown.get(0)));
    }
}
