// Stand-in for android.support.v4.app.NotificationCompat (support-v4, not served): its Builder fills a
// platform Notification.Builder and builds a real Notification; its styles wrap the platform styles.
// Builder has the short names its callers use (a(int) = setSmallIcon, a(CharSequence) =
// setContentTitle, b(CharSequence) = setContentText, a(boolean) = setAutoCancel, a(String) =
// setChannelId, a(PendingIntent) = setContentIntent, a() = build) and the real names addAction,
// setSound, setLargeIcon and setStyle.
// BigPictureStyle: a(CharSequence) = setSummaryText, a(Bitmap) = bigPicture; e = the big-text style.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

public class NotificationCompat {

    public static class Builder {

        private final Notification.Builder platform;

        public Builder(Context context, String channelId) {
            platform = new Notification.Builder(context, channelId);
        }

        /** setSmallIcon */
        public Builder a(int icon) {
            platform.setSmallIcon(icon);
            return this;
        }

        /** setContentTitle */
        public Builder a(CharSequence title) {
            platform.setContentTitle(title);
            return this;
        }

        /** setContentText */
        public Builder b(CharSequence text) {
            platform.setContentText(text);
            return this;
        }

        /** setAutoCancel */
        public Builder a(boolean autoCancel) {
            platform.setAutoCancel(autoCancel);
            return this;
        }

        /** setChannelId */
        public Builder a(String channelId) {
            platform.setChannelId(channelId);
            return this;
        }

        /** setContentIntent */
        public Builder a(PendingIntent intent) {
            platform.setContentIntent(intent);
            return this;
        }

        /** build */
        public Notification a() {
            return platform.build();
        }

        @SuppressWarnings("deprecation")
        public Builder addAction(int icon, CharSequence title, PendingIntent intent) {
            platform.addAction(icon, title, intent);
            return this;
        }

        @SuppressWarnings("deprecation")
        public Builder setSound(Uri sound) {
            platform.setSound(sound);
            return this;
        }

        public Builder setLargeIcon(Bitmap icon) {
            platform.setLargeIcon(icon);
            return this;
        }

        public Builder setStyle(Style style) {
            platform.setStyle(style.platform);
            return this;
        }
    }

    public abstract static class Style {

        final Notification.Style platform;

        Style(Notification.Style platform) {
            this.platform = platform;
        }
    }

    public static class BigPictureStyle extends Style {

        public BigPictureStyle() {
            super(new Notification.BigPictureStyle());
        }

        /** setSummaryText */
        public BigPictureStyle a(CharSequence text) {
            ((Notification.BigPictureStyle) platform).setSummaryText(text);
            return this;
        }

        /** bigPicture */
        public BigPictureStyle a(Bitmap picture) {
            ((Notification.BigPictureStyle) platform).bigPicture(picture);
            return this;
        }
    }

    /** The big-text style. */
    public static class e extends Style {

        public e() {
            super(new Notification.BigTextStyle());
        }
    }
}
