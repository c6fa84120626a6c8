/*
 * Shows the web page from the "link" extra in a WebView and ties page navigation to interstitial
 * and banner ads. onCreate reads the extras and stored ad settings, looks up the views and calls
 * loadPage. loadPage configures the WebView and, when online, prepares a Google Mobile Ads or
 * StartApp interstitial and one bottom banner; offline it shows a retry panel. BrowserClient
 * counts page starts into the shared AppUtils.interstitialCounter and calls showAd, which offers
 * an interstitial each time the counter reaches AppConstants.startupMode. A page URL carrying a
 * PlayMovieUrl query parameter becomes a pending playback, which resumePendingPlayback opens in
 * CustomVideoPlayerActivity once the ad step is over.
 */
package com.bratarel.latahitsongs.allactivities;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.bratarel.latahitsongs.R;
import com.bratarel.latahitsongs.config.AppConstants;
import com.bratarel.latahitsongs.datamodel.AdSettings;
import com.bratarel.latahitsongs.datamodel.ThemeConfig;
import com.bratarel.latahitsongs.utilities.AdViewFactory;
import com.bratarel.latahitsongs.utilities.AppUtils;
import com.bratarel.latahitsongs.utilities.InterstitialAdHelper;
import com.bratarel.latahitsongs.utilities.NetworkUtils;
import com.bratarel.latahitsongs.utilities.StartAppAdFactory;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

public class GeneralBrowserActivity extends AppCompatActivity {

    private WebView webView;
    /**
     * Movie address taken from the last page URL that carried PlayMovieUrl; read by
     * openVideoPlayer.
     */
    String videoUrl;
    private ProgressDialog progressDialog;
    private FirebaseAnalytics analytics;
    private String link = "";
    /**
     * FromNotificationActivity passes 100; that value makes every page start count toward the
     * interstitial and makes back and up open ActivityMain. The value is -1 when the extra is
     * absent.
     */
    private int source=-1;
    private LinearLayout bottomLayout;
    private StartAppAd startAppAd = null;
    /**
     * True until the banner step has run once, so later loadPage calls from the retry button do
     * not stack more banners in bottomLayout.
     */
    private boolean showAdPending= true;
    private LinearLayout noInternetLayout;
    private TextView retryText;
    private Button retryButton;
    private InterstitialAdHelper interstitialAd;
    private AdSettings adSettings;
    /**
     * Set when a PlayMovieUrl page starts. resumePendingPlayback clears it just before opening the
     * player, so the player opens at most once per such page even though several ad callbacks call
     * that method.
     */
    boolean playPending= false;
    /**
     * Set when the back key steps back in web history. The next time showAd reaches the threshold,
     * it resets the counter but skips the Google interstitial and clears this flag, whichever page
     * start that happens on.
     */
    public boolean skipNextAd = false;
    private ThemeConfig theme;

    /**
     * Returns the decoded value of the PlayMovieUrl query parameter, or null when the URL lacks
     * it; "x?PlayMovieUrl=a%2Fb.mp4" gives "a/b.mp4".
     */
    private String extractMovieUrl(String url){
        Uri uri = Uri.parse(url);
        String movieUrl = uri.getQueryParameter("PlayMovieUrl");
        return movieUrl;
    }

    /**
     * Called from onCreate and from the retry button. A fresh interstitial object is created on
     * every call, while the banner is guarded by showAdPending.
     */
    private void loadPage(){
        webView.loadUrl(link);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new GeneralBrowserActivity.BrowserClient());
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setLoadWithOverviewMode(true);

