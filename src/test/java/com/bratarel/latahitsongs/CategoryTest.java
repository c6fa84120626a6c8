package com.bratarel.latahitsongs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.bratarel.latahitsongs.allactivities.AudioListingActivity;
import com.bratarel.latahitsongs.allactivities.DailyMotionMainActiviy;
import com.bratarel.latahitsongs.allactivities.FromNotificationActivity;
import com.bratarel.latahitsongs.allactivities.GeneralBrowserActivity;
import com.bratarel.latahitsongs.allactivities.ImageListingActivity;
import com.bratarel.latahitsongs.allactivities.PdfListingActivity;
import com.bratarel.latahitsongs.allactivities.SearchCategoriesActivity;
import com.bratarel.latahitsongs.allactivities.SoundCloudAudioListingActivity;
import com.bratarel.latahitsongs.allactivities.VideoListingActivity;
import com.bratarel.latahitsongs.config.AppConstants;
import com.bratarel.latahitsongs.datamodel.Category;
import com.bratarel.latahitsongs.utilities.AppUtils;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A CategoryAdapter cell opens its category, search, and error reports, through
 * the search grid the app shows, against the stand-in backend's data.json.
 */
public class CategoryTest extends BackendTest {

    private static final String PACKAGE = "com.bratarel.latahitsongs";
    /**
     * Read when the class loads, so every test can put the mode back as it found it.
     */
    private static final int STARTUP_MODE = AppConstants.startupMode;

    /** The ad cadence is static app state: each test starts from a fresh count, and leaves the mode as found. */
    @Before
    public void resetAdCounter() {
        // The counter is static, so without this reset a test would start from the previous test's
        // count.
        AppUtils.interstitialCounter = 0;
    }

    @After
    public void restoreStartupMode() {
        AppConstants.startupMode = STARTUP_MODE;
        AppUtils.interstitialCounter = 0;
    }

    /** Starts the search screen with the intent and waits until its grid shows the answer. */
    private static SearchCategoriesActivity search(Intent intent) throws Exception {
        SearchCategoriesActivity activity = Robolectric.buildActivity(SearchCategoriesActivity.class, intent).setup().get();
        GridView grid = activity.findViewById(R.id.panelGridView);
        // Waits until every item has a laid-out child, which cell() and titles() rely on.
        await("search grid", () -> grid.getAdapter() != null && grid.getChildCount() == grid.getAdapter().getCount());
        return activity;
    }

    private static Intent keyword(String keyword) {
        return new Intent(RuntimeEnvironment.getApplication(), SearchCategoriesActivity.class).putExtra("searchKeyword", keyword);
    }

