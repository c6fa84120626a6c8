/*
 * Robolectric tests that drive the app's media screens (wallpaper sets, YouTube and DailyMotion
 * listings, the in-app browser and both video players) against a local HTTP backend. Each screen
 * is built by start() from one category of stubs/backend/data.json, picked by category() and
 * passed as the "CatgeroryObject" extra. After a tap, nextStarted() takes the next started intent
 * and checks which screen it targets, and that intent is then used to build the following screen.
 * Results that arrive over the network are polled with await, and private fields are read or set
 * through ReflectionHelpers. Some tests change the static ApiConfig.apiKey and
 * ApiConfig.useNativePlayer, which later screens in the same test read.
 */
package com.bratarel.latahitsongs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.bratarel.latahitsongs.allactivities.CustomCastPlayerActivity;
import com.bratarel.latahitsongs.allactivities.CustomVideoPlayerActivity;
import com.bratarel.latahitsongs.allactivities.DailyMotionMainActiviy;
import com.bratarel.latahitsongs.allactivities.DetailWallpaperScreenActivity;
import com.bratarel.latahitsongs.allactivities.GeneralBrowserActivity;
import com.bratarel.latahitsongs.allactivities.ImageDetailListingActivity;
import com.bratarel.latahitsongs.allactivities.ImageListingActivity;
import com.bratarel.latahitsongs.allactivities.VideoListingActivity;
import com.bratarel.latahitsongs.allactivities.YouTubeFullPagePlayerActivity;
import com.bratarel.latahitsongs.allactivities.YouTubePlayerWebviewActivity;
import com.bratarel.latahitsongs.datamodel.VideoPage;
import com.bratarel.latahitsongs.utilities.ApiConfig;
import com.bratarel.latahitsongs.utilities.ServiceLocator;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/** Images, YouTube and DailyMotion videos, the browser and the players. */
public class MediaTest extends BackendTest {

    /**
     * Application context, set before each test, used for intents, resources and system services.
     */
    private Context app;
    /**
     * Base URL of the backend; expected links are built by appending paths to it.
     */
    private String server;

