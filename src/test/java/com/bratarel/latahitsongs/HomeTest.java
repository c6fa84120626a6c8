/*
 * Drives the home screen through Robolectric against the backend held by BackendTest. The tests
 * check what page 0 draws and stores, how reaching the bottom asks for later pages, how a pull
 * reloads, and how offline, unreachable, empty and failing answers are shown. Most tests take an
 * index into backend.requests() before acting, so requests sent by earlier activities or tests are
 * not counted. Two tests stop the shared backend and null the field. One of them binds its own
 * HttpServer on main_url's port while the backend is down. Dialogs are found by message through
 * ShadowDialog, and a press idles the main looper so their listeners have run before the next
 * assertion.
 */
package com.bratarel.latahitsongs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratarel.latahitsongs.allactivities.ActivityMain;
import com.bratarel.latahitsongs.allactivities.DisclaimerActivity;
import com.bratarel.latahitsongs.allactivities.ImageListingActivity;
import com.bratarel.latahitsongs.allactivities.NewsDetailActivity;
import com.bratarel.latahitsongs.datamodel.AdSettings;
import com.bratarel.latahitsongs.datamodel.Category;
import com.bratarel.latahitsongs.datamodel.News;
import com.bratarel.latahitsongs.datamodel.ThemeConfig;
import com.bratarel.latahitsongs.utilities.AppUtils;
import com.bratarel.latahitsongs.utilities.InteractiveScrollView;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The home screen (ActivityMain), its paging and refresh, the update check, the drawer and menus. */
public class HomeTest extends BackendTest {

    /**
     * Store page that both the update dialog's Upgrade button and the drawer's Rate us item must
     * open, compared with the intent's data string.
     */
    private static final String STORE = "market://details?id=com.bratarel.latahitsongs";
    /**
     * Text that the chooser's ACTION_SEND intent must carry, for both the drawer Share item and
     * the toolbar share action.
     */
    private static final String SHARE = "Hit Songs https://play.google.com/store/apps/details?id=com.bratarel.latahitsongs";

    @Test
    public void homeDrawsBannersAndPanelsOfPageZeroAndStoresThemeAndAdSettings() throws Exception {
        // Taken before startup so that pages(base) sees only this activity's page requests.
        int base = backend.requests().size();
        ActivityMain activity = startHome();

        // A single page request, for page 0: drawing the home must not ask for a later page on its
        // own.
        assertEquals(Collections.singletonList("0"), pages(base));
        List<String> texts = texts(activity);
        // a static panel with its cells, a panel that loads its own (PCategories_ID), the news panel
        for (String text : Arrays.asList("Evergreen Videos", "Evergreen Hits", "Live Concerts",
                "Wallpapers and Lyrics", "Lata Wallpapers", "Biography", "News", "Lag Jaa Gale remastered")) {
            assertTrue(text, texts.contains(text));
        }
        AutoScrollViewPager banners = activity.findViewById(R.id.bannerPager);
        // Page 0 holds three banners, all paged by the auto-scrolling pager.
        assertEquals(3, banners.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.banner).getVisibility());