    /** The grid cell (as laid out) of the category or app of that name. */
    private static View cell(Activity activity, String name) {
        GridView grid = activity.findViewById(R.id.panelGridView);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((Category) grid.getAdapter().getItem(i)).getName().equals(name)) {
                // A child's index is the adapter position minus the first visible position.
                return grid.getChildAt(i - grid.getFirstVisiblePosition());
            }
        }
        throw new AssertionError("no cell " + name);
    }

    private static List<String> titles(Activity activity) {
        GridView grid = activity.findViewById(R.id.panelGridView);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            titles.add(((TextView) grid.getChildAt(i).findViewById(R.id.category_title)).getText().toString());
        }
        return titles;
    }

    private static Intent tapTitle(Activity activity, String name) {
        cell(activity, name).findViewById(R.id.category_title).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static long count(String request) {
        // Matches on the start of the request string, method and path.
        return backend.requests().stream().filter(r -> r.startsWith(request)).count();
    }

    /** A system search sends SearchCall; categories and apps come back merged by order. */
    @Test
    public void searchShowsCategoriesAndAppsMergedByOrder() throws Exception {
        Intent intent = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "hits");
        SearchCategoriesActivity activity = search(intent);

        // The last matching SearchCall is taken, since earlier tests may have sent one too.
        String call = backend.requests().stream().filter(r -> r.startsWith("POST /MainService/SearchCall")
                && r.contains("Keyword=hits")).reduce((a, b) -> b).orElseThrow(AssertionError::new);
        assertTrue(call, call.contains("PackageID=" + PACKAGE) && call.contains("UName=latahitsongs"));
        // Apps 102 (order 1), 101 (3), categories 3 (3), 12 (12), 15 (15): a category goes first on a tie.
        assertEquals(List.of("Mohammed Rafi Hits", "Evergreen Hits", "Kishore Kumar Hits", "SoundCloud Hits",
                "Find More Hits"), titles(activity));
        // an app cell opens its link: app 101's is a package, so its store page
        assertEquals("market://details?id=com.example.kishorehits", tapTitle(activity, "Kishore Kumar Hits").getDataString());
        // A successful search hides the no-internet view.
        assertEquals(View.GONE, activity.findViewById(R.id.more_list_no_internet_layout).getVisibility());
    }

    /** Search offline: the no-internet view instead of a call; Retry, once online, loads the grid. */
    @Test
    public void offlineSearchShowsNoInternetThenRetryLoads() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = manager.getActiveNetworkInfo();
        // A null active network is how the app sees being offline.
        shadowOf(manager).setActiveNetworkInfo(null);
        // Counted beforehand, so the later equality shows the offline screen made no SearchCall.
        long calls = count("POST /MainService/SearchCall");
        // With the StartApp interstitial type, the ad's load fails while offline.
        AppUtils.saveString(RuntimeEnvironment.getApplication(), AppConstants.blankText, "adsensaccess",
                "{\"InsertialStatus\":true,\"InsertialType\":2}");

        SearchCategoriesActivity activity = Robolectric.buildActivity(SearchCategoriesActivity.class, keyword("hits")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.more_list_no_internet_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.panelGridView).getVisibility());
        assertTrue(((TextView) activity.findViewById(R.id.more_list_retry_text)).getText().toString()
                .startsWith("No internet connection"));
        assertEquals(calls, count("POST /MainService/SearchCall"));

        shadowOf(manager).setActiveNetworkInfo(online);
        activity.findViewById(R.id.more_list_retry_button).performClick();
        GridView grid = activity.findViewById(R.id.panelGridView);
        // The same five cells as the online search.
        await("grid after retry", () -> grid.getAdapter() != null && grid.getChildCount() == 5);
        assertEquals(View.GONE, activity.findViewById(R.id.more_list_no_internet_layout).getVisibility());
    }

    /** Search with an error status: the maintenance dialog instead of results. */
    @Test
    public void searchErrorStatusShowsMaintenance() throws Exception {
        HttpServer failing = answerAll(500, "");
        try {
            Robolectric.buildActivity(SearchCategoriesActivity.class, keyword("hits")).setup();
            await("maintenance dialog", () -> "Our Server is under Maintaince".equals(dialogMessage()));
        } finally {
            failing.stop(0);
        }
    }

    /** Each category type opens its screen with "CatgeroryObject" (LINK and SEARCH with their value). */
    @Test
    public void categoryTypesOpenTheirScreens() throws Exception {
        AppConstants.startupMode = 100; // no ad attempt among these opens; the cadence has its own test
        // "o" finds a category of every type.
        SearchCategoriesActivity activity = search(keyword("o"));
        Object[][] table = {
                {"Classic Portraits", ImageListingActivity.class, 2},
                {"Ae Mere Watan Ke Logon", VideoListingActivity.class, 4},
                {"DailyMotion Classics", DailyMotionMainActiviy.class, 7},
                {"Song Lyrics", PdfListingActivity.class, 9},
                {"Golden Songs", AudioListingActivity.class, 11},
                {"SoundCloud Hits", SoundCloudAudioListingActivity.class, 12},
                {"Official Website", GeneralBrowserActivity.class, 16},
                {"Find More Hits", SearchCategoriesActivity.class, 15},
        };
        // Keyed by title so the LINK and SEARCH values can be checked after the loop.
        Map<String, Intent> started = new java.util.HashMap<>();
        for (Object[] row : table) {
            Intent intent = tapTitle(activity, (String) row[0]);
            started.put((String) row[0], intent);
            assertEquals((String) row[0], ((Class<?>) row[1]).getName(), intent.getComponent().getClassName());
            Category sent = new Gson().fromJson(intent.getStringExtra("CatgeroryObject"), Category.class);
            // The category sent to a screen is the tapped one, known by its ID.
            assertEquals((String) row[0], (int) (Integer) row[2], sent.getId());
        }
        assertEquals(activity.getString(R.string.main_url) + "SourceFiles/Pages/about.html",
                started.get("Official Website").getStringExtra("link"));
        assertEquals("hits", started.get("Find More Hits").getStringExtra("searchKeyword"));
        // The image opens the category as the title does.
        cell(activity, "Song Lyrics").findViewById(R.id.category_image).performClick();
        assertEquals(PdfListingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // A folder cell's view, reused for another category, shows its title and theme again.
        GridView grid = activity.findViewById(R.id.panelGridView);
        View reused = null;
        // Songbook's cell view is handed back as convertView for Song Lyrics, so the last getView
        // reuses it.
        for (String name : new String[] {"Songbook", "Song Lyrics"}) {
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                if (((Category) grid.getAdapter().getItem(i)).getName().equals(name)) {
                    reused = grid.getAdapter().getView(i, reused, grid);
                }
            }
        }
        // The title and theme must be shown again on the reused view.
        assertEquals(View.VISIBLE, reused.findViewById(R.id.category_title).getVisibility());
        assertEquals(View.VISIBLE, reused.findViewById(R.id.category_theme_image).getVisibility());
    }

    /** A FOLDER cell downloads its file and opens it; once downloaded, a tap opens it at once. */
    @Test
    public void folderCellDownloadsThenOpensItsFile() throws Exception {
        SearchCategoriesActivity activity = search(keyword("songbook"));
        File file = new File(activity.getExternalFilesDir(null), "songbook.pdf");
        // Deleted so that the first tap has to download the file.
        file.delete();
        long downloads = count("GET /Images/Apps/CategoryData/songbook.pdf");

        cell(activity, "Songbook").findViewById(R.id.category_image).performClick();
        assertEquals("Downloading...", ShadowToast.getTextOfLatestToast());
        // peek leaves the intent in place for getNextStartedActivity to read.
        await("download opened", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(file.getAbsolutePath(), view.getData().getPath());
        assertEquals(new File("stubs/backend/files/Images/Apps/CategoryData/songbook.pdf").length(), file.length());
        // Exactly one download for the first tap.
        assertEquals(downloads + 1, count("GET /Images/Apps/CategoryData/songbook.pdf"));

        cell(activity, "Songbook").findViewById(R.id.category_image).performClick();
        view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(file.getAbsolutePath(), view.getData().getPath());
        // The second tap opens the existing file without another request.
        assertEquals(downloads + 1, count("GET /Images/Apps/CategoryData/songbook.pdf"));
    }

    /** Every startupMode-th open tries the interstitial (never loaded) and still opens. */
    @Test
    public void everyStartupModeThOpenTriesAnAdAndStillOpens() throws Exception {
        // The home data's ad settings (data.json: InsertialStatus, InsertialType 1, InsertialCounter 3).
        AppUtils.saveString(RuntimeEnvironment.getApplication(), AppConstants.blankText, "adsensaccess",
                "{\"InsertialStatus\":true,\"InsertialType\":1,\"InsertialCounter\":3}");
        // With startupMode 3, every third open tries an ad.
        AppConstants.startupMode = 3;
        SearchCategoriesActivity activity = search(keyword("portraits"));
        // Counter after each open: 1, 2, then 0 on the third open, when the ad is tried, then 1
        // again.
        int[] counterAfter = {1, 2, 0, 1};
        for (int expected : counterAfter) {
            Intent started = tapTitle(activity, "Classic Portraits");
            // The screen opens even though the interstitial never loads.
            assertEquals(ImageListingActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(expected, AppUtils.interstitialCounter);
        }
    }

    /** A failure the app reports (a notification category it can't open) reaches APPCatExc. */
    @Test
    public void failedCategoryOpenIsReportedToTheBackend() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Both values are stored under the package name; the report must carry them as NotiRegID
        // and CC.
        AppUtils.saveString(app, PACKAGE, AppConstants.registrationIdKey, "token-20");
        AppUtils.saveString(app, PACKAGE, AppConstants.countryCodeKey, "IN");
        // As on a device: an intent no activity handles throws ActivityNotFoundException.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Reports from earlier tests are counted so that only the new one is checked.
        int before = backend.reports().size();

        // Category 14 is a FOLDER, which FromNotificationActivity has no screen for.
        Intent intent = new Intent(app, FromNotificationActivity.class).putExtra("CatgeroryObject", "{\"ID\":14,\"CTID\":10}");
        Robolectric.buildActivity(FromNotificationActivity.class, intent).setup();
        await("error report", () -> backend.reports().size() > before);

        // The first report sent after this test started.
        Map<String, String> report = backend.reports().get(before);
        assertEquals("latahitsongs", report.get("UName"));
        assertEquals("latahitsongs-pass", report.get("UPass"));
        assertEquals("14", report.get("CatID"));
        assertEquals(PACKAGE, report.get("NamePackageID"));
        assertTrue(report.get("Issue"), report.get("Issue").contains("Exception On Click Listner of Categories"));
        assertEquals("token-20", report.get("NotiRegID"));
        assertEquals("IN", report.get("CC"));
    }
}
