/*
 * Drives the app's audio, SoundCloud, PDF and news screens under Robolectric against the test
 * backend, and checks both what the screens show and which requests reach the server. Every test
 * starts from a home screen that has loaded page 0, whose stored data newsIntent reads. Playback
 * tests open AudioDetailActivity through play() and then run the SongService it asked for by hand,
 * because Robolectric only records service starts; a later start, as after Next, needs another
 * startCommand. Tests that stop or replace the server leave backend null, so BackendTest starts a
 * fresh one before the next test.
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
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.bratarel.latahitsongs.allactivities.AudioDetailActivity;
import com.bratarel.latahitsongs.allactivities.AudioListingActivity;
import com.bratarel.latahitsongs.allactivities.DetailPDFActivityTwo;
import com.bratarel.latahitsongs.allactivities.MediaPlayerHolder;
import com.bratarel.latahitsongs.allactivities.NewsDetailActivity;
import com.bratarel.latahitsongs.allactivities.PdfListingActivity;
import com.bratarel.latahitsongs.allactivities.SoundCloudAudioListingActivity;
import com.bratarel.latahitsongs.backgroundservices.SongService;
import com.bratarel.latahitsongs.broadcastsreceviers.NotificationBroadcast;
import com.bratarel.latahitsongs.datamodel.News;
import com.bratarel.latahitsongs.datamodel.Song;
import com.bratarel.latahitsongs.utilities.AppUtils;
import com.bratarel.latahitsongs.utilities.PlaybackState;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Audio and SoundCloud listings, playback and its media controls, PDFs, news. */
public class AudioPdfNewsTest extends BackendTest {

    /**
     * Prefix of the actions carried by the notification's buttons and content intent; the tests
     * append previous, pause, next, delete or open.
     */
    private static final String ACTION = "com.bratarel.latahitsongs.";
    private final Application app = RuntimeEnvironment.getApplication();
    private String mainUrl;

    @Before
    public void storeHome() throws Exception {
        mainUrl = app.getString(R.string.main_url);
        // Every data source the shadow player opens reports a 1000 ms duration and no preparation
        // delay, so a prepare completes as soon as the main looper idles.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // These player and screen flags are static and outlive the previous test's activities and
        // services, so each test resets them and starts with no player and playback paused.
        MediaPlayerHolder.setPlayer(null);
        PlaybackState.isPaused = true;
        PlaybackState.listener = null;
        AudioDetailActivity.isInForeground = false;
        startHome(); // the app's start keeps page 0's data: JSONData, "adsensaccess", "theme"
    }

