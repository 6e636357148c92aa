// Stand-in for the support library's NotificationCompat.Builder: hands on to the framework's
// Notification.Builder, on a notification channel it creates (SDK 26 and later post only through
// a channel, which also carries the sound).
package android.support.v4.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;

public class NotificationCompat {
    public static class Builder {
        private static final String CHANNEL_ID = "notifications";
        private final Context context;
        private final Notification.Builder builder;
        private Uri sound;

        public Builder(Context context) {
            this.context = context;
            this.builder = new Notification.Builder(context, CHANNEL_ID);
        }

        public Builder setSmallIcon(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        public Builder setContentTitle(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        public Builder setAutoCancel(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        public Builder setSound(Uri sound) {
            this.sound = sound;
            return this;
        }

        public Builder setContentIntent(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        public Notification build() {
            // Unlike the library, build() creates the channel itself on every call, named after
            // the app. On SDK 26 and later the framework keeps a channel's sound once it exists,
            // so a sound set in a later build is not applied.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    context.getApplicationInfo().loadLabel(context.getPackageManager()), NotificationManager.IMPORTANCE_DEFAULT);
            if (sound != null) channel.setSound(sound, Notification.AUDIO_ATTRIBUTES_DEFAULT);
            context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
            return builder.build();
        }
    }
}