    /** The app's start: ActivityMain draws page 0 and keeps its data (JSONData, ApiConfig, "adsensaccess", "theme"). */
    @Before
    public void startApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = app.getString(R.string.main_url);
        startHome();
    }

    @Test
    public void images_setsListed_tapShowsRowsOfImages_imageTapOpensDetail() throws Exception {
        // Category 1 is a wallpaper category whose listing shows the names of its image sets.
        ImageListingActivity listing = start(ImageListingActivity.class, category(1));
        ListView sets = listing.findViewById(R.id.imageCategoryList);
        // The adapter is only set once the sets have arrived, so the test polls for it before
        // reading any items.
        await("wallpaper sets", () -> sets.getAdapter() != null);
        assertEquals("Studio", sets.getAdapter().getItem(0));
        assertEquals("Stage", sets.getAdapter().getItem(1));
        // Position 0 is the "Studio" set; the tap should start its detail listing.
        sets.performItemClick(null, 0, 0);
        Intent opened = nextStarted(ImageDetailListingActivity.class);

        // The detail screen is built from the captured intent, so it gets exactly the extras the
        // listing sent.
        Activity rows = Robolectric.buildActivity(ImageDetailListingActivity.class, opened).setup().get();
        // views() walks the whole decor tree, so the count of firstImage views equals the number
        // of bound rows. Six images give a full row of five (bannerimage is the fifth slot) plus a
        // row holding only the sixth image, which is why the fifth slot shows only in row 0.
        List<View> firsts = views(rows.getWindow().getDecorView(), R.id.firstImage);
        List<View> fifths = views(rows.getWindow().getDecorView(), R.id.bannerimage);
        assertEquals("six images make two rows", 2, firsts.size());
        assertEquals(View.VISIBLE, fifths.get(0).getVisibility());
        assertNotEquals(View.VISIBLE, fifths.get(1).getVisibility());
        // The first row's holder, bound again to the one-image row, shows that row's slot alone.
        View recycler = rows.findViewById(R.id.detailImageRecyclerView);
        // The adapter and the holder list are private, so they are read through reflection.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = ReflectionHelpers.getField(recycler, "adapter");
        // Holder 0 was bound to the full first row, so rebinding it to row 1 shows whether slots
        // it no longer needs are hidden.
        RecyclerView.ViewHolder reused = ((List<RecyclerView.ViewHolder>) ReflectionHelpers.getField(recycler, "holders")).get(0);
        adapter.onBindViewHolder(reused, 1);
        assertEquals(View.VISIBLE, reused.itemView.findViewById(R.id.firstImage).getVisibility());
        assertEquals(View.GONE, reused.itemView.findViewById(R.id.secondImage).getVisibility());
        assertEquals(View.GONE, reused.itemView.findViewById(R.id.bannerimage).getVisibility());
        // Binds the holder back to row 0 so the first row is whole again before its second slot is
        // tapped.
        adapter.onBindViewHolder(reused, 0);
        // The request for studio6.png, the last of the six images, shows that both rows have
        // requested their images.
        await("row images fetched", () -> backend.requests().contains("GET /SourceFiles/Wallpapers/Studio/studio6.png"));
        // The second slot of the first row holds studio2.png. The detail intent names that image
        // and its set, and it carries the whole list of six images.
        views(rows.getWindow().getDecorView(), R.id.secondImage).get(0).performClick();
        Intent detail = nextStarted(DetailWallpaperScreenActivity.class);
        assertEquals("studio2.png", detail.getStringExtra("imagename"));
        assertEquals("Studio", detail.getStringExtra("sourcename"));
        assertEquals(6, detail.getStringArrayListExtra("allimages").size());

        DetailWallpaperScreenActivity shown = Robolectric.buildActivity(DetailWallpaperScreenActivity.class, detail).setup().get();
        // The wallpaper loads asynchronously, so the test waits until the ImageView has a
        // drawable.
        await("wallpaper shown", () -> ((android.widget.ImageView) shown.findViewById(R.id.detail_wallpaper_image)).getDrawable() != null);
    }

    @Test
    public void imageListing_offline_showsNoInternet_retryLoadsOnceOnline() throws Exception {
        // The current network info is kept so it can be restored later; setting a null active
        // network makes the app see itself as offline.
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ImageListingActivity listing = start(ImageListingActivity.class, category(1));
        View offline = listing.findViewById(R.id.image_list_no_internet_layout);
        assertEquals(View.VISIBLE, offline.getVisibility());
        assertTrue(((TextView) listing.findViewById(R.id.image_list_retry_text)).getText().toString().startsWith("No internet"));
        View retry = listing.findViewById(R.id.image_list_retry_button);
        retry.performClick();
        assertEquals("retry does nothing while offline", View.VISIBLE, offline.getVisibility());

        // Restoring the saved network info lets the second retry load the sets.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        retry.performClick();
        ListView sets = listing.findViewById(R.id.imageCategoryList);
        await("sets after retry", () -> sets.getAdapter() != null && sets.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, offline.getVisibility());
        // The same two sets, Studio and Stage, as in the online test.
        assertEquals(2, sets.getAdapter().getCount());
    }

    @Test
    public void youTube_playlistAndSearchListed_tapOpensPlayerThatSettingNames() throws Exception {
        // Category 3 is a YouTube playlist.
        VideoListingActivity playlist = start(VideoListingActivity.class, category(3));
        ListView list = playlist.findViewById(R.id.videosLV);
        // Row 0 is a header that holds the listing title and description (see text()), so 13 rows
        // means the header plus 12 videos.
        await("playlist videos", () -> list.getCount() == 13);
        assertEquals("Evergreen Hits", text(list, R.id.video_listing_title));
        assertEquals("The best-loved songs, one playlist.", text(list, R.id.video_listing_description));
        // The playlist request carries the playlist id, the current API key and a page size of 50.
        assertTrue(backend.requests().toString().contains(
                "playlistId=PLevergreen&key=" + ApiConfig.apiKey + "&maxResults=50"));
        // Because of the header, position 3 is the third video, LataVid0003.
        list.performItemClick(null, 3, 3);
        Intent web = nextStarted(YouTubePlayerWebviewActivity.class);
        // With the default setting, a tap opens the WebView player on the backend's embed URL for
        // the video.
        assertEquals(server + "youtube/embed/LataVid0003", web.getStringExtra("url"));
        Activity player = Robolectric.buildActivity(YouTubePlayerWebviewActivity.class, web).setup().get();
        WebView page = player.findViewById(R.id.youtube_webview);
        assertEquals(web.getStringExtra("url"), shadowOf(page).getLastLoadedUrl());

        // With the native player enabled, a tap opens YouTubeFullPagePlayerActivity and passes
        // only the bare video id.
        ApiConfig.useNativePlayer = true;
        VideoListingActivity search = start(VideoListingActivity.class, category(5));
        ListView found = search.findViewById(R.id.videosLV);
        await("search videos", () -> found.getCount() > 1);
        assertEquals("Melody Search", text(found, R.id.video_listing_title));
        // The item at position 2 (the second video after the header) is the one tapped below.
        assertEquals("Ajeeb Dastan Hai Yeh (Video Song)", ((com.bratarel.latahitsongs.datamodel.VideoItem) found.getItemAtPosition(2)).getTitle());
        found.performItemClick(null, 2, 2);
        assertEquals("LataVid0002", nextStarted(YouTubeFullPagePlayerActivity.class).getStringExtra("videoId"));
    }

    @Test
    public void youTube_nearEndLoadsNextPageWithToken_fixedMaxResultsDoesNotPage() throws Exception {
        // Category 5 is a search listing. The first page holds 50 videos, so the list shows 51
        // rows with the header.
        VideoListingActivity search = start(VideoListingActivity.class, category(5));
        ListView list = search.findViewById(R.id.videosLV);
        await("first page", () -> list.getCount() == 51);
        // Selecting the last row brings the list near its end and triggers a request for the next
        // page, which adds 10 rows: 51 becomes 61.
        list.setSelection(50);
        await("second page", () -> list.getCount() == 61);
        // The second request repeats the query and passes P50, the token from the first page.
        assertTrue(backend.requests().toString().contains("q=lata+mangeshkar&key=" + ApiConfig.apiKey + "&maxResults=50&pageToken=P50"));

        // Category 6 is a playlist fetched with a fixed maxResults of 5: the header plus 5 duets
        // makes 6 rows.
        VideoListingActivity duets = start(VideoListingActivity.class, category(6));
        ListView five = duets.findViewById(R.id.videosLV);
        await("five duets", () -> five.getCount() == 6);
        // Calls onScroll directly with the last row on screen (first visible 5, 1 visible, 6 in
        // total), which is where a paged list would load more.
        duets.onScroll(five, 5, 1, 6);
        assertEquals("no loader: no next page for a fixed page size",
                View.GONE, duets.findViewById(R.id.video_loader).getVisibility());
        // No request with a pageToken may go out for the fixed-size playlist.
        assertFalse(backend.requests().toString().contains("PLduets&key=" + ApiConfig.apiKey + "&maxResults=5&pageToken"));
    }

    @Test
    public void youTube_singleVideoPlaylistOpensItsPlayerAtOnceAndFinishes() throws Exception {
        // Category 4 is a playlist holding one video; the listing opens that video's player and
        // finishes instead of showing a list.
        VideoListingActivity single = start(VideoListingActivity.class, category(4));
        await("finished", single::isFinishing);
        assertEquals(server + "youtube/embed/LataVid0006",
                nextStarted(YouTubePlayerWebviewActivity.class).getStringExtra("url"));
    }

    @Test
    public void youTube_errorBodies_otherErrorShowsMaintenance_quotaExceededGetsNewKey() throws Exception {
        // The working key is saved so it can be put back after the revoked one.
        String key = ApiConfig.apiKey;
        // The backend rejects this key with an error other than quotaExceeded. The app then shows
        // the maintenance dialog and asks for no new key.
        ApiConfig.apiKey = "RevokedKey";
        start(VideoListingActivity.class, category(3));
        await("maintenance dialog", () -> "our system is under maintenance".equals(dialogMessage()));
        assertTrue(backend.keyRequests().isEmpty());

        ApiConfig.apiKey = key;
        // With no quota left for the key, the app reports the key with Reason quotaExceeded, and
        // it adopts the key the backend now hands out.
        backend.setQuotaLeft(key, 0);
        VideoListingActivity quota = start(VideoListingActivity.class, category(3));
        await("new key", () -> !key.equals(ApiConfig.apiKey));
        assertEquals("Please Retry Soon!", dialogMessage());
        assertEquals(key, backend.keyRequests().get(0).get("APIKey"));
        assertEquals("quotaExceeded", backend.keyRequests().get(0).get("Reason"));
        assertEquals(backend.currentKey(), ApiConfig.apiKey);
        // Retry asks with the new key.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await("listed on retry", () -> ((ListView) quota.findViewById(R.id.videosLV)).getCount() > 1);
    }

    @Test
    public void youTube_otherForbiddenReasonsShowMaintenance_failedKeyRequestKeepsTheKey() throws Exception {
        String key = ApiConfig.apiKey;
        // Three 403 bodies: a reason other than quota, an error entry with no reason, and
        // quotaExceeded. The same index in shown holds the dialog message each body must produce.
        String[] bodies = {"{\"error\":{\"code\":403,\"errors\":[{\"reason\":\"forbidden\"}]}}",
                "{\"error\":{\"code\":403,\"errors\":[{}]}}",
                "{\"error\":{\"code\":403,\"errors\":[{\"reason\":\"quotaExceeded\"}]}}"};
        String[] shown = {"our system is under maintenance", "our system is under maintenance", "Please Retry Soon!"};
        for (int i = 0; i < bodies.length; i++) {
            // Each body gets its own server, which is stopped in the finally block even when an
            // assertion fails.
            HttpServer failing = answerAll(403, bodies[i]);
            try {
                start(VideoListingActivity.class, category(3));
                String message = shown[i];
                await(message, () -> message.equals(dialogMessage()));
                // The key request also gets the error status, and no key.
                okhttp3.Dispatcher calls = ((okhttp3.OkHttpClient) ServiceLocator.getClient(app).callFactory()).dispatcher();
                // Waits until OkHttp has no calls running, so the key request is over. Idling the
                // main looper then runs any callback it queued before the key is checked.
                await("key request answered", () -> calls.runningCallsCount() == 0);
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals(key, ApiConfig.apiKey);
                // The dialog is dismissed before the next body is tried.
                ShadowAlertDialog.getLatestAlertDialog().dismiss();
            } finally {
                failing.stop(0);
            }
        }
    }

    @Test
    public void videoPageParsing_idBySearchOrPlaylistShape_emptyIdsDropped() throws Exception {
        // The activity serves as the outer instance for the parser; the listing is allowed to load
        // first.
        VideoListingActivity activity = start(VideoListingActivity.class, category(5));
        await("listed", () -> ((ListView) activity.findViewById(R.id.videosLV)).getCount() > 1);
        // Search shape: the id comes from id.videoId, and snippet.resourceId is ignored. The
        // channel item has no videoId, so two items parse to a single video, S1.
        String search = "{\"nextPageToken\":\"P2\",\"pageInfo\":{\"totalResults\":3},\"items\":["
                + "{\"id\":{\"videoId\":\"S1\"},\"snippet\":{\"title\":\"One\",\"resourceId\":{\"videoId\":\"X\"}}},"
                + "{\"id\":{\"kind\":\"youtube#channel\"},\"snippet\":{\"title\":\"A channel\"}}]}";
        VideoPage page = parse(activity, search);
        assertEquals("P2", page.getNextPageToken());
        assertEquals(1, page.getVideos().size());
        assertEquals("S1", page.getVideos().get(0).getVideoId());

        // Setting listType to "playlist" makes the parser take the id from
        // snippet.resourceId.videoId instead.
        ReflectionHelpers.setField(activity, "listType", "playlist");
        // This body has no nextPageToken, and its second item has an empty resourceId, so that
        // item is dropped.
        String playlist = "{\"pageInfo\":{\"totalResults\":2},\"items\":["
                + "{\"id\":{\"videoId\":\"X\"},\"snippet\":{\"title\":\"Two\",\"resourceId\":{\"videoId\":\"P1\"}}},"
                + "{\"snippet\":{\"title\":\"Deleted video\",\"resourceId\":{\"videoId\":\"\"}}}]}";
        page = parse(activity, playlist);
        // A missing token parses as the empty string, not null.
        assertEquals("", page.getNextPageToken());
        assertEquals(1, page.getVideos().size());
        assertEquals("P1", page.getVideos().get(0).getVideoId());
        assertEquals("Two", page.getVideos().get(0).getTitle());
    }

    @Test
    public void dailyMotion_playlistListed_tapPlaysItsUrl() throws Exception {
        // Category 7 is a DailyMotion playlist whose adapter holds the video titles as strings.
        DailyMotionMainActiviy listing = start(DailyMotionMainActiviy.class, category(7));
        ListView list = listing.findViewById(R.id.dailymotion_video_list);
        await("DailyMotion videos", () -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Ajeeb Dastan Hai Yeh - Film Clip", list.getAdapter().getItem(0));
        assertEquals("Lag Jaa Gale - Live in London", list.getAdapter().getItem(2));
        // The third video, Lag Jaa Gale, plays clip1.mp4 from the backend.
        list.performItemClick(null, 2, 2);
        assertEquals(server + "SourceFiles/Video/clip1.mp4",
                nextStarted(CustomVideoPlayerActivity.class).getStringExtra("PlayMovieUrl"));
    }

    @Test
    public void browser_loadsLink_linkCarryingPlayMovieUrlOpensVideoPlayer() throws Exception {
        // A page served by the backend that contains a link carrying PlayMovieUrl.
        String link = server + "SourceFiles/Pages/about.html";
        Intent intent = new Intent(app, GeneralBrowserActivity.class).putExtra("link", link);
        GeneralBrowserActivity browser = Robolectric.buildActivity(GeneralBrowserActivity.class, intent).setup().get();
        WebView web = browser.findViewById(R.id.browser_webView_link);
        assertEquals(link, shadowOf(web).getLastLoadedUrl());

        // The page is fetched directly so the test can find the link inside it.
        String page = http("GET", link, null);
        // (?s) lets . match across newlines. The greedy leading .* makes the whole page collapse
        // to the last href that contains PlayMovieUrl; if no such href exists, the page is left
        // unchanged.
        String href = page.replaceAll("(?s).*href=\"([^\"]*PlayMovieUrl[^\"]*)\".*", "$1");
        // Calling onPageStarted directly stands in for the WebView starting to navigate to that
        // link. The client should then open the video player with the link's PlayMovieUrl.
        shadowOf(web).getWebViewClient().onPageStarted(web, href, null);
        assertEquals(server + "SourceFiles/Video/clip1.mp4",
                nextStarted(CustomVideoPlayerActivity.class).getStringExtra("PlayMovieUrl"));
    }

    @Test
    public void players_bothPlayTheirPlayMovieUrl() throws Exception {
        String url = server + "SourceFiles/Video/clip2.mp4";
        // Both player screens must pass the same checks.
        for (Class<? extends Activity> type : List.of(CustomVideoPlayerActivity.class, CustomCastPlayerActivity.class)) {
            Activity screen = Robolectric.buildActivity(type, new Intent(app, type).putExtra("PlayMovieUrl", url)).setup().get();
            View spinner = screen.findViewById(R.id.progressBar2);
            // The player and its media source are private, so they are read through reflection.
            SimpleExoPlayer player = ReflectionHelpers.getField(screen, "player");
            MediaSource source = ReflectionHelpers.getField(player, "mediaSource");
            // The cast to Object makes the call use String.valueOf(Object) for the generic
            // getField result, rather than an overload such as valueOf(char[]).
            assertEquals(type.getSimpleName(), url, String.valueOf((Object) ReflectionHelpers.getField(source, "uri")));
            // Playback must start without a user tap.
            assertTrue(type.getSimpleName(), player.getPlayWhenReady());
            player.prepare(source); // the stream buffers again: the screen's listener shows the spinner till ready
            assertEquals("buffering: spinner shown", View.VISIBLE, spinner.getVisibility());
            // Idling the main looper lets the player reach the ready state, and the listener then
            // sets the spinner to INVISIBLE rather than GONE.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("ready: spinner hidden", View.INVISIBLE, spinner.getVisibility());
        }
    }

    // --- helpers ---

    private <T extends Activity> T start(Class<T> type, String categoryJson) {
        // setup() runs the create, start and resume steps; the extra key is spelled
        // "CatgeroryObject" exactly as the app reads it.
        return Robolectric.buildActivity(type, new Intent(app, type).putExtra("CatgeroryObject", categoryJson)).setup().get();
    }

    /** The category of data.json with that ID, as JSON (the "CatgeroryObject" extra). */
    private static String category(int id) throws Exception {
        // The path is relative to the working directory, and the file is read again on each call.
        String data = new String(Files.readAllBytes(new File("stubs/backend/data.json").toPath()), StandardCharsets.UTF_8);
        // Returns the first category whose numeric ID matches.
        for (JsonElement category : JsonParser.parseString(data).getAsJsonObject().getAsJsonArray("Categories")) {
            if (category.getAsJsonObject().get("ID").getAsInt() == id) {
                return category.toString();
            }
        }
        throw new AssertionError("no category " + id);
    }

    /** The next started activity's intent, which must be for that screen. */
    private Intent nextStarted(Class<?> type) {
        // Each call takes one intent off the started-activity queue, so calls must follow the
        // order in which screens were started.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A null intent is compared as null, so a missing start fails with the expected class in
        // the message rather than with a NullPointerException.
        assertEquals(type.getName(), intent == null ? null : intent.getComponent().getClassName());
        return intent;
    }

    private static String text(ListView list, int id) {
        // Builds the view for position 0 from scratch, which is the header holding the listing's
        // title and description.
        View header = list.getAdapter().getView(0, null, list);
        return ((TextView) header.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first and pre-order, so matches come in layout order: row 0's views come before row
     * 1's.
     */
    private static List<View> views(View root, int id) {
        List<View> found = new ArrayList<>();
        if (root.getId() == id) {
            found.add(root);
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                found.addAll(views(group.getChildAt(i), id));
            }
        }
        return found;
    }

    /** VideoListingActivity's own page parser (LoadVideosTask.parseVideoPage). */
    @SuppressWarnings("unchecked")
    private static VideoPage parse(VideoListingActivity activity, String json) throws Exception {
        // LoadVideosTask is an inner class, so its constructor takes the enclosing activity as its
        // argument.
        Class<?> task = Class.forName(VideoListingActivity.class.getName() + "$LoadVideosTask");
        Constructor<?> make = task.getDeclaredConstructor(VideoListingActivity.class);
        make.setAccessible(true);
        Method parse = task.getDeclaredMethod("parseVideoPage", String.class);
        parse.setAccessible(true);
        // The parser returns a list, and its first element is the parsed page.
        return ((ArrayList<VideoPage>) parse.invoke(make.newInstance(activity), json)).get(0);
    }

    /**
     * Uses a plain HttpURLConnection that does not go through the app's own client.
     */
    private static String http(String method, String url, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        if (body != null) {
            // Output is enabled only when there is a body, so a GET sends nothing.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            // The \A delimiter makes Scanner return the whole stream as one token; an empty body
            // would throw NoSuchElementException.
            return scanner.useDelimiter("\\A").next();
        }
    }
}