    @Test
    public void audioListingPlaysTappedSongWithMediaNotification() throws Exception {
        Activity list = launch(AudioListingActivity.class, category(11));
        await("songs", () -> text(list, "Tere Bina Zindagi Se") != null);
        assertNotNull(text(list, "Golden Songs"));
        // The logged request holds method, path and body; this one's posted JSON must contain
        // CatID 11.
        assertTrue(requested("POST /MainService/GetCatDataByID {\"CatID\":11"));

        // tap returns the intent the row started, and play opens the player screen with it and
        // runs the service. Position 1 means the tapped song is second in the queue that screen
        // received.
        ServiceController<SongService> service = play(tap(list, "Lag Jaa Gale"));
        assertEquals(1, PlaybackState.currentPosition);
        assertPlaying("lag-ja-gale.mp3");
        Notification note = notification();
        assertEquals("Lag Jaa Gale", note.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // Buttons are checked by index 0 to 3, the order fire() relies on; Close sends the delete
        // action.
        String[] actions = {"Previous", "Pause", "Next", "Close"};
        String[] sent = {"previous", "pause", "next", "delete"};
        for (int i = 0; i < actions.length; i++) {
            assertEquals(actions[i], note.actions[i].title.toString());
            assertEquals(ACTION + sent[i], shadowOf(note.actions[i].actionIntent).getSavedIntent().getAction());
        }
        assertEquals(ACTION + "open", shadowOf(note.contentIntent).getSavedIntent().getAction());
        // The same notification must also be the service's foreground notification.
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
    }

    @Test
    public void soundCloudListingPlaysTrackFromHomeDataUrl() throws Exception {
        Activity list = launch(SoundCloudAudioListingActivity.class, category(12));
        await("tracks", () -> text(list, "Yeh Kahan Aa Gaye Hum (Ghazal Live)") != null);
        // SoundCloud tracks come from a GET on a playlist path, yet assertPlaying still expects
        // their files under main_url's SourceFiles/MP3.
        assertTrue(requested("GET /soundcloud/playlist/lata-favourites"));
        assertNotNull(text(list, "SoundCloud Hits"));

        play(tap(list, "Lag Jaa Gale (Ghazal Cover)"));
        assertEquals(1, PlaybackState.currentPosition);
        assertPlaying("sc-track1.mp3");
    }

    @Test
    public void notificationActionsDrivePlayback() throws Exception {
        // The queue is category 11 of data.json, starting at index 0.
        ServiceController<SongService> service = play(detailIntent(0));
        assertPlaying("aaj-phir-jeene.mp3");

        // Index 1 toggles: after Pause, its label reads Play on both the notification and the
        // player screen.
        fire(1); // Pause
        assertTrue(PlaybackState.isPaused);
        assertFalse(MediaPlayerHolder.getPlayer().isPlaying());
        assertEquals("Play", notification().actions[1].title.toString());
        assertEquals("Play", ((TextView) detail.get().findViewById(R.id.audio_detail_play_pause)).getText().toString());
        fire(1); // Play
        assertFalse(PlaybackState.isPaused);
        assertTrue(MediaPlayerHolder.getPlayer().isPlaying());

        // Next only moves the position and records a start of SongService. startCommand with the
        // new start ID 2 makes the running service load the song.
        fire(2); // Next
        assertEquals(1, PlaybackState.currentPosition);
        assertEquals(SongService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        service.startCommand(0, 2);
        idle();
        assertPlaying("lag-ja-gale.mp3");
        // With three songs, Previous from 1 gives 0, and again gives (0 - 1 + 3) % 3 = 2. No
        // startCommand follows, so only the position is checked.
        fire(0); // Previous
        fire(0); // Previous wraps round to the last song
        assertEquals(2, PlaybackState.currentPosition);

        // With the player screen paused, a tap on the notification must start a new
        // AudioDetailActivity carrying tag 2 and the current position 2.
        detail.pause();
        notification().contentIntent.send(); // a tap on the notification
        idle();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(AudioDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(2, open.getIntExtra("tag", 0));
        assertEquals(2, open.getIntExtra("position", -1));

        // Close must stop SongService, not only pause it.
        fire(3); // Close
        assertEquals(SongService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void mediaButtonsMapOntoPlayback() throws Exception {
        // Drops any service starts left from play(), so the later assertNull and assertNotNull see
        // only what the keys cause.
        play(detailIntent(0));
        shadowOf(app).clearStartedServices();
        // Only ACTION_DOWN events are acted on; the same key as a key-up leaves playback running.
        button(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, KeyEvent.ACTION_UP);
        assertFalse("a key-up is ignored", PlaybackState.isPaused);
        button(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, KeyEvent.ACTION_DOWN);
        assertTrue(PlaybackState.isPaused);
        button(KeyEvent.KEYCODE_HEADSETHOOK, KeyEvent.ACTION_DOWN);
        assertFalse(PlaybackState.isPaused);
        assertTrue(MediaPlayerHolder.getPlayer().isPlaying());
        // The stop key changes neither the pause state nor the position, and starts no service.
        button(KeyEvent.KEYCODE_MEDIA_STOP, KeyEvent.ACTION_DOWN);
        assertFalse(PlaybackState.isPaused);
        assertEquals(0, PlaybackState.currentPosition);
        assertNull(shadowOf(app).getNextStartedService());
        // getNextStartedService removes the start it returns, so each assertion sees only the
        // start caused by its own key.
        button(KeyEvent.KEYCODE_MEDIA_NEXT, KeyEvent.ACTION_DOWN);
        assertEquals(1, PlaybackState.currentPosition);
        assertNotNull(shadowOf(app).getNextStartedService());
        button(KeyEvent.KEYCODE_MEDIA_PREVIOUS, KeyEvent.ACTION_DOWN);
        assertEquals(0, PlaybackState.currentPosition);
    }

    @Test
    public void pdfListingOpensTappedPdfWhichIsDownloaded() throws Exception {
        Activity list = launch(PdfListingActivity.class, category(9));
        await("pdfs", () -> text(list, "Song Lyrics - Part 2") != null);
        assertNotNull(text(list, "Song Lyrics"));
        Intent open = tap(list, "Song Lyrics - Part 2");
        assertEquals(DetailPDFActivityTwo.class.getName(), open.getComponent().getClassName());
        // The PDF screen is told which file to fetch by its sourceName.
        assertEquals("lyrics-part2.pdf", open.getStringExtra("sourceName"));

        Activity pdf = Robolectric.buildActivity(DetailPDFActivityTwo.class, open).setup().get();
        // The download is done once the progress view is gone; the cached copy must then have the
        // served file's byte count.
        await("download", () -> pdf.findViewById(R.id.pdf_detail_progress).getVisibility() == View.GONE);
        assertTrue(requested("GET /SourceFiles/PDF/lyrics-part2.pdf"));
        assertEquals(new File("stubs/backend/files/SourceFiles/PDF/lyrics-part2.pdf").length(),
                new File(pdf.getCacheDir(), "lyrics-part2.pdf").length());
    }

    @Test
    public void singlePdfCategoryOpensItAtOnce() throws Exception {
        // Category 10 shows no list: the listing finishes itself and opens the PDF screen at once.
        Activity list = launch(PdfListingActivity.class, category(10));
        await("finish", list::isFinishing);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(DetailPDFActivityTwo.class.getName(), open.getComponent().getClassName());
        assertEquals("biography.pdf", open.getStringExtra("sourceName"));
    }

    @Test
    public void newsDetailShowsNewsWithRelatedNewsAndApps() throws Exception {
        // The news item comes from the home data stored by startHome, so no listing is needed to
        // open it.
        Activity news = Robolectric.buildActivity(NewsDetailActivity.class, newsIntent()).setup().get();
        assertNotNull(text(news, "Lag Jaa Gale remastered"));
        String shown = ((TextView) news.findViewById(R.id.flow_news_text_view)).getText().toString();
        // The body must hold the story's text with no '<' character left from markup.
        assertTrue(shown, shown.contains("has been remastered from the original tapes") && !shown.contains("<"));
        await("related", () -> text(news, "Asha Bhosle Songs") != null);
        // Related news is fetched by a POST whose body holds OldNewsID=1 followed by another
        // field.
        assertTrue(requested("POST /MainService/NewNewsWithPromotion") && requested("OldNewsID=1&"));
        assertNotNull(text(news, "Ae Mere Watan Ke Logon turns 60"));

        View related = news.findViewById(R.id.news_detail_panel_RV);
        View first = text(news, "Ae Mere Watan Ke Logon turns 60");
        // This list reacts to touches through an item-touch listener rather than performClick, so
        // BackendTest.tap sends a down and an up at the row's centre.
        tap(related, first);
        Intent opened = shadowOf(news).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Ae Mere Watan Ke Logon turns 60", ((News) opened.getSerializableExtra("news")).getTitle());

        GridView apps = news.findViewById(R.id.news_detail_panel_Grid_view);
        apps.performItemClick(apps.getAdapter().getView(0, null, apps), 0, 0);
        assertEquals("market://details?id=com.example.kishorehits", shadowOf(news).getNextStartedActivity().getDataString());
    }

    @Test
    public void audioListingOfflineShowsRetryThatLoadsOnceOnline() throws Exception {
        // The active network is saved before it is cleared so it can be restored later; with none,
        // NetworkUtils reports offline.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity list = launch(AudioListingActivity.class, category(11));
        View offline = list.findViewById(R.id.audio_list_no_internet_layout);
        assertEquals(View.VISIBLE, offline.getVisibility());
        assertTrue(((TextView) list.findViewById(R.id.audio_list_retry_text)).getText().toString().startsWith("No internet"));
        // A retry while still offline must leave the retry panel showing.
        list.findViewById(R.id.audio_list_retry_button).performClick();
        idle();
        assertEquals("still offline", View.VISIBLE, offline.getVisibility());

        shadowOf(cm).setActiveNetworkInfo(online);
        list.findViewById(R.id.audio_list_retry_button).performClick();
        await("songs", () -> text(list, "Lag Jaa Gale") != null);
        assertEquals(View.GONE, offline.getVisibility());
    }

    @Test
    public void pdfListingServerDownShowsRetryThatReloads() throws Exception {
        // backend is set to null so that, should this test fail before restarting it, the next
        // test's @Before starts a fresh one.
        backend.stop();
        backend = null; // the next test starts it again should this one fail
        Activity list = launch(PdfListingActivity.class, category(9));
        View offline = list.findViewById(R.id.pdf_list_no_internet_layout);
        await("failure", () -> offline.getVisibility() == View.VISIBLE);
        assertNull(text(list, "Song Lyrics - Part 1"));
        // The server comes back on main_url's port before the retry.
        backend = startFor(mainUrl);
        list.findViewById(R.id.pdf_list_retry_button).performClick();
        await("pdfs", () -> text(list, "Song Lyrics - Part 1") != null);
        assertEquals(View.GONE, offline.getVisibility());
    }

    @Test
    public void errorStatusShowsMaintenanceOnListsAndHidesRelatedNews() throws Exception {
        // Every path now answers status 500 with no body until the finally block stops the server;
        // backend stays null, so the next test restarts it.
        HttpServer failing = answerAll(500, "");
        try {
            launch(AudioListingActivity.class, category(11));
            await("audio maintenance dialog", () -> "Our Server is under Maintaince".equals(dialogMessage()));
            // Dismissing the first dialog makes dialogMessage null again, so the next await can
            // only pass once the PDF screen shows its own dialog.
            ShadowAlertDialog.getLatestAlertDialog().dismiss();
            launch(PdfListingActivity.class, category(9));
            await("pdf maintenance dialog", () -> "Our Server is under Maintaince".equals(dialogMessage()));
            Activity news = Robolectric.buildActivity(NewsDetailActivity.class, newsIntent()).setup().get();
            // The latest dialog right after setup is the news screen's loading dialog; after the
            // error it must close, and the app grid panel must be hidden.
            Dialog loading = ShadowDialog.getLatestDialog();
            await("loading dismissed", () -> !loading.isShowing());
            assertEquals(View.GONE, news.findViewById(R.id.news_detail_complete_panel_grid).getVisibility());
        } finally {
            failing.stop(0);
        }
    }

    // --- helpers ---

    /** The first news item of the stored home page, as its panel opens it. */
    private Intent newsIntent() {
        // Path through the stored home JSON: the third panel, its first category, and that
        // category's News object.
        JsonElement item = JsonParser.parseString(AppUtils.getStoredValue(app, app.getPackageName(), "JSONData")).getAsJsonObject().getAsJsonArray("AppPanels").get(2)
                .getAsJsonObject().getAsJsonObject("Panel").getAsJsonArray("PanelCategories").get(0)
                .getAsJsonObject().get("News");
        return new Intent(app, NewsDetailActivity.class).putExtra("news", new Gson().fromJson(item, News.class));
    }

    /**
     * Controller of the player screen opened by the latest play(); assertPlaying and the tests
     * read its views.
     */
    private ActivityController<AudioDetailActivity> detail;

    private Activity launch(Class<? extends Activity> screen, String category) {
        // Listings take the category's JSON text, as category() returns it, in the CatgeroryObject
        // extra.
        return Robolectric.buildActivity(screen, new Intent(app, screen).putExtra("CatgeroryObject", category)).setup().get();
    }

    /** Opens the player screen with the intent and starts the SongService it asks for. */
    private ServiceController<SongService> play(Intent detailIntent) throws Exception {
        detail = Robolectric.buildActivity(AudioDetailActivity.class, detailIntent).setup();
        // The screen asks for SongService through startService, which Robolectric only records.
        // The service is built with that same intent and given start ID 1.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(SongService.class.getName(), start.getComponent().getClassName());
        ServiceController<SongService> service = Robolectric.buildService(SongService.class, start).create().startCommand(0, 1);
        // await idles the main looper until the player reports playing.
        await("playing", () -> MediaPlayerHolder.getPlayer().isPlaying());
        return service;
    }

    private Intent detailIntent(int position) throws Exception {
        ArrayList<Song> songs = new ArrayList<>();
        // The queue is category 11's songs from data.json, in file order.
        for (JsonElement song : data().getAsJsonObject("CategoryData").getAsJsonArray("11")) {
            songs.add(new Gson().fromJson(song, Song.class));
        }
        // The tests pass tag 1 here, while the notification's content intent opens the screen with
        // tag 2.
        return new Intent(app, AudioDetailActivity.class).putParcelableArrayListExtra("songsList", songs)
                .putExtra("position", position).putExtra("tag", 1);
    }

    private void assertPlaying(String file) {
        assertTrue(MediaPlayerHolder.getPlayer().isPlaying());
        // For file lag-ja-gale.mp3, the expected source is main_url followed by
        // SourceFiles/MP3/lag-ja-gale.mp3.
        assertEquals(DataSource.toDataSource(mainUrl + "SourceFiles/MP3/" + file),
                shadowOf(MediaPlayerHolder.getPlayer()).getDataSource());
        // The player screen's title must follow PlaybackState's current song.
        assertEquals(PlaybackState.currentSong().getTitle(),
                ((TextView) detail.get().findViewById(R.id.audio_detail_title)).getText().toString());
    }

    private Notification notification() {
        // The shadow returns the notification last posted under SongService's ID, so each call
        // sees the latest redraw.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(SongService.NOTIFICATION_ID);
    }

    private static void idle() {
        // Runs the tasks queued on the main looper by PendingIntent sends and by player and
        // service callbacks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sends the notification's action button i, as a tap on it does. */
    private void fire(int i) throws Exception {
        // Index 0 is Previous, 1 Pause or Play, 2 Next and 3 Close. The notification is fetched
        // fresh each time, so labels after a toggle are current.
        notification().actions[i].actionIntent.send();
        idle();
    }

    private void button(int code, int action) {
        // Calls the receiver directly with a media-button intent, with no dispatch through the
        // system.
        new NotificationBroadcast().onReceive(app,
                new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, code)));
        idle();
    }

    /** Taps the list row showing the text; the activity it started. */
    private static Intent tap(Activity activity, String title) {
        ((View) text(activity, title).getParent()).performClick();
        // Returns null when the tap started no activity.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static TextView text(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    private static TextView find(View view, String text) {
        // A hidden view and everything below it are skipped, so only text a user could see can
        // match.
        if (!view.isShown()) {
            return null;
        }
        // The text must match exactly, and the first match in depth-first order wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean requested(String part) {
        // Each logged request is matched by substring, so part of a body is enough to match.
        List<String> requests = backend.requests();
        for (String request : requests) {
            if (request.contains(part)) {
                return true;
            }
        }
        return false;
    }

    private static String category(int id) throws Exception {
        for (JsonElement category : data().getAsJsonArray("Categories")) {
            if (category.getAsJsonObject().get("ID").getAsInt() == id) {
                return category.toString();
            }
        }
        // Fails the test setup for an ID that is absent from Categories.
        throw new IllegalArgumentException("no category " + id);
    }

    private static JsonObject data() throws Exception {
        // Read afresh on each call as UTF-8, from stubs/backend relative to the working directory.
        return JsonParser.parseString(new String(Files.readAllBytes(new File("stubs/backend/data.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
    }
}
