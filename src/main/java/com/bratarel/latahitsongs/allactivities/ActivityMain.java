/*
 * Builds and runs the app's home screen: a toolbar with a navigation drawer, an auto-scrolling
 * banner pager, a vertical list of content panels, and a bottom banner ad. On creation it first
 * shows the home JSON saved from the last run, if any, and then asks the server for page 0.
 * applyHomeData turns either source into ad and endpoint settings in AppConstants and ApiConfig, a
 * theme colour, and panels whose rows come from package links. Once the first page has loaded,
 * reaching the bottom of the scroll view calls loadMore, which appends later pages. The syncing
 * flag lets only one home request run at a time, and pageNumber carries the next page index from
 * fetchHomeData into loadMore.
 */
package com.bratarel.latahitsongs.allactivities;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.bratarel.latahitsongs.R;
import com.bratarel.latahitsongs.adapters.BannerAdapter;
import com.bratarel.latahitsongs.adapters.PanelAdapter;
import com.bratarel.latahitsongs.api.ApiService;
import com.bratarel.latahitsongs.config.AppConstants;
import com.bratarel.latahitsongs.config.CategoryType;
import com.bratarel.latahitsongs.config.LayoutModes;
import com.bratarel.latahitsongs.datamodel.AdSettings;
import com.bratarel.latahitsongs.datamodel.AppPackage;
import com.bratarel.latahitsongs.datamodel.BannerItem;
import com.bratarel.latahitsongs.datamodel.Category;
import com.bratarel.latahitsongs.datamodel.HomePageDataModel;
import com.bratarel.latahitsongs.datamodel.Panel;
import com.bratarel.latahitsongs.datamodel.PanelEntry;
import com.bratarel.latahitsongs.datamodel.PanelPackageLink;
import com.bratarel.latahitsongs.datamodel.PanelRow;
import com.bratarel.latahitsongs.datamodel.UpdateInfo;
import com.bratarel.latahitsongs.storage.LocalDataStore;
import com.bratarel.latahitsongs.utilities.AdViewFactory;
import com.bratarel.latahitsongs.utilities.ApiConfig;
import com.bratarel.latahitsongs.utilities.AppUtils;
import com.bratarel.latahitsongs.utilities.CustomSwipeRefreshLayout;
import com.bratarel.latahitsongs.utilities.InteractiveScrollView;
import com.bratarel.latahitsongs.utilities.InterstitialAdHelper;
import com.bratarel.latahitsongs.utilities.NetworkUtils;
import com.bratarel.latahitsongs.utilities.ServiceLocator;
import com.bratarel.latahitsongs.utilities.StartAppAdFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityMain extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    
    /**
     * Holds the latest update-check answer; checkUpdate replaces it with each response body, which
     * may be null.
     */
    private UpdateInfo updateInfo;
    private LinearLayout navHeader;
    private TextView appNameText;
    private ImageView navImage;
    private ArrayList<BannerItem> banners = null;
    /**
     * The panel list the PanelAdapter displays. applyHomeData replaces it with the parsed
     * package's panels, and loadMore appends later pages to it.
     */
    private ArrayList<PanelEntry> items = null;
    private ArrayList<PanelEntry> extraItems = null;
    /**
     * Each applyHomeData call adds the bottom banner view only while this is true, then clears it.
     * Cached data and fresh data both pass through applyHomeData, so without it the ad would be
     * added twice.
     */
    private boolean firstLoad = true;
    private StartAppAd startAppAd = null;
    /**
     * Passed to the banner pager as the auto-scroll delay; the next two fields are its page
     * interval and its scroll-duration factor.
     */
    private int bannerDuration = 3000;
    private int bannerInterval = 3000;
    private double scrollFactor = 5;
    /**
     * Interstitial helper; it is created and loaded only when the ad settings choose interstitial
     * type 1.
     */
    private InterstitialAdHelper bannerHelper = null;
    private int adOffset = 0;
    /**
     * Set by the bottom-reached listener before loadMore runs and cleared by every loadMore exit
     * path, so a second bottom event cannot start another page while one is pending.
     */
    private boolean loadingMore = false;
    /**
     * Becomes false when a loaded page has no panels, which stops further paging. Each completed
     * or failed fetchHomeData sets it back to true.
     */
    private boolean hasMore = true;
    /**
     * True while the first-page request is in flight; the scroll listener then does not reveal the
     * load-more indicator.
     */
    private boolean refreshing = false;
    private int initialPage = 1;
    /**
     * True when the screen was filled from stored JSON. It suppresses the full-screen loading
     * state and keeps the cached screen, instead of the no-internet page, when the device is
     * offline.
     */
    private boolean fromCache = false;
    private static boolean dataLoaded = false;
    /**
     * Guards fetchHomeData and loadMore together: each sets it before enqueueing and clears it in
     * its callbacks, so at most one home request is outstanding.
     */
    private boolean syncing = false;
    /**
     * Page index sent with the next request. fetchHomeData resets it to 0 and raises it to 1 after
     * a parsed response. loadMore sends the current value and increments it after any response
     * that has a body.
     */
    public int pageNumber = 0;
    /**
     * Static, and also handed to each new PanelAdapter, so code outside this activity can reach
     * the same refresh layout.
     */
    public static CustomSwipeRefreshLayout swipeRefresh;
    private LinearLayout loadMoreLayout;
    private InteractiveScrollView scrollView;
    private Toolbar toolbar;
    private TextView retryText;
    private Button retryButton;
    private LinearLayout noInternetLayout, bottomAdLayout;
    private LocalDataStore screenHelper;
    private FirebaseAnalytics analytics;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    /**
     * Ad settings read back from local storage inside applyHomeData; they decide the bottom banner
     * and interstitial types.
     */
    private AdSettings adConfig;
    AutoScrollViewPager bannerPager;
    CirclePageIndicator pageIndicator;

    RelativeLayout bannerLayout;
    LinearLayout loadingLayout;
    LinearLayoutManager layoutManager;

    ApiService apiService;
    RecyclerView panelList;
    /**
     * The home package last parsed, from stored JSON in onCreate or from the first-page response.
     * onRefresh empties its panel and section lists before refetching.
     */
    private AppPackage cachedData;
    /**
     * The package parsed from the most recent load-more page; only its panel list is used.
     */
    private AppPackage homeData;
    private PanelAdapter panelAdapter;
    private ArrayList<Panel> panels;

    NavigationView navigationView;
    Typeface lightFont;
    Typeface regularFont;

    /**
     * Applies one home package to both global configuration and the screen. Ad IDs and endpoint
     * URLs overwrite the current values only when present, ad and theme objects are saved, and the
     * toolbar is themed. It then builds sorted, trimmed panel rows, creates a new adapter and
     * banner pager, or shows an error dialog when there are no panels. The refresh spinner is
     * stopped at the end in every case.
     */
    private void applyHomeData(AppPackage data) {

        // The update check needs the package flag and a live connection; its result shows up later
        // as a dialog from checkUpdate's callback.
        if (data.isUpdateCheckEnabled()) {

            if (NetworkUtils.isConnected(getApplicationContext())) {
                checkUpdate();
            }
        }

        // Replaces the displayed list wholesale. That is why fetchHomeData and onRefresh clear
        // items beforehand instead of merging.
        items = (ArrayList<PanelEntry>) data.getPanels();

        banners = (ArrayList<BannerItem>) data.getBanners();

        // Each ad ID is stored in AppConstants for this process and also saved to the ad
        // preferences file. A null or empty value leaves the earlier ID, possibly one saved by a
        // previous run, in place.
        if (data.getAdmobAppId() != null && !data.getAdmobAppId().isEmpty()) {

            AppConstants.admobAppId = data.getAdmobAppId();
            AppUtils.saveString(this, AppConstants.adPrefsFileName, AppConstants.admobAppIdKey, data.getAdmobAppId());
        }

        if (data.getBannerAdId() != null && !data.getBannerAdId().isEmpty()) {

            AppConstants.bannerAdId = data.getBannerAdId();
            AppUtils.saveString(this, AppConstants.adPrefsFileName, AppConstants.bannerAdIdKey, data.getBannerAdId());
        }

        if (data.getInterstitialAdId() != null && !data.getInterstitialAdId().isEmpty()) {

            AppConstants.interstitialAdId = data.getInterstitialAdId();
            AppUtils.saveString(this, AppConstants.adPrefsFileName, AppConstants.interstitialAdIdKey, data.getInterstitialAdId());
        }
        
        if (data.getNativeAdUnitId() != null && !data.getNativeAdUnitId().isEmpty()) {

            AppConstants.nativeAdUnitId = data.getNativeAdUnitId();
            AppUtils.saveString(this, AppConstants.adPrefsFileName, AppConstants.nativeAdUnitIdKey, data.getNativeAdUnitId());
        }

        // The StartApp IDs are taken only when the app ID is non-empty and contains neither
        // "dummy" nor "Dummy", and an account ID is also present. The two are always stored
        // together.
        if (data.getStartAppId() != null && !data.getStartAppId().isEmpty() && !data.getStartAppId().contains("dummy") && !data.getStartAppId().contains("Dummy")) {
            if (data.getStartAppAccountId() != null && !data.getStartAppAccountId().isEmpty()) {
                AppConstants.startAppId = data.getStartAppId();
                AppConstants.startAppAccountId = data.getStartAppAccountId();
                AppUtils.saveString(this, AppConstants.adPrefsFileName, AppConstants.startAppIdKey, data.getStartAppId());
                AppUtils.saveString(this, AppConstants.adPrefsFileName, AppConstants.startAppAccountIdKey, data.getStartAppAccountId());
            }
        }

        // The StartApp SDK is set up only when the main-page banner type equals
        // LayoutModes.LAYOUT_GRID. The session flag turns auto-interstitials on or off, and
        // AppConstants.sessionActive is written only in the active case. Initialisation errors are
        // reported through AppUtils.reportError rather than thrown.
        if (data.getAdSettings().getMainPageBannerType() == LayoutModes.LAYOUT_GRID) {
            try {

                if (data.isSessionActive()) {

                    com.startapp.android.publish.adsCommon.StartAppSDK.init(this,
                            AppConstants.startAppAccountId,
                            AppConstants.startAppId,
                            true);
                    StartAppAd.disableSplash();
                    StartAppAd.enableAutoInterstitial();
                    AppConstants.sessionActive = data.isSessionActive();
                } else {

                    com.startapp.android.publish.adsCommon.StartAppSDK.init(this,
                            AppConstants.startAppAccountId,
                            AppConstants.startAppId,
                            false);
                    StartAppAd.disableSplash();
                    StartAppAd.disableAutoInterstitial();
                }
            }catch (Exception ex){
                AppUtils.reportError(getApplicationContext(),
                        getApplicationContext().getResources().getString(R.string.app_uname),
                        getApplicationContext().getResources().getString(R.string.app_pass),
                        getPackageName(),ex.getMessage() + " Exception On Intialization of Ads ActivityMain "
                        ,String.valueOf(1));
            }
        }
        // Uses whatever AppConstants.admobAppId holds at this point. If the package had no AdMob
        // ID, that is the value kept from earlier.
        try {
            MobileAds.initialize(this, AppConstants.admobAppId);
        }catch (Exception ex){
            AppUtils.reportError(getApplicationContext(),
                    getApplicationContext().getResources().getString(R.string.app_uname),
                    getApplicationContext().getResources().getString(R.string.app_pass),
                    getPackageName(),ex.getMessage() + " Exception On Intialization of Ads ActivityMain "
                    ,String.valueOf(1));
        }
        // Endpoint URLs follow the same rule as the ad IDs: a null or empty value keeps the
        // current ApiConfig entry.
        if (data.getBaseUrl() != null && !data.getBaseUrl().isEmpty()) {

            ApiConfig.baseUrl = data.getBaseUrl();
        }

        if (data.getImageUrl() != null && !data.getImageUrl().isEmpty()) {

            ApiConfig.imageUrl = data.getImageUrl();
        }

        if (data.getThumbnailUrl() != null && !data.getThumbnailUrl().isEmpty()) {

            ApiConfig.thumbnailUrl = data.getThumbnailUrl();
        }

        if (data.getSearchUrl() != null && !data.getSearchUrl().isEmpty()) {

            ApiConfig.searchUrl = data.getSearchUrl();
        }
        if (data.getCategoryUrl() != null && !data.getCategoryUrl().isEmpty()) {

            ApiConfig.categoryUrl = data.getCategoryUrl();
        }

        if (data.getPrivacyUrl() != null && !data.getPrivacyUrl().isEmpty()) {

            ApiConfig.privacyUrl = data.getPrivacyUrl();
        }

        if (data.getTermsUrl() != null && !data.getTermsUrl().isEmpty()) {

            ApiConfig.termsUrl = data.getTermsUrl();
        }

        // The API version is copied even when absent, and ApiConfig.load then receives the whole
        // package.
        ApiConfig.apiVersion = data.getApiVersion();
        ApiConfig.load(data);
        // The disclaimer, ad settings and theme are saved as objects under the blank-text store
        // name; the ad settings are read back a few lines below.
        AppUtils.saveObject(getApplicationContext(), AppConstants.blankText, "disclaimer", data.getDisclaimer());
        AppUtils.saveObject(getApplicationContext(), AppConstants.blankText, "adsensaccess", data.getAdSettings());
        AppUtils.saveObject(getApplicationContext(), AppConstants.blankText, "theme", data.getTheme());

        // Color.parseColor throws IllegalArgumentException for a colour code it cannot parse. The
        // drawer header and the toolbar share the same theme colour.
        navHeader.setBackgroundColor(Color.parseColor(data.getTheme().getColorCode()));
        toolbar.setBackgroundColor(Color.parseColor(data.getTheme().getColorCode()));
        toolbar.setTitle(getApplicationContext().getResources().getString(R.string.app_name));
        appNameText.setText(getApplicationContext().getResources().getString(R.string.app_name));

        // Reads the ad settings back from the object saved above, so adConfig holds the saved form
        // of data.getAdSettings().
        adConfig = AppUtils.getStoredObject(getApplicationContext(),
                AppConstants.blankText,
                "adsensaccess",
                AdSettings.class);

        if (firstLoad) {
            if (adConfig.isMainPageBannerEnabled()) {

                // Type 1 adds the standard banner view and type 2 the secondary one, built with
                // the activity as context. Any other type adds nothing.
                if (adConfig.getMainPageBannerType() == 1) {
                    bottomAdLayout.addView(AdViewFactory.createBannerView(getApplicationContext()));
                } else if (adConfig.getMainPageBannerType() == 2) {
                    bottomAdLayout.addView(AdViewFactory.createSecondaryBannerView(ActivityMain.this));
                }
            }
            firstLoad = false;
        }

        // Type 1 builds and starts loading the interstitial helper now. Type 2 creates a StartApp
        // ad, which onResume loads whenever it is not ready.
        if (adConfig.getInsertialStatus()) {

            if (adConfig.getInsertialType() == 1) {

                bannerHelper = new InterstitialAdHelper(this);
                bannerHelper.loadAd();
            } else if (adConfig.getInsertialType() == 2) {

                startAppAd = StartAppAdFactory.create(getApplicationContext());
            }
        }

        AppConstants.startupMode = adConfig.getStartupMode();

        if (data.getShareUrl() != null && !data.getShareUrl().isEmpty()) {

            ApiConfig.shareUrl = data.getShareUrl();
        }

        if (banners != null) {
            banners.size();
        }

        // Panels are built only when the package has at least one entry; an empty or missing list
        // goes to the error branch below.
        if (items != null && items.size() > 0) {

            for (PanelEntry entry : items) {

                // For each panel with package links, the links become rows, the rows are sorted by
                // ascending order value, and the list is cut to the entry's maximum row count.
                if (entry.getPanel() != null && entry.getPanel().getPackageLinks() != null && entry.getPanel().getPackageLinks().size() > 0) {

                    entry.getPanel().getRows().addAll(toPanelRows(entry.getPanel()));

                    // Compares rows by their order numbers; for example, orders 3, 1, 2 become 1,
                    // 2, 3. Collections.sort is stable, so rows with equal order keep their
                    // existing relative order.
                    Collections.sort(entry.getPanel().getRows(), new Comparator() {

                        @Override
                        public int compare(Object o1, Object o2) {

                            return compareRows((PanelRow) o1, (PanelRow) o2);
                        }

                        public int compareRows(PanelRow left, PanelRow right) {

                            return Integer.valueOf(left.getOrder()).compareTo(Integer.valueOf(right.getOrder()));
                        }
                    });

                    // Removes from the tail. With 7 rows and maxRows 5, index 7 removes position
                    // 6, index 6 removes position 5, and the loop stops at 5, leaving the first
                    // five rows.
                    if (entry.getPanel().getRows().size() > entry.getMaxRows()) {

                        for (int index = entry.getPanel().getRows().size(); index > entry.getMaxRows(); index--) {
                            entry.getPanel().getRows().remove(index - 1);
                        }
                    }
                }
            }

            int totalBanners = 0;

            if (banners != null) {
                totalBanners = banners.size();
            }

            // Every panel except the news panel gets a closing row
            for (PanelEntry entry : items) {
                // This row is added after trimming, so it does not count against maxRows: a panel
                // can show maxRows rows plus this closing row.
                if (entry.getPanel() != null && entry.getPanel().getType() != PanelAdapter.NEWS_PANEL_TYPE) {
                    entry.getPanel().getRows().add(new PanelRow(true, entry.getTitle()));
                }
            }

            layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(OrientationHelper.VERTICAL);

            // Alternate the news panel flags on every load
            if (AppUtils.getBoolean(this, AppConstants.blankText, "newspanelone")) {

                // The flag pair (one, two) moves from (false, false) to (true, false), then
                // (false, true), back to (true, false), and so on. After the first load, exactly
                // one of the two flags is true.
                AppUtils.saveBoolean(this, AppConstants.blankText, "newspaneltwo", true);
                AppUtils.saveBoolean(this, AppConstants.blankText, "newspanelone", false);
            } else if (!AppUtils.getBoolean(this, AppConstants.blankText, "newspaneltwo")) {

                AppUtils.saveBoolean(this, AppConstants.blankText, "newspanelone", true);
            } else {
                AppUtils.saveBoolean(this, AppConstants.blankText, "newspanelone", true);
                AppUtils.saveBoolean(this, AppConstants.blankText, "newspaneltwo", false);
            }

            // A fresh adapter is built on every applyHomeData call. Nested scrolling is turned off
            // so the list moves with the InteractiveScrollView, whose bottom-reached event drives
            // paging.
            panelAdapter = new PanelAdapter(this, this, items, swipeRefresh);
            panelList.setLayoutManager(layoutManager);
            panelList.setAdapter(panelAdapter);
            panelList.setNestedScrollingEnabled(false);

            // The banner area is shown only when banners exist. The indicator is bound after the
            // pager has its adapter, so it can read the page count.
            if (banners != null && banners.size() > 0) {

                if (bannerLayout.getVisibility() == RelativeLayout.GONE) {
                    bannerLayout.setVisibility(RelativeLayout.VISIBLE);
                }

                BannerAdapter adapter = new BannerAdapter(this, this, banners);
                bannerPager.setAdapter(adapter);
                bannerPager.startAutoScroll(bannerDuration);
                bannerPager.setInterval(bannerInterval);
                bannerPager.setScrollDurationFactor(scrollFactor);
                pageIndicator.setViewPager(bannerPager);

            } else {
                bannerLayout.setVisibility(RelativeLayout.GONE);
            }

            showContent();

        } else {

            // With no panels, showContent followed by hideContent leaves both the loading layout
            // and all content hidden behind the error dialog, whose Retry calls fetchHomeData
            // again.
            dataLoaded = false;
            showContent();
            hideContent();
            showErrorDialog("Data will be available soon!");
        }

        // Stops the spinner on both branches, including when applyHomeData runs from onCreate with
        // cached data.
        swipeRefresh.setRefreshing(false);
    }

    /**
     * Wires up the views, the drawer and the refresh handler, then draws any stored home JSON at
     * once. It then starts a network fetch, or shows the no-internet page when offline and nothing
     * was cached.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        screenHelper = new LocalDataStore(this);
        analytics = FirebaseAnalytics.getInstance(this);
        cachedData = new AppPackage();
        panels = new ArrayList<Panel>();

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // The navigation header is the drawer's first header view; the theme colour and app name
        // are applied to its children.
        View hView = navigationView.getHeaderView(0);

        updateInfo = new UpdateInfo();

        navHeader = (LinearLayout) hView.findViewById(R.id.nav_header_container);
        appNameText = (TextView) hView.findViewById(R.id.nav_app_text);
        navImage = (ImageView) hView.findViewById(R.id.nav_imageView);

        bannerLayout = (RelativeLayout) findViewById(R.id.banner);
        bannerPager = (AutoScrollViewPager) findViewById(R.id.bannerPager);
        panelList = (RecyclerView) findViewById(R.id.panelListView);
        loadMoreLayout = (LinearLayout) findViewById(R.id.LoadMoreLayout);
        scrollView = (InteractiveScrollView) findViewById(R.id.main_scroll_view);
        noInternetLayout = (LinearLayout) findViewById(R.id.no_internet_layout);
        retryText = (TextView) findViewById(R.id.retry_text);
        retryButton = (Button) findViewById(R.id.retry_button);
        pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        pageIndicator.setPageColor(getResources().getColor(R.color.dotUnSelectedColor));
        pageIndicator.setFillColor(getResources().getColor(R.color.dotSelectedColor));
        pageIndicator.setStrokeColor(getResources().getColor(R.color.dotSelectedColor));

        noInternetLayout.setVisibility(LinearLayout.GONE);
        loadingLayout = (LinearLayout) findViewById(R.id.loadingProgress);

        lightFont = Typeface.createFromAsset(getAssets(), "Fonts/Lato-Light.ttf");
        regularFont = Typeface.createFromAsset(getAssets(), "Fonts/Lato-Regular.ttf");

        items = new ArrayList<PanelEntry>();
        extraItems = new ArrayList<PanelEntry>();

        imageLoader = ImageLoader.getInstance();

        displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisk(true).build();

        appNameText.setTypeface(regularFont);

        bottomAdLayout = (LinearLayout) findViewById(R.id.main_bottom_banner_ad);

        AppUtils.registerAppOpen(this);
        // Every home, load-more and update request goes through this service built from
        // ServiceLocator's client.
        apiService = ServiceLocator.getClient(getApplicationContext()).create(ApiService.class);
        swipeRefresh = (CustomSwipeRefreshLayout) findViewById(R.id.swiperefresh);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {

                // When offline, the spinner is stopped; the no-internet page appears only when
                // there is no cached content to keep on screen.
                if (NetworkUtils.isConnected(getApplicationContext())) {

                    if (!syncing) {
                        
                        // The cached lists are cleared and the adapter is told the items are gone
                        // before the new fetch, so the screen is empty until new data comes back.
                        // An empty answer leaves no cachedData and no adapter.
                        if (cachedData != null && cachedData.getPanels() != null) {
                            cachedData.getPanels().clear();
                        }
                        
                        if (cachedData != null && cachedData.getSections() != null) {

                            cachedData.getSections().clear();
                            dataLoaded = false;
                        }
                        
                        items.clear();
                        if (panelAdapter != null) {
                            panelAdapter.notifyDataSetChanged();
                        }
                        fromCache = false;
                        // Removing the bottom listener stops load-more while the list is empty.
                        // fetchHomeData reinstalls both scroll listeners when it finds this
                        // listener null.
                        scrollView.setOnBottomReachedListener(null);

                        if (loadMoreLayout.getVisibility() == LinearLayout.VISIBLE) {
                            loadMoreLayout.setVisibility(LinearLayout.GONE);
                        }

                        fetchHomeData();

                    } else {

                        // A request is already running, so the pull is ignored and the spinner
                        // cancelled; the running request will redraw the list.
                        swipeRefresh.setRefreshing(false);
                        AppUtils.showToast(ActivityMain.this, "Please wait, syncing is already in progress!!");
                    }

                } else {
                    
                    swipeRefresh.setRefreshing(false);
                    
                    if (!fromCache) {
                        showNoInternet();
                    }
                }
            }
        });

        // Pull to refresh is disabled while the banner is being touched, so a vertical drag on it
        // is not taken as a refresh, and it is enabled again when the finger lifts or the gesture
        // is cancelled; returning false leaves the touch to the pager.
        bannerPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                swipeRefresh.setEnabled(false);

                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    swipeRefresh.setEnabled(true);
                }
                return false;
            }
        });

        // Stored JSON that is null, empty or a single space is ignored. Since fetchHomeData stores
        // an empty body "{}" as "", an empty answer is not replayed on the next launch.
        String json = AppUtils.getStoredValue(this, getPackageName(), "JSONData");
        
        if (json != null && !json.isEmpty() && !json.equalsIgnoreCase(" ")) {

            fromCache = true;
            Gson gson = new Gson();

            try {
                
                // Any exception from parsing or applying the cached package, such as a theme
                // colour that parseColor rejects, drops fromCache. The fetch below then shows the
                // full loading state.
                cachedData = gson.fromJson(json, AppPackage.class);
                applyHomeData(cachedData);
            } catch (Exception ex) {

                fromCache = false;
                AppUtils.showToast(this, "We are updating our services, please try later");
            }
        }

        // The network fetch runs even when cached data is shown, so the spinner appears over the
        // cached screen until the new first page replaces it.
        if (NetworkUtils.isConnected(getApplicationContext())) {

            swipeRefresh.setRefreshing(true);
            fetchHomeData();

        } else {
            if (!fromCache) {
                showNoInternet();
            }
        }
    }

    /**
     * Turns a panel's package links into rows in list order. Each row's category is copied field
     * by field, with an empty description, not selected, and type HOME_PANEL. Each link must have
     * a non-null category, since its fields are read directly.
     */
    private ArrayList<PanelRow> toPanelRows(Panel panel){

        ArrayList<PanelRow> panelRows  = new ArrayList<PanelRow>();

        for(int index = 0; index < panel.getPackageLinks().size(); index++){

            PanelPackageLink panelPackageLink = panel.getPackageLinks().get(index);
            PanelRow row = new PanelRow();

            row.setId(panelPackageLink.getId());
            row.setTitle(panelPackageLink.getTitle());
            row.setImageUrl(panelPackageLink.getImageUrl());
            row.setOrder(panelPackageLink.getOrder());
            row.setDescription(panelPackageLink.getDescription());

            Category category = new Category();

            category.setId(panelPackageLink.getCategory().getId());
            category.setName(panelPackageLink.getCategory().getName());
            category.setImageUrl(panelPackageLink.getCategory().getImageUrl());
            category.setDescription("");
            category.setSelected(false);
            category.setItemCount(panelPackageLink.getCategory().getItemCount());
            category.setOrder(panelPackageLink.getCategory().getSortOrder());
            category.setType(CategoryType.HOME_PANEL);
            category.setUrl(panelPackageLink.getCategory().getUrl());

            row.setCategory(category);
            panelRows.add(row);
        }

        return panelRows;
    }

    /**
     * Requests page pageNumber and appends its panels to items. If a request is already running it
     * only clears loadingMore, so a later bottom event can try again.
     */
    private void loadMore() {

        if (!syncing) {

            syncing = true;

            HomePageDataModel dataModel = new HomePageDataModel();
            dataModel.setUsername(getApplicationContext().getResources().getString(R.string.app_uname));
            dataModel.setPassword(getApplicationContext().getResources().getString(R.string.app_pass));
            dataModel.setPackageName(getPackageName());
            // The page index is sent as a string; after a successful first page it is 1.
            dataModel.setPage("" + pageNumber);
            dataModel.setRegistrationId(AppUtils.getStoredValue(this, getPackageName(), AppConstants.registrationIdKey));
            dataModel.setCountryCode(AppUtils.getStoredValue(this, getPackageName(), AppConstants.countryCodeKey));

            final Call<JsonObject> call = apiService.getHomeData(dataModel);
            try {

                call.enqueue(new Callback<JsonObject>() {

                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                        if (response.body() != null) {

                            String json = response.body().toString();
                            // A bare "{}" body becomes "", and Gson returns null for empty input,
                            // so homeData ends up null. Nothing is appended, but pageNumber still
                            // advances below.
                            if (json.equalsIgnoreCase("{}")) {
                                json = "";
                            }

                            Gson gson = new Gson();
                            homeData = new AppPackage();
                            homeData = gson.fromJson(json, AppPackage.class);

                            if (homeData != null) {

                                if (homeData.getPanels() != null && homeData.getPanels().size() > 0) {

                                    // Page 0 clears the list, which happens only if loadMore runs
                                    // before any first page has raised pageNumber.
                                    if (pageNumber == 0) {
                                        items.clear();
                                    }

                                    // The new page's entries; their rows go through the same
                                    // convert, sort, trim and closing-row steps as in
                                    // applyHomeData.
                                    ArrayList<PanelEntry> extraItems = (ArrayList<PanelEntry>) homeData.getPanels();

                                    for (PanelEntry entry : extraItems) {

                                        if (entry.getPanel() != null && entry.getPanel().getPackageLinks() != null && entry.getPanel().getPackageLinks().size() > 0) {

                                            entry.getPanel().getRows().addAll(toPanelRows(entry.getPanel()));

                                            Collections.sort(entry.getPanel().getRows(), new Comparator() {

                                                @Override
                                                public int compare(Object o1, Object o2) {

                                                    return compareRows((PanelRow) o1, (PanelRow) o2);
                                                }

                                                public int compareRows(PanelRow left, PanelRow right) {

                                                    return Integer.valueOf(left.getOrder()).compareTo(Integer.valueOf(right.getOrder()));
                                                }
                                            });

                                            if (entry.getPanel().getRows().size() > entry.getMaxRows()) {

                                                for (int index = entry.getPanel().getRows().size(); index > entry.getMaxRows(); index--) {
                                                    entry.getPanel().getRows().remove(index - 1);
                                                }
                                            }
                                        }
                                    }

                                    for (PanelEntry entry : extraItems) {
                                        if (entry.getPanel() != null && entry.getPanel().getType() != PanelAdapter.NEWS_PANEL_TYPE) {
                                            entry.getPanel().getRows().add(new PanelRow(true, entry.getTitle()));
                                        }
                                    }

                                    // Notifies only the appended range. For example, with 3 panels
                                    // on screen and 2 arriving, the range starting at 3 with
                                    // length 2 is inserted.
                                    int currentIndex = items.size();
                                    items.addAll(extraItems);

                                    if (currentIndex < items.size()) {
                                        panelAdapter.notifyItemRangeInserted(currentIndex, extraItems.size());
                                    } else {
                                        panelAdapter.notifyDataSetChanged();
                                    }

                                } else {

                                    // An empty page ends paging and hides the indicator until the
                                    // next fetchHomeData completes and sets hasMore back to true.
                                    hasMore = false;
                                    loadMoreLayout.setVisibility(LinearLayout.GONE);
                                }
                            }

                            pageNumber++;
                        }

                        syncing = false;
                        loadingMore = false;
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {

                        // On failure the indicator is hidden and pageNumber is unchanged, so the
                        // next bottom event asks for the same page again.
                        loadMoreLayout.setVisibility(LinearLayout.GONE);
                        syncing = false;
                        loadingMore = false;
                    }
                });
            } catch (Exception ex) {

                // If enqueueing throws, both flags are cleared so that paging and refreshing are
                // not blocked.
                loadingMore = false;
                syncing = false;
            }
        } else {
            loadingMore = false;
        }
    }

    /**
     * Loads page 0 and applies it through applyHomeData, saving the raw JSON for the next launch.
     * It distinguishes an empty answer, an error status, a network failure and other failures, and
     * always clears syncing and resets hasMore when it finishes.
     */
    private void fetchHomeData() {

        if (!syncing) {

            syncing = true;

            // A full-screen loading state is shown only when nothing cached is on screen;
            // otherwise the cached panels stay visible during the request.
            if (!fromCache) {
                showLoadingState();
            }

            pageNumber = 0;

            HomePageDataModel dataModel = new HomePageDataModel();
            dataModel.setUsername(getApplicationContext().getResources().getString(R.string.app_uname));
            dataModel.setPassword(getApplicationContext().getResources().getString(R.string.app_pass));
            dataModel.setPackageName(getPackageName());
            dataModel.setPage("" + pageNumber);
            dataModel.setRegistrationId(AppUtils.getStoredValue(this, getPackageName(), AppConstants.registrationIdKey));
            dataModel.setCountryCode(AppUtils.getStoredValue(this, getPackageName(), AppConstants.countryCodeKey));

            // Cleared in both callbacks; while it is set, scrolling does not reveal the load-more
            // indicator.
            refreshing = true;
            final Call<JsonObject> call = apiService.getHomeData(dataModel);

            try {
                call.enqueue(new Callback<JsonObject>() {

                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                        if (refreshing) {
                            refreshing = false;
                        }

                        if (response.body() != null) {

                            String json = response.body().toString();
                            if (json.equalsIgnoreCase("{}")) {
                                json = "";
                            }

                            // Saved before parsing, so whatever the server sent, including "" for
                            // an empty answer, becomes the cached copy for the next launch.
                            AppUtils.saveString(ActivityMain.this, getPackageName(), "JSONData", json);
                            Gson gson = new Gson();
                            cachedData = gson.fromJson(json, AppPackage.class);

                            if (cachedData != null) {

                                // When the screen came from cache, the old list is emptied and the
                                // user is told that fresh data has arrived; applyHomeData then
                                // puts in the new panels.
                                if (fromCache) {

                                    items.clear();
                                    AppUtils.showToast(ActivityMain.this, "Data has been refreshed.....");
                                }

                                applyHomeData(cachedData);
                                // Moves to page 1, the first page loadMore will request.
                                pageNumber++;

                            } else {

                                // A null parse (an empty answer) hides the content behind the
                                // "available soon" dialog and stops the spinner, because
                                // applyHomeData did not run.
                                showContent();
                                hideContent();
                                showErrorDialog("Data will be available soon!");
                                swipeRefresh.setRefreshing(false);
                            }

                            // The scroll listeners are installed once after the first response
                            // with a body, and again after each refresh has removed them.
                            if (scrollView.getOnBottomReachedListener() == null) {
                                setupScrollListeners();
                            }
                        } else {

                            // An error status has no body; it is shown as a server problem, as
                            // onFailure does.
                            swipeRefresh.setRefreshing(false);
                            showContent();
                            hideContent();
                            showErrorDialog("Our Server is under Maintaince");
                        }

                        syncing = false;
                        hasMore = true;
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        if (refreshing) {
                            refreshing = false;
                        }

                        loadingLayout.setVisibility(LinearLayout.GONE);
                        swipeRefresh.setRefreshing(false);

                        // Retrofit reports network problems as IOException. Those keep any cached
                        // screen, or show the no-internet page when nothing is cached; any other
                        // failure gets the maintenance dialog.
                        if (t instanceof IOException) {

                            if (!fromCache) {
                                showNoInternet();
                            }
                        } else {

                            showContent();
                            hideContent();
                            showErrorDialog("Our Server is under Maintaince");
                        }

                        syncing = false;
                        hasMore = true;
                    }
                });
            } catch (Exception ex) {

                // An exception from enqueueing is reported, and the flags are reset so a later
                // pull or retry can run.
                AppUtils.reportError(getApplicationContext(),
                        getApplicationContext().getResources().getString(R.string.app_uname),
                        getApplicationContext().getResources().getString(R.string.app_pass),
                        getPackageName(),ex.getMessage() + " Exception On Main Page Services......",String.valueOf(1));
                syncing = false;
                hasMore = true;
            }

        } else {

            // Called while another home request is running, it only stops the spinner and tells
            // the user to wait.
            swipeRefresh.setRefreshing(false);
            AppUtils.showToast(ActivityMain.this, "Please wait, syncing is already in progress!!");
        }
    }

    /**
     * Installs the scroll-view callbacks that drive paging. Any scroll reveals the load-more
     * indicator while the first page is not loading and more pages may exist. Reaching the bottom
     * starts loadMore once, guarded by loadingMore and hasMore.
     */
    private void setupScrollListeners() {

        scrollView.setScrollListener(new InteractiveScrollView.ScrollListener() {
            @Override
            public void onScrolled() {

                if (!refreshing && hasMore) {
                    loadMoreLayout.setVisibility(LinearLayout.VISIBLE);
                }
            }
        });

        scrollView.setOnBottomReachedListener(new InteractiveScrollView.OnBottomReachedListener() {

            @Override
            public void onBottomReached() {

                if (!loadingMore && hasMore) {
                    loadingMore = true;
                    loadMoreLayout.setVisibility(LinearLayout.VISIBLE);
                    loadMore();
                }
            }
        });
    }

    /**
     * Hides the toolbar, banner, list, ad and offline panel, and shows only the progress layout.
     */
    private void showLoadingState() {

        toolbar.setVisibility(Toolbar.GONE);
        noInternetLayout.setVisibility(LinearLayout.GONE);
        pageIndicator.setVisibility(CirclePageIndicator.GONE);
        bannerPager.setVisibility(AutoScrollViewPager.GONE);
        panelList.setVisibility(RecyclerView.GONE);
        loadingLayout.setVisibility(LinearLayout.VISIBLE);
        bottomAdLayout.setVisibility(LinearLayout.GONE);
    }

    /**
     * The reverse of showLoadingState for the content views; hideContent is its counterpart
     * without touching the loading layout.
     */
    private void showContent() {

        toolbar.setVisibility(Toolbar.VISIBLE);
        pageIndicator.setVisibility(CirclePageIndicator.VISIBLE);
        bannerPager.setVisibility(AutoScrollViewPager.VISIBLE);
        panelList.setVisibility(RecyclerView.VISIBLE);
        loadingLayout.setVisibility(LinearLayout.GONE);
        bottomAdLayout.setVisibility(LinearLayout.VISIBLE);
    }

    /**
     * Shows a dialog that cannot be cancelled, built from the update response's title, message and
     * URL; Upgrade opens the URL and Later only closes it.
     */
    public void showUpdateDialog(UpdateInfo updateInfo) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(updateInfo.getTitle());
        builder.setMessage(updateInfo.getMessage());
        builder.setCancelable(false);
        final String url = updateInfo.getUrl();

        builder.setPositiveButton("Upgrade", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (url != null && !url.isEmpty()) {

                    // A URL containing "http" opens as a web link; any other non-empty value is
                    // passed to AppUtils.openPlayStore.
                    if (url.contains("http")) {

                        AppUtils.openUrl(url, ActivityMain.this);
                    } else {
                        AppUtils.openPlayStore(url, ActivityMain.this);
                    }
                }
            }
        });

        builder.setNegativeButton("Later", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Shows an error dialog that cannot be cancelled. Retry calls fetchHomeData again when online,
     * or shows the no-internet page when offline with nothing cached; Cancel closes the activity.
     */
    public void showErrorDialog(String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setCancelable(false);

        builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                if (NetworkUtils.isConnected(getApplicationContext())) {
                    fetchHomeData();
                } else {

                    if (!fromCache) {
                        showNoInternet();
                    }
                }
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Handles drawer items: exit, disclaimer, share and rate. The drawer is closed and the
     * selection accepted for every item, including ones not matched here.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);


        int id = item.getItemId();

        // Exit closes the screen only after the stored "rating" flag is set; until then it shows
        // the rating dialog instead.
        if (id == R.id.nav_exit) {

            if (AppUtils.getBoolean(getApplicationContext(), AppConstants.blankText, "rating")) {
                finish();
            } else {
                AppUtils.showRateDialog(this);
            }
        }

        if (id == R.id.nav_discalimer) {
            startActivity(new Intent(this, DisclaimerActivity.class));
        }

        if (id == R.id.nav_share) {
            // Shares the app name followed by this package's store listing address.
            AppUtils.shareText((getApplicationContext().getResources().getString(R.string.app_name) + " " + "https://play.google.com/store/apps/details?id=" + getPackageName()), this);
        }

        if (id == R.id.nav_rate) {
            AppUtils.rateApp(this);
        }
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Uses showLoadingState to hide all content, then swaps the progress layout for the offline
     * panel with its message, whose links can be tapped.
     */
    public void showNoInternet() {

        showLoadingState();
        loadingLayout.setVisibility(LinearLayout.GONE);
        noInternetLayout.setVisibility(LinearLayout.VISIBLE);
        retryText.setText(AppUtils.getNoInternetMessage(getApplicationContext()));
        retryText.setMovementMethod(LinkMovementMethod.getInstance());

        // Retry does nothing while still offline; once connected it shows the loading state and
        // refetches page 0.
        retryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (NetworkUtils.isConnected(getApplicationContext())) {

                    showLoadingState();
                    fetchHomeData();
                }
            }
        });
    }

    /**
     * Asks the server whether an update exists, sending the app's stored registration and country
     * values. A body with status above 0 opens the update dialog; a failure is ignored.
     */
    public void checkUpdate() {

        apiService.checkForUpdate(getApplicationContext().getResources().getString(R.string.app_uname),
                getApplicationContext().getResources().getString(R.string.app_pass),
                getPackageName(),
                AppUtils.getStoredValue(this, getPackageName(), AppConstants.registrationIdKey),
                AppUtils.getStoredValue(this, getPackageName(), AppConstants.countryCodeKey)).enqueue(new Callback<UpdateInfo>() {
            @Override
            public void onResponse(Call<UpdateInfo> call, Response<UpdateInfo> response) {

                updateInfo = response.body();

                if (updateInfo != null) {

                    if (updateInfo.getStatus() > 0) {
                        showUpdateDialog(updateInfo);
                    }
                }
            }

            @Override
            public void onFailure(Call<UpdateInfo> call, Throwable t) {

            }
        });
    }

    /**
     * Hides the content views but leaves the loading and offline layouts as they are, which is why
     * the error paths call showContent first to clear the loading layout.
     */
    public void hideContent() {

        toolbar.setVisibility(Toolbar.GONE);
        pageIndicator.setVisibility(CirclePageIndicator.GONE);
        bannerPager.setVisibility(AutoScrollViewPager.GONE);
        panelList.setVisibility(RecyclerView.GONE);
        bottomAdLayout.setVisibility(LinearLayout.GONE);
    }

    /**
     * Back first closes an open drawer. Otherwise it leaves the screen only once the "rating" flag
     * is set, and shows the rating dialog until then.
     */
    @Override
    public void onBackPressed() {

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        if (drawer.isDrawerOpen(GravityCompat.START)) {

            drawer.closeDrawer(GravityCompat.START);
        } else {

            if (AppUtils.getBoolean(getApplicationContext(), AppConstants.blankText, "rating")) {
                super.onBackPressed();
            } else {
                AppUtils.showRateDialog(this);
            }
        }
    }

    /**
     * Binds the toolbar search view to the searchable settings declared for this activity, so
     * submitted queries go to the search handler registered for it.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.main, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        return true;
    }

    /**
     * Handles the share action and then passes every item to the superclass, which handles the
     * rest.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_share:
                AppUtils.shareText((getApplicationContext().getResources().getString(R.string.app_name) + " " + "https://play.google.com/store/apps/details?id=" + getPackageName()), this);
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Records the screen view, preloads a StartApp interstitial when one exists and is not ready,
     * and resets the panels once after the adsEnabled flag has been set.
     */
    @Override
    protected void onResume() {

        super.onResume();
        analytics.setCurrentScreen(this, "Main Page", "Activity");

        if (startAppAd != null) {

            if (!startAppAd.isReady()) {

                startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC, new com.startapp.android.publish.adsCommon.adListeners.AdEventListener() {

                    @Override
                    public void onReceiveAd(Ad adInfo) {

                    }

                    @Override
                    public void onFailedToReceiveAd(Ad adInfo) {

                    }
                });
            }
        }

        // The flag is cleared before the task starts, so each time it is set produces a single
        // reset.
        if (AppConstants.adsEnabled) {
            AppConstants.adsEnabled = false;
            
            if (panelAdapter != null && items.size() > 0) {
                new ResetPanelsTask().execute();
            }
        }
    }

    /**
     * Marks every non-static panel as not loaded, working on a copy of items off the main thread,
     * then tells the adapter on the main thread that its data changed, so those panels are bound
     * again.
     */
    private class ResetPanelsTask extends AsyncTask<String, Void, String> {

        // Copied on the main thread, where load-more appends to items.
        private final List<PanelEntry> entries = new ArrayList<>(items);

        @Override
        protected String doInBackground(String... params) {

            String message = "DONE";

            for (PanelEntry entry : entries) {

                if (!entry.isStatic()) {
                    entry.getPanel().setLoaded(false);
                }

            }

            return message;
        }

        @Override
        protected void onPostExecute(String message) {

            panelAdapter.notifyDataSetChanged();
        }
    }
}
