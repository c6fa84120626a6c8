/*
 * Robolectric tests of push handling. push() delivers a data message to MyFirebaseMessagingService
 * as a MESSAGING_EVENT intent and returns the one notification posted. target() unwraps the intent
 * behind that notification's content PendingIntent, and categoryOf() decodes the category JSON in
 * "CatgeroryObject". openFromNotification() plays the tap side: it builds FromNotificationActivity
 * and returns the screen it started once it finishes. The last test refreshes the registration
 * token and checks that the backend, the shared preferences and later category requests all carry
 * the token and the country.
 */
package com.bratarel.latahitsongs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bratarel.latahitsongs.allactivities.ActivityMain;
import com.bratarel.latahitsongs.allactivities.AudioListingActivity;
import com.bratarel.latahitsongs.allactivities.DailyMotionMainActiviy;
import com.bratarel.latahitsongs.allactivities.FromNotificationActivity;
import com.bratarel.latahitsongs.allactivities.GeneralBrowserActivity;
import com.bratarel.latahitsongs.allactivities.ImageListingActivity;
import com.bratarel.latahitsongs.allactivities.PdfListingActivity;
import com.bratarel.latahitsongs.allactivities.SoundCloudAudioListingActivity;
import com.bratarel.latahitsongs.allactivities.VideoListingActivity;
import com.bratarel.latahitsongs.datamodel.Category;
import com.bratarel.latahitsongs.notificationfcm.MyFirebaseInstanceIDService;
import com.bratarel.latahitsongs.notificationfcm.MyFirebaseMessagingService;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/** Push messages, the category screen a notification opens, token registration. */
public class PushTest extends BackendTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Backend base URL from which expected links are built.
     */
    private final String server = app.getString(R.string.main_url);

    /** Starts the messaging service as Firebase would on a push with these data pairs; returns the posted notification. */
    private Notification push(String... pairs) throws Exception {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Earlier notifications are cleared so that a count of one refers to this push; several
        // tests push more than once.
        manager.cancelAll();
        ShadowNotificationManager nm = shadowOf(manager);
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").setClass(app, MyFirebaseMessagingService.class)
                .putExtra("from", "sender");
        // Arguments are read as alternating key and value; an odd count throws
        // ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < pairs.length; i += 2) {
            message.putExtra(pairs[i], pairs[i + 1]);
        }
        // startCommand hands the message intent to the service.
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
        await("notification", () -> nm.size() == 1);
        return nm.getAllNotifications().get(0);
    }

    private static Intent target(Notification n) {
        // The shadow keeps the intent the PendingIntent was created with.
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    private static Category categoryOf(Intent intent) {
        return new Gson().fromJson(intent.getStringExtra("CatgeroryObject"), Category.class);
    }

    @Test
    public void pushOpensLinkStoreAppCategoryOrHome() throws Exception {
        // A SendLink that is a URL opens the browser on it. There is no image, so no style
        // template is set.
        Notification n = push("MainTitle", "Site", "Description", "New page", "SendLink", server + "SourceFiles/Pages/about.html");
        assertEquals("Site", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("New page", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNull(n.extras.getString(Notification.EXTRA_TEMPLATE));
        assertEquals(GeneralBrowserActivity.class.getName(), target(n).getComponent().getClassName());
        assertEquals(server + "SourceFiles/Pages/about.html", target(n).getStringExtra("link"));

        // A SendLink that is a package name of an app not installed opens its Play Store page.
        Intent store = target(push("MainTitle", "App", "SendLink", "com.other.app"));
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.other.app", store.getDataString());

        // Once the package is installed with a MAIN/LAUNCHER activity, the same push opens that
        // launcher activity directly.
        ComponentName launcher = new ComponentName("com.other.app", "com.other.app.Main");
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.other.app";
        shadowOf(app.getPackageManager()).installPackage(installed);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, main);
        assertEquals(launcher, target(push("MainTitle", "App", "SendLink", "com.other.app")).getComponent());

        // CatID together with CTID opens FromNotificationActivity for category 9, with source 100
        // marking a notification tap.
        Intent category = target(push("MainTitle", "Lyrics", "CatID", "9", "CTID", "11"));
        assertEquals(FromNotificationActivity.class.getName(), category.getComponent().getClassName());
        assertEquals(9, categoryOf(category).getId());
        assertEquals(100, category.getIntExtra("source", -1));

        // CatID without CTID falls back to the home screen.
        Intent home = target(push("MainTitle", "Hello", "CatID", "9"));
        assertEquals(ActivityMain.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void secondPushOpensItsOwnLinkOrCategory() throws Exception {
        // The first push is sent only so the second can prove it carries its own link rather than
        // the first push's intent.
        push("MainTitle", "Site", "SendLink", server + "SourceFiles/Pages/about.html");
        assertEquals("https://example.com/news.html",
                target(push("MainTitle", "News", "SendLink", "https://example.com/news.html")).getStringExtra("link"));

        // Category 9 is pushed first, so category 3 must come from the second push.
        push("MainTitle", "Lyrics", "CatID", "9", "CTID", "11");
        assertEquals(3, categoryOf(target(push("MainTitle", "Videos", "CatID", "3", "CTID", "11"))).getId());
    }

    @Test
    public void pushWithMainImageIsBigPicture() throws Exception {
        // A MainImage makes a big-picture notification with the Logo as its large icon. The
        // Description becomes the summary, the title defaults to the app name when no MainTitle is
        // sent, and PlayCode becomes the playlist id.
        Notification n = push("Description", "Now playing", "CatID", "3", "CTID", "13", "PlayCode", "PL1",
                "Logo", server + "Images/Apps/app-asha.png", "MainImage", server + "Images/Apps/AppBanner/banner1.png");
        assertEquals(Notification.BigPictureStyle.class.getName(), n.extras.getString(Notification.EXTRA_TEMPLATE));
        assertNotNull(n.extras.get(Notification.EXTRA_PICTURE));
        assertNotNull(n.getLargeIcon());
        assertEquals("Now playing", n.extras.getCharSequence(Notification.EXTRA_SUMMARY_TEXT).toString());
        assertEquals(app.getString(R.string.app_name), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        Category player = categoryOf(target(n));
        assertEquals(FromNotificationActivity.class.getName(), target(n).getComponent().getClassName());
        assertEquals(3, player.getId());
        assertTrue(player.isPlaylist());
        assertEquals("PL1", player.getPlaylistId());
    }

    /** Starts FromNotificationActivity for the category id as a notification tap would; returns what it opened. */
    private Intent openFromNotification(int id) throws Exception {
        // A minimal category, only ID and CTID. FromNotificationActivity fills in the rest through
        // the backend.
        Intent tap = new Intent(app, FromNotificationActivity.class)
                .putExtra("CatgeroryObject", "{\"ID\":" + id + ",\"CTID\":10}").putExtra("source", 100);
        Activity activity = Robolectric.buildActivity(FromNotificationActivity.class, tap).setup().get();
        // The activity finishes after routing, so the test waits for that before reading the
        // screen it opened.
        await("category " + id + " opened", activity::isFinishing);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void notificationCategoryOpensItsScreenByType() throws Exception {
        // Each pair is a category id and the screen its type should open.
        Object[][] routes = {
                {1, ImageListingActivity.class}, {3, VideoListingActivity.class}, {7, DailyMotionMainActiviy.class},
                {9, PdfListingActivity.class}, {11, AudioListingActivity.class}, {12, SoundCloudAudioListingActivity.class}};
        for (Object[] route : routes) {
            Intent opened = openFromNotification((Integer) route[0]);
            assertEquals("category " + route[0], ((Class<?>) route[1]).getName(), opened.getComponent().getClassName());
            assertEquals(route[0], categoryOf(opened).getId());
        }
        // Category 16 is a link category, so it opens the browser on its page.
        Intent link = openFromNotification(16);
        assertEquals(GeneralBrowserActivity.class.getName(), link.getComponent().getClassName());
        assertEquals(server + "SourceFiles/Pages/about.html", link.getStringExtra("link"));
    }

    @Test
    public void unknownCategoryOfflineOrServerDownOpensHome() throws Exception {
        // An id the backend does not know leads to the home screen.
        assertEquals(ActivityMain.class.getName(), openFromNotification(999).getComponent().getClassName());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // While offline, the activity goes home without sending any request; the request counts
        // before and after prove this.
        shadowOf(cm).setActiveNetworkInfo(null);
        int before = backend.requests().size();
        assertEquals(ActivityMain.class.getName(), openFromNotification(1).getComponent().getClassName());
        assertEquals(before, backend.requests().size());
        shadowOf(cm).setActiveNetworkInfo(online);

        // With the backend down, the failed lookup also leads home. The finally block starts a new
        // backend and assigns it to the field, so later steps have a live server again.
        backend.stop();
        try {
            assertEquals(ActivityMain.class.getName(), openFromNotification(1).getComponent().getClassName());
        } finally {
            backend = startFor(server);
        }
    }

    @Test
    public void tokenRefreshRegistersStoresAndIsSentAfter() throws Exception {
        // An INSTANCE_ID_EVENT makes the service register the current token.
        Robolectric.buildService(MyFirebaseInstanceIDService.class,
                new Intent("com.google.firebase.INSTANCE_ID_EVENT")).create().startCommand(0, 1);
        String token = FirebaseInstanceId.getInstance().getToken();
        // The country code sent along with the token comes from the configured locale.
        String country = app.getResources().getConfiguration().locale.getCountry();
        await("registration", () -> backend.registrations().containsKey(token));
        assertEquals(country, backend.registrations().get(token));
        // A non-empty country makes the CC= check below meaningful.
        assertFalse(country.isEmpty());
        // The preferences file is named after the package and opened with mode 0 (private).
        assertEquals(token, app.getSharedPreferences(app.getPackageName(), 0).getString("RegistrationKey", null));
        assertEquals(country, app.getSharedPreferences(app.getPackageName(), 0).getString("CountryCodeKey", null));

        // A later category lookup must send the stored token and country as NotiRegID and CC.
        openFromNotification(1);
        assertTrue(backend.requests().stream().anyMatch(r -> r.startsWith("POST /MainService/GetCatObjByID")
                && r.contains("NotiRegID=" + token) && r.contains("CC=" + country)));
    }
}