        // Connectivity only decides whether ads are prepared and analytics logged, or the retry
        // panel is shown; the WebView load above is issued either way.
        if( NetworkUtils.isConnected(this.getApplicationContext() ) ){
            if( adSettings != null  ){
                if( adSettings.getInsertialStatus() ){

                    // Type 1 builds the Google interstitial helper and starts loading it. Type 2
                    // builds a StartApp ad, which onResume loads while it is not ready. Other
                    // values prepare no interstitial.
                    if( adSettings.getInsertialType() == 1 ){
                        interstitialAd = new InterstitialAdHelper(this);
                        interstitialAd.loadAd();
                    }
                    if( adSettings.getInsertialType() == 2 ){
                        startAppAd = StartAppAdFactory.create(getApplicationContext());
                    }

                }

                if( showAdPending ){
                    if( adSettings.getVideoListingBannerStatus() ){
                        if( adSettings.getVideoListingBannerType() == 1 ){
                            bottomLayout.addView(AdViewFactory.createBannerView(getApplicationContext()));
                        }
                        else if ( adSettings.getVideoListingBannerType() == 2 ){
                            bottomLayout.addView(AdViewFactory.createSecondaryBannerView(getApplicationContext()));
                        }

                    }
                    showAdPending = false;
                }
            }
            Bundle bundle = new Bundle();
            bundle.putString("View_Link",link);
            // One "GeneralBrowser" analytics event per loadPage call, carrying the requested link
            // under "View_Link".
            analytics.logEvent("GeneralBrowser",bundle);

        }
        else{
            showNoInternet();
        }
    }


    /**
     * Keeps the progress dialog in step with page loads and feeds page starts into the ad counter.
     */
    private class BrowserClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // hide() keeps the dialog so the next page start can show it again; onDestroy releases
            // it.
            progressDialog.hide();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            // For a URL containing PlayMovieUrl, the movie address is stored, playback is marked
            // pending, and the WebView steps back to the previous page when there is one.
            if( url.contains("PlayMovieUrl") ){
                videoUrl = extractMovieUrl(url);
                playPending = true;

                if (view.canGoBack()){
                    view.goBack();
                }
            }
            // With source 100 every page start counts, including the first load of link; otherwise
            // only pages other than link count. Example with startupMode 3, source -1 and the
            // counter at 0: loading link adds nothing, then three further page starts raise the
            // counter to 3, and the third offers the interstitial.
            if( source == 100 || !url.equalsIgnoreCase(link)){
                AppUtils.interstitialCounter ++;
                showAd();
            }

            progressDialog.show();
        }
    }

    /**
     * Passes the extracted movie address to CustomVideoPlayerActivity under "PlayMovieUrl",
     * started on top of this activity.
     */
    private void openVideoPlayer(){
        Intent intent= new Intent(this, CustomVideoPlayerActivity.class);
        intent.putExtra("PlayMovieUrl", videoUrl );
        startActivity(intent);
    }

    private void resumePendingPlayback() {
        if (playPending) {
            playPending = false;
            openVideoPlayer();
        }
    }

    /**
     * Dismisses any loading dialog and shows the retry panel with the app's no-internet message,
     * its links made clickable by LinkMovementMethod. The retry button hides the panel and reruns
     * loadPage only once a connection exists; tapping while still offline does nothing.
     */
    void showNoInternet() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        noInternetLayout.setVisibility(View.VISIBLE);
        retryText.setText(AppUtils.getNoInternetMessage(getApplicationContext()));
        retryText.setMovementMethod(LinkMovementMethod.getInstance());
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if( NetworkUtils.isConnected(getApplicationContext()) ){
                    progressDialog.show();
                    noInternetLayout.setVisibility(View.GONE);
                    loadPage();
                }
            }
        });

    }

    /**
     * Decides whether an interstitial is due and makes sure any pending playback resumes. Playback
     * resumes directly when no ad is shown, or from the ad's close, failure or hidden callbacks.
     * While the counter is below the threshold, only the final resumePendingPlayback call runs.
     */
    void showAd( ){

        // Show an interstitial once the page counter reaches the configured threshold
        if(  AppUtils.interstitialCounter == AppConstants.startupMode &&  AppUtils.interstitialCounter <= AppConstants.startupMode ) {
            // Resetting before the ad checks means a threshold hit is used up even when no ad is
            // ready or skipNextAd is set.
            AppUtils.interstitialCounter = 0;
            // The ad shown comes from the static InterstitialAdHelper.getInterstitial(), not from
            // the interstitialAd field. The field is only replaced with a fresh helper that loads
            // the next ad.
            InterstitialAd interstitialAd = InterstitialAdHelper.getInterstitial();
            if( !skipNextAd) {
                if (interstitialAd != null) {
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                        // On close or load failure, a new helper starts loading the next ad and
                        // pending playback continues.
                        interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                ///Load new Insertial Ad, next time
                                GeneralBrowserActivity.this.interstitialAd = new InterstitialAdHelper(GeneralBrowserActivity.this);
                                GeneralBrowserActivity.this.interstitialAd.loadAd();
                                resumePendingPlayback();
                            }

                            @Override
                            public void onAdFailedToLoad(int i) {
                                ///Load new Insertial Ad, next time

                                GeneralBrowserActivity.this.interstitialAd = new InterstitialAdHelper(GeneralBrowserActivity.this);
                                GeneralBrowserActivity.this.interstitialAd.loadAd();

                                resumePendingPlayback();
                            }
                        });


                    } else {
                        ///Insertial ad is not loaded
                        GeneralBrowserActivity.this.interstitialAd = new InterstitialAdHelper(GeneralBrowserActivity.this);
                        GeneralBrowserActivity.this.interstitialAd.loadAd();
                        resumePendingPlayback();
                    }
                }
            }
            else{
                skipNextAd = false;
            }

            // The StartApp ad is considered even when the Google interstitial was shown or skipped
            // in the same call. It is shown only while AppConstants.sessionActive is false.
            // Returning skips the final call, because each branch here already resumes playback or
            // leaves that to the listener.
            if( startAppAd != null && startAppAd.isReady() ){
                if( !AppConstants.sessionActive ) {
                    startAppAd.showAd(new AdDisplayListener() {
                        @Override
                        public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {
                            resumePendingPlayback();
                        }

                        @Override
                        public void adDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {

                        }

                        @Override
                        public void adClicked(com.startapp.android.publish.adsCommon.Ad ad) {

                        }

                        @Override
                        public void adNotDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
                            resumePendingPlayback();
                        }
                    });
                } else {
                    resumePendingPlayback();
                }
                return;
            }
        }
        // Reached below the threshold or with no StartApp ad ready. Since resumePendingPlayback
        // clears playPending, a later ad-close callback finds nothing left to open.
        resumePendingPlayback();
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView history and marks the next threshold hit to skip the Google
        // interstitial. With source 100 it dismisses the dialog and opens ActivityMain instead of
        // returning to the previous screen; otherwise the default back handling runs.
        if (webView.canGoBack()){
            webView.goBack();
            skipNextAd = true;
        }
        else if( source == 100 ){
            if( progressDialog != null ){
                if( progressDialog.isShowing() ){
                    progressDialog.dismiss();
                }
            }
            Intent intent = new Intent(this, ActivityMain.class);
            startActivity(intent);
            finish();
        }
        else{
            if( progressDialog != null ){
                if( progressDialog.isShowing() ){
                    progressDialog.dismiss();
                }
            }
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.browser_general);

        analytics = FirebaseAnalytics.getInstance(this);
        link = getIntent().getStringExtra("link");
        source = getIntent().getIntExtra("source",-1);

        // Ad settings are stored as an object under "adsensaccess". When absent, adSettings stays
        // null and loadPage prepares neither an interstitial nor a banner.
        adSettings = AppUtils.getStoredObject(getApplicationContext(),AppConstants.blankText,"adsensaccess",AdSettings.class);

        // Reload the ad ids from preferences when they are not in memory
        if( AppConstants.admobAppId == null ||  AppConstants.admobAppId.isEmpty() ) {
            AppConstants.admobAppId = AppUtils.getStoredValue(this, AppConstants.adPrefsFileName, AppConstants.admobAppIdKey);
            AppConstants.bannerAdId = AppUtils.getStoredValue(this, AppConstants.adPrefsFileName, AppConstants.bannerAdIdKey);
            AppConstants.interstitialAdId = AppUtils.getStoredValue(this, AppConstants.adPrefsFileName, AppConstants.interstitialAdIdKey);
            AppConstants.nativeAdUnitId = AppUtils.getStoredValue(this, AppConstants.adPrefsFileName, AppConstants.nativeAdUnitIdKey);
            AppConstants.startAppId = AppUtils.getStoredValue(this, AppConstants.adPrefsFileName, AppConstants.startAppIdKey);
            AppConstants.startAppAccountId = AppUtils.getStoredValue(this, AppConstants.adPrefsFileName, AppConstants.startAppAccountIdKey);

        }

        progressDialog  = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        // Cancelable, so the back key can dismiss the dialog during a slow page load.
        progressDialog.setCancelable(true);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        AppUtils.setupActivity(this);

        theme = AppUtils.getStoredObject(getApplicationContext(), AppConstants.blankText, "theme", ThemeConfig.class);

        if (theme != null) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(theme.getColorCode())));
        }

        getSupportActionBar().setTitle(getApplicationContext().getResources().getString(R.string.app_name));


        noInternetLayout = (LinearLayout)findViewById(R.id.vl_no_internet_layout);
        retryText =  (TextView)findViewById(R.id.vl_retry_text);
        retryButton = (Button)findViewById(R.id.vl_retry_button);
        bottomLayout = (LinearLayout)findViewById(R.id.video_bottom_linear_layout);
        // All views must be looked up before loadPage, which uses webView, bottomLayout and the
        // retry views.
        webView = (WebView)findViewById(R.id.browser_webView_link);

      loadPage();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.detail_activity_menu, menu);

        // Connects the search action view to the searchable info the SearchManager holds for this
        // component.
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem menuItem = menu.findItem(R.id.menu_search);

        SearchView searchView = (SearchView) menuItem.getActionView();

        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up mirrors onBackPressed, except that stepping back in web history does not set
        // skipNextAd.
        if(item.getItemId() == android.R.id.home ){

            if( webView.canGoBack() ){
                webView.goBack();
            }
            else if( source == 100 ){
                if( progressDialog != null ){
                    if( progressDialog.isShowing() ){
                        progressDialog.dismiss();
                    }
                }
                Intent intent = new Intent(this, ActivityMain.class);
                startActivity(intent);
                finish();
            }
            else{
                if( progressDialog != null ){
                    if( progressDialog.isShowing() ){
                        progressDialog.dismiss();
                    }
                }
                super.onBackPressed();
            }
            return true;
        }


        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        webView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // onPageFinished only hides the dialog, so its window is released here.
        progressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
        analytics.setCurrentScreen(this,"General Browser Activity", "General Browser Result");

        // A StartApp ad created in loadPage is loaded here, and again on any later resume where it
        // is not ready, so showAd's isReady check can pass. Both listener results are ignored.
        if( startAppAd != null && !startAppAd.isReady() ){
            startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC, new com.startapp.android.publish.adsCommon.adListeners.AdEventListener() {
                @Override
                public void onReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {

                }

                @Override
                public void onFailedToReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {

                }
            });
        }

    }
}