        Context app = RuntimeEnvironment.getApplication();
        // The theme color from the answer is both stored and applied to the toolbar background, so
        // the two must hold the same value.
        assertEquals("#8E24AA", AppUtils.getStoredObject(app, "", "theme", ThemeConfig.class).getColorCode());
        assertEquals(Color.parseColor("#8E24AA"),
                ((ColorDrawable) activity.findViewById(R.id.toolbar).getBackground()).getColor());
        AdSettings ads = AppUtils.getStoredObject(app, "", "adsensaccess", AdSettings.class);
        assertTrue(ads.isMainPageBannerEnabled());
        // The stored ad settings keep the startup mode of 3 that came with page 0.
        assertEquals(3, ads.getStartupMode());
    }

    @Test
    public void bottomOfScrollAppendsNextPagesWithSortedTrimmedRowsUntilAnEmptyPage() throws Exception {
        ActivityMain activity = startHome();
        // The listener is called directly instead of scrolling, so the test decides exactly when
        // each page is asked for.
        InteractiveScrollView.OnBottomReachedListener bottom = scrollView(activity).getOnBottomReachedListener();
        // Taken after startup, so page 0's request is left out and pages(base) lists only the
        // pages requested by scrolling.
        int base = backend.requests().size();

        bottom.onBottomReached();
        bottom.onBottomReached(); // while page 1 is on its way: no second request
        await("page 1 appended", () -> texts(activity).contains("More Apps"));
        List<String> texts = texts(activity);
        // Page 1 is appended: page 0's panels are still drawn.
        assertTrue(texts.contains("Evergreen Videos"));
        // "More Apps" package links have orders 3, 1, 2 and PanelViewCount 2: sorted, the last cut
        int rafi = texts.indexOf("Mohammed Rafi Hits");
        // With two of the three rows kept after sorting, Rafi must come before Asha Bhosle, and
        // Kishore Kumar, the last by order, must be gone.
        assertTrue(rafi >= 0 && texts.indexOf("Asha Bhosle Songs") > rafi);
        assertFalse(texts.contains("Kishore Kumar Hits"));
        // the closing row becomes the "More" button of the one panel whose MoreExist is set
        assertEquals(1, Collections.frequency(texts, "More"));
        // The More button falls after Songbook and before the More Apps rows, so it closes the
        // panel it belongs to.
        assertTrue(texts.indexOf("More") > texts.indexOf("Songbook") && texts.indexOf("More") < rafi);

        View loadMore = activity.findViewById(R.id.LoadMoreLayout);
        bottom.onBottomReached();
        // Both conditions are needed because the request reaches the backend before the footer is
        // hidden.
        await("empty page 2", () -> pages(base).size() == 2 && loadMore.getVisibility() == View.GONE);
        bottom.onBottomReached(); // paging has ended
        assertEquals(View.GONE, loadMore.getVisibility());
        // Only pages 1 and 2 were requested: neither the second call during page 1 nor the call
        // after the empty page sent anything.
        assertEquals(Arrays.asList("1", "2"), pages(base));
    }

    @Test
    public void pullToRefreshReloadsPageZeroOnceAndAlternatesTheNewsPanelFlags() throws Exception {
        ActivityMain activity = startHome();
        // After the first load, flag one is set and flag two is not.
        assertNewsFlags(true, false);
        InteractiveScrollView.OnBottomReachedListener bottom = scrollView(activity).getOnBottomReachedListener();

        // The flags swap on each reload, so the first pull leaves one false and two true, and the
        // second pull sets them back.
        for (boolean one : new boolean[] {false, true}) {
            int base = backend.requests().size();
            pull(activity.findViewById(R.id.swiperefresh));
            // The pull clears the drawn panels at once, before the new answer arrives.
            assertFalse(texts(activity).contains("Evergreen Videos"));
            bottom.onBottomReached(); // page 0 is syncing: no page request beside it
            await("home reloaded", () -> texts(activity).contains("Lata Wallpapers"));
            // A single copy shows that the reload replaced page 0 rather than appending it.
            assertEquals(1, Collections.frequency(texts(activity), "Evergreen Videos"));
            // The bottom call made during the sync sent no page of its own; only page 0 went out.
            assertEquals(Collections.singletonList("0"), pages(base));
            assertNewsFlags(one, !one);
        }
    }

    @Test
    public void offlineShowsNoInternetViewAndRetryLoadsOnceOnline() throws Exception {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Kept so the same network can be put back before the retry.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        int base = backend.requests().size();
        // A plain start, since nothing can load while offline.
        ActivityMain activity = start();

        View noInternet = activity.findViewById(R.id.no_internet_layout);
        assertEquals(View.VISIBLE, noInternet.getVisibility());
        assertTrue(texts(activity).contains("No internet connection. Check your settings."));
        View retry = activity.findViewById(R.id.retry_button);
        retry.performClick(); // still offline: nothing happens
        assertEquals(View.VISIBLE, noInternet.getVisibility());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        retry.performClick();
        await("home after retry", () -> texts(activity).contains("Lata Wallpapers"));
        assertEquals(View.GONE, noInternet.getVisibility());
        // The retry sends one page 0 request, and the offline start sent none.
        assertEquals(Collections.singletonList("0"), pages(base));
    }

    @Test
    public void serverDownShowsNoInternetViewAnEmptyAnswerAndAFailedAnswerTheirDialogs() throws Exception {
        // With the backend stopped, requests to main_url cannot connect, which the home shows as
        // the no-internet view.
        backend.stop();
        backend = null; // the next test starts it again
        ActivityMain down = start();
        await("no-internet view", () -> down.findViewById(R.id.no_internet_layout).getVisibility() == View.VISIBLE);
        // A pull while online, with no page drawn yet, tries again.
        down.findViewById(R.id.no_internet_layout).setVisibility(View.GONE);
        pull(down.findViewById(R.id.swiperefresh));
        await("no-internet view again", () -> down.findViewById(R.id.no_internet_layout).getVisibility() == View.VISIBLE);

        // A server that answers an empty object, then no JSON object: a failure that is not an IOException.
        AtomicInteger calls = new AtomicInteger();
        // The body and status can change, so one server serves an empty object, then an array,
        // then an error status without restarting.
        AtomicReference<String> answer = new AtomicReference<>("{}");
        AtomicInteger status = new AtomicInteger(200);
        // Bound to loopback on main_url's port, left free by the stopped backend, so the app
        // reaches this server unchanged.
        HttpServer broken = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(),
                Uri.parse(mainUrl()).getPort()), 0);
        broken.createContext("/", exchange -> {
            calls.incrementAndGet();
            byte[] body = answer.get().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status.get(), body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        broken.start();
        try {
            ActivityMain empty = start();
            // The second dialog() call passes this one as the dialog to skip, so the pull must
            // show a new dialog, not just leave the old one up.
            AlertDialog soon = dialog("Data will be available soon!", null);
            pull(empty.findViewById(R.id.swiperefresh));
            dialog("Data will be available soon!", soon);
            // A JSON array where an object is expected; calls is reset so that only this
            // activity's requests are counted.
            answer.set("[]");
            calls.set(0);
            ActivityMain activity = start();
            AlertDialog first = dialog("Our Server is under Maintaince", null);
            press(first, DialogInterface.BUTTON_POSITIVE); // Retry
            AlertDialog second = dialog("Our Server is under Maintaince", first);
            // Two calls: one from the start and one from the Retry press.
            assertEquals(2, calls.get());
            assertFalse(activity.isFinishing());
            press(second, DialogInterface.BUTTON_NEGATIVE); // Cancel
            assertTrue(activity.isFinishing());

            // An error status: the same dialog, and the spinner stops so a pull asks again.
            status.set(500);
            ActivityMain failed = start();
            dialog("Our Server is under Maintaince", null);
            // Reset after the failing start, so the await counts only the pull's request; passing
            // shows the pull was not ignored.
            calls.set(0);
            pull(failed.findViewById(R.id.swiperefresh));
            await("asked again", () -> calls.get() == 1);
        } finally {
            // Stopping in finally frees the port whatever assertion fails.
            broken.stop(0);
        }
    }

    @Test
    public void updateStatusShowsUpgradeLaterDialogAndUpgradeOpensTheStore() throws Exception {
        int base = backend.requests().size();
        ActivityMain activity = start();
        AlertDialog update = dialog("Version 2.0 brings new songs and wallpapers. Upgrade now?", null);
        assertEquals("Update available", shadowOf(update).getTitle().toString());
        // The update check posts SAppTest with the app's package name; only requests sent since
        // base are searched.
        assertTrue(backend.requests().subList(base, backend.requests().size()).stream()
                .anyMatch(r -> r.startsWith("POST /MainService/SAppTest") && r.contains("PackageName=com.bratarel.latahitsongs")));
        assertEquals("Later", update.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals("Upgrade", update.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        press(update, DialogInterface.BUTTON_POSITIVE);
        assertEquals(STORE, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void drawerDisclaimerShareRateAndExitUntilRatedAndTheToolbarShares() throws Exception {
        ActivityMain activity = startHome();

        nav(activity, "Disclaimer");
        Intent disclaimer = shadowOf(activity).getNextStartedActivity();
        assertEquals(DisclaimerActivity.class.getName(), disclaimer.getComponent().getClassName());
        // The disclaimer screen is built from the started intent so its text can be checked.
        DisclaimerActivity screen = Robolectric.buildActivity(DisclaimerActivity.class, disclaimer).setup().get();
        assertTrue(((TextView) screen.findViewById(R.id.disclaimer_text)).getText().toString()
                .startsWith("This app is an unofficial fan collection."));

        nav(activity, "Share");
        assertShareChooser(shadowOf(activity).getNextStartedActivity());
        nav(activity, "Rate us");
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(STORE, rate.getDataString());

        // The toolbar share action opens the same chooser as the drawer's Share item.
        shadowOf(activity).clickMenuItem(R.id.action_share);
        assertShareChooser(shadowOf(activity).getNextStartedActivity());

        // The first Exit shows the rating dialog instead of finishing; once the rating flag is
        // stored, a later Exit finishes at once.
        nav(activity, "Exit");
        AlertDialog rating = dialog("If you enjoy using Hit Songs, please take a moment to rate it. Thanks for your support!", null);
        assertFalse(activity.isFinishing());
        press(rating, DialogInterface.BUTTON_NEGATIVE); // "No, Thanks" sets ("", "rating")
        assertTrue(AppUtils.getBoolean(activity, "", "rating"));
        nav(activity, "Exit");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bannersAndNewsItemsOpenWhatTheyPointAt() throws Exception {
        ActivityMain activity = startHome();
        ViewGroup banners = activity.findViewById(R.id.bannerPager);
        // Banner 0 points at category 1, which opens the image listing.
        banners.getChildAt(0).performClick();
        Intent category = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageListingActivity.class.getName(), category.getComponent().getClassName());
        assertEquals(1, new Gson().fromJson(category.getStringExtra("CatgeroryObject"), Category.class).getId());
        // Banner 1 carries a link to about.html, passed in the link extra; banner 2 is an app
        // whose package link opens its store page.
        banners.getChildAt(1).performClick();
        assertEquals(mainUrl() + "SourceFiles/Pages/about.html", shadowOf(activity).getNextStartedActivity().getStringExtra("link"));
        banners.getChildAt(2).performClick();
        assertEquals("market://details?id=com.example.kishorehits", shadowOf(activity).getNextStartedActivity().getDataString());

        // Every view under the panel list is searched for the news title; the last match wins.
        View item = null;
        for (View view : views(activity.findViewById(R.id.panelListView))) {
            if (view instanceof TextView && "Lag Jaa Gale remastered".equals(((TextView) view).getText().toString())) {
                item = view;
            }
        }
        View list = item;
        // Climbs from the title to its news_panel_list, so the tap goes to the list that holds the
        // row.
        while (list.getId() != R.id.news_panel_list) {
            list = (View) list.getParent();
        }
        tap(list, item);
        Intent news = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), news.getComponent().getClassName());
        // The news item is passed as a Serializable extra.
        assertEquals("Lag Jaa Gale remastered", ((News) news.getSerializableExtra("news")).getTitle());
    }

    @Test
    public void storedHomeJsonIsDrawnOnStartWhileTheBackendIsDown() throws Exception {
        // A first load stores the home answer under JSONData.
        startHome();
        assertTrue(AppUtils.getStoredValue(RuntimeEnvironment.getApplication(), "com.bratarel.latahitsongs", "JSONData")
                .contains("Evergreen Videos"));
        backend.stop();
        backend = null; // the next test starts it again

        ActivityMain activity = start();
        await("cached home", () -> texts(activity).contains("Evergreen Videos"));
        // syncing is read by reflection and becomes false once the failed request has ended.
        await("request failed", () -> !(Boolean) ReflectionHelpers.getField(activity, "syncing"));
        // The failed request leaves the cached panels in place instead of the no-internet view.
        assertEquals(View.GONE, activity.findViewById(R.id.no_internet_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.panelListView).getVisibility());
        assertTrue(texts(activity).contains("Live Concerts"));
    }

    // ---- helpers ----

    private static String mainUrl() {
        // Base URL of the backend; tests build expected links and the replacement server's port
        // from it.
        return RuntimeEnvironment.getApplication().getString(R.string.main_url);
    }

    private static ActivityMain start() {
        // Builds and sets up the activity without waiting for any load.
        return Robolectric.buildActivity(ActivityMain.class).setup().get();
    }

    private static InteractiveScrollView scrollView(ActivityMain activity) {
        return activity.findViewById(R.id.main_scroll_view);
    }

    /** The page numbers (PNo) of the GetDataHomePage requests since the given request index. */
    private static List<String> pages(int from) {
        List<String> all = backend.requests();
        List<String> pages = new ArrayList<>();
        // Takes PNo from the request's JSON body: a line with "PNo":"1" yields "1", and requests
        // to other endpoints do not match.
        Pattern page = Pattern.compile("^POST /MainService/GetDataHomePage .*\"PNo\":\"(\\d+)\"");
        for (String request : all.subList(from, all.size())) {
            Matcher matcher = page.matcher(request);
            if (matcher.find()) {
                pages.add(matcher.group(1));
            }
        }
        return pages;
    }

    private static void assertNewsFlags(boolean one, boolean two) {
        Context app = RuntimeEnvironment.getApplication();
        // Both flags are read from app storage, and each message names the flag that differs.
        assertEquals("newspanelone", one, AppUtils.getBoolean(app, "", "newspanelone"));
        assertEquals("newspaneltwo", two, AppUtils.getBoolean(app, "", "newspaneltwo"));
    }

    /** A downward pull on the refresh layout, as a finger makes it. */
    private static void pull(View layout) {
        // All events share one down time, as a single gesture.
        long time = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        // The y value goes 20, 80, 420: a 400-pixel downward drag and then a release, which the
        // tests rely on to start a refresh.
        for (float[] step : new float[][] {{MotionEvent.ACTION_DOWN, 20}, {MotionEvent.ACTION_MOVE, 80},
                {MotionEvent.ACTION_MOVE, 420}, {MotionEvent.ACTION_UP, 420}}) {
            MotionEvent event = MotionEvent.obtain(time, time, (int) step[0], x, step[1], 0);
            layout.dispatchTouchEvent(event);
            // The event goes back to the pool once it has been dispatched.
            event.recycle();
        }
    }

    private static void nav(ActivityMain activity, String title) {
        // Clicks the first TextView in the drawer whose text equals the title.
        for (View row : views(activity.findViewById(R.id.nav_view))) {
            if (row instanceof TextView && title.equals(((TextView) row).getText().toString())) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no drawer item " + title);
    }

    /** Waits for a showing alert dialog with the message, other than the one given. */
    private static AlertDialog dialog(String message, Dialog not) throws Exception {
        // A one-element array, because the lambda cannot assign a local variable.
        AlertDialog[] found = new AlertDialog[1];
        await("dialog " + message, () -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // Skips the given dialog and any dismissed one, so a repeated message is found
                // only once a new dialog shows it.
                if (dialog != not && dialog.isShowing() && dialog instanceof AlertDialog
                        && message.equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()))) {
                    found[0] = (AlertDialog) dialog;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Presses a dialog button; the dialog runs its listener from the main looper. */
    private static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Without this idle the listener would not have run yet when the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertShareChooser(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(send);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(SHARE, send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
