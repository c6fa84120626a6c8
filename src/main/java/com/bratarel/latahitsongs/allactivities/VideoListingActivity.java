/*
 * Shows the videos of one category, passed in the launching intent as JSON, fetched page by page
 * from a JSON video API as either a playlist or a search. onCreate builds requestUrl from a
 * template and calls loadVideos, which sends a Volley GET. A non-empty body goes to
 * LoadVideosTask, which parses it off the main thread into one VideoPage and appends its items to
 * the videos list that the adapter also reads. Scrolling near the end rebuilds requestUrl with
 * nextPageToken, and the loadingMore flag lets only one page request run at a time. A failure on
 * the first page leads to a no-internet panel or a retry dialog, and a quota error also fetches a
 * replacement API key that is written back into requestUrl. Tapping a video opens a player screen,
 * sometimes after an interstitial ad.
 */
package com.bratarel.latahitsongs.allactivities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import retrofit2.Callback;
import retrofit2.Call;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.bratarel.latahitsongs.R;
import com.bratarel.latahitsongs.adapters.VideoListAdapter;
import com.bratarel.latahitsongs.backgroundservices.SongService;
import com.bratarel.latahitsongs.config.AppConstants;
import com.bratarel.latahitsongs.datamodel.AdSettings;
import com.bratarel.latahitsongs.datamodel.Category;
import com.bratarel.latahitsongs.datamodel.ThemeConfig;
import com.bratarel.latahitsongs.datamodel.VideoItem;
import com.bratarel.latahitsongs.datamodel.VideoPage;
import com.bratarel.latahitsongs.datamodel.ErrorDetails;
import com.bratarel.latahitsongs.api.ApiService;
import com.bratarel.latahitsongs.utilities.AdViewFactory;
import com.bratarel.latahitsongs.utilities.FontLoader;
import com.bratarel.latahitsongs.utilities.InterstitialAdHelper;
import com.bratarel.latahitsongs.utilities.NetworkUtils;
import com.bratarel.latahitsongs.utilities.ApiConfig;
import com.bratarel.latahitsongs.utilities.PlaybackController;
import com.bratarel.latahitsongs.utilities.PlaybackQueue;
import com.bratarel.latahitsongs.utilities.AppUtils;
import com.bratarel.latahitsongs.utilities.ServiceLocator;
import com.bratarel.latahitsongs.utilities.StartAppAdFactory;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoListingActivity extends AppCompatActivity implements AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener {
    private String playlistId;
    private String searchQuery;
    private String fallbackQuery;
    private String requestUrl;
    /**
     * Kept as a string because it is substituted into the URL templates as text; onCreate replaces
     * it when the category sets its own maximum.
     */
    private String maxResults = "50";
    /**
     * Token from the last parsed page, appended as pageToken by onScroll; null or empty means
     * there is no further page.
     */
    private String nextPageToken;
    /**
     * True from the moment onScroll sends a page request until that page is handled or fails, so
     * scroll events in between send no duplicate request.
     */
    private boolean loadingMore = false;
    private String initialToken = "";
    private boolean contentShown = false;
    private VideoListAdapter videoAdapter;
    private Category category = null;
    /**
     * The same list instance is handed to the adapter, so handleVideoPage only has to append to it
     * and call notifyDataSetChanged; list positions are offset by one from it because of the
     * header view.
     */
    private ArrayList<VideoItem> videos;
    private ListView videoList;
    private LinearLayout noInternetLayout;
    private TextView retryText;
    private Button retryButton;
    private FirebaseAnalytics analytics;
    private InterstitialAdHelper interstitialAd;
    LinearLayout loaderLayout;
    private ProgressBar loaderBar = null;
    private ThemeConfig themeConfig;

    private RequestQueue requestQueue;
    private View headerView;
    /**
     * Read from storage and may be null, in which case no ad of any kind is set up; every ad
     * branch checks it first.
     */
    private AdSettings adSettings;
    private LinearLayout bottomLayout;
    private TextView titleView;
    private TextView descriptionView;
    private StartAppAd startAppAd = null;
    ProgressDialog progressDialog;
    LinearLayout adLayout;
    /**
     * Either "playlist" or "search"; it picks the URL template in onScroll and the JSON path of
     * the video id in parseVideoPage.
     */
    private String listType;
    /**
     * Taken from the "source" extra, -1 when absent; only the value 100 changes the Back and Up
     * behaviour, which then reopens ActivityMain.
     */
    private int sourceId = -1;

    /**
     * Created once in onCreate and filled by parseErrorJson; its fields keep their values from one
     * error to the next.
     */
    private ErrorDetails errorDetails;

    /**
     * Keeps the banner and native ad views from being added again on later pages; it is cleared
     * after the first non-empty response.
     */
    private boolean adsPending = true;

    /**
     * Retrofit service, used only by refreshApiKey to ask for a replacement key.
     */
    private ApiService youtubeApi = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_listing);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        analytics = FirebaseAnalytics.getInstance(this);
        // No stored theme leaves the action bar in its default colour; a stored colour code must
        // be in a form Color.parseColor accepts, or the call throws.
        themeConfig = AppUtils.getStoredObject(getApplicationContext(), AppConstants.blankText, "theme", ThemeConfig.class);
        if (themeConfig != null) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(themeConfig.getColorCode())));
        }

        getSupportActionBar().setTitle(getApplicationContext().getResources().getString(R.
                string.app_name));

        errorDetails = new ErrorDetails();

        AppUtils.setupActivity(this);
        progressDialog = new ProgressDialog(VideoListingActivity.this);
        AppUtils.setupActivity(this);
        progressDialog.setMessage("Data is Loading");
        progressDialog.setCancelable(false);
        Intent callingIntent = getIntent();
        Gson gson = new Gson();


        // The extra key is spelled as it stands here; category is used below without a null check,
        // so the intent must carry this extra.
        String categoryjson = callingIntent.getStringExtra("CatgeroryObject");
        sourceId = callingIntent.getIntExtra("source", -1);
        category = gson.fromJson(categoryjson, Category.class);
        // This queue belongs to the screen and is stopped in onDestroy.
        requestQueue = Volley.newRequestQueue(this);

        /* Layout Views Initialisation */
        headerView = getLayoutInflater().inflate(R.layout.video_listing_item_view_header_layout, null);
        titleView = headerView.findViewById(R.id.video_listing_title);
        descriptionView = headerView.findViewById(R.id.video_listing_description);
        titleView.setTypeface(FontLoader.getHeadingTypeface(this));
        descriptionView.setTypeface(FontLoader.getTextTypeface(this));

        adLayout = (LinearLayout) findViewById(R.id.native_video_list_ad);
        bottomLayout = (LinearLayout) findViewById(R.id.video_bottom_linear_layout);
        videoList = (ListView) findViewById(R.id.videosLV);
        noInternetLayout = (LinearLayout) findViewById(R.id.vl_no_internet_layout);
        retryText = (TextView) findViewById(R.id.vl_retry_text);
        retryButton = (Button) findViewById(R.id.vl_retry_button);

        // The header holds the category title and description and is added before setAdapter,
        // since older ListView versions reject a header added after an adapter; it takes list
        // position 0.
        videoList.addHeaderView(headerView);
        loaderLayout =  (LinearLayout) findViewById(R.id.video_loader);
        loaderBar = (ProgressBar) findViewById(R.id.video_loader_progress_bar);

        // Built on the application context, so the client does not hold a reference to this
        // activity.
        youtubeApi = ServiceLocator.getClient(this.getApplicationContext()).create(ApiService.class);

        // Keeps the list, ad area and bottom bar hidden behind a blocking progress dialog until
        // the first response or error.
        showLoading();

        adSettings = AppUtils.getStoredObject(getApplicationContext(), AppConstants.blankText, "adsensaccess", AdSettings.class);
        titleView.setText(category.getName());
        if (category.getDescription() != null && !category.getDescription().isEmpty()) {
            descriptionView.setVisibility(View.VISIBLE);
            descriptionView.setText(category.getDescription());
        } else {
            descriptionView.setVisibility(View.GONE);
        }
        // A category with its own maximum loads that single page only, because onScroll returns at
        // once for it.
        if (category.hasMaxResults()){
            maxResults = String.valueOf(category.getMaxResults());
        }
        if (category.isPlaylist()) {
            playlistId = category.getPlaylistId();
            // Three placeholders are replaced: the playlist id, the current static API key and
            // maxResults, so a playlist id with the default maximum yields the template with "50"
            // in place of {maxResults}.
            requestUrl = ApiConfig.playlistUrlTemplate.replace("{playlistId}", playlistId)
                    .replace("{Key}", ApiConfig.apiKey)
                    .replace("{maxResults}",maxResults);
            listType = "playlist";
        } else {
            listType = "search";
            // The query is URL-encoded, with spaces as '+', so it can be substituted into the URL.
            searchQuery = Uri.encode(category.getSearchQuery(), " ").replaceAll(" ", "+");
            // Same substitution as the playlist branch, with the encoded query in place of the
            // playlist id.
            requestUrl = ApiConfig.searchUrlTemplate.replace("{query}", searchQuery)
                    .replace("{Key}", ApiConfig.apiKey)
                    .replace("{maxResults}",maxResults);
        }

        videos = new ArrayList<VideoItem>();
        // The title and description are also passed to the adapter.
        videoAdapter = new VideoListAdapter(this, videos, category.getDescription(),category.getName());
        videoList.setAdapter(videoAdapter);
        videoList.setOnItemClickListener(this);
        videoList.setOnScrollListener(this);
        // When offline at start, no interstitial is prepared and no request is sent; the
        // no-internet panel's retry button sends the first request later.
        if (NetworkUtils.isConnected(getApplicationContext())) {


            // Type 1 loads an interstitial through the helper now, so it can be ready by the time
            // a video is tapped; type 2 only creates the StartApp ad, which onResume loads when it
            // is not ready.
            if (adSettings != null && adSettings.getInsertialStatus()) {
                if (adSettings.getInsertialType() == 1) {
                    interstitialAd = new InterstitialAdHelper(this);
                    interstitialAd.loadAd();
                }
                if (adSettings.getInsertialType() == 2) {
                    startAppAd = StartAppAdFactory.create(getApplicationContext());

                }
            }

            loadVideos(requestUrl);
        } else {
            showNoInternet();
        }

    }

    /**
     * Queues one GET for url and returns at once; both callbacks run later on the main thread. A
     * failure while building or queueing the request is reported through AppUtils.reportError, and
     * the view state is left as it was.
     */
    void loadVideos(String url) {
        try {

            StringRequest rq = new StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d("volley",response);

                            // A null or empty body is ignored: no parse task runs and no view
                            // state changes.
                            if (response != null && !response.isEmpty()) {

                                // Ads are attached on the first non-empty response, not in
                                // onCreate, so they appear together with the content.
                                if (adSettings != null && adsPending) {
                                    if (adSettings.getVideoListingBannerStatus()) {
                                        if (adSettings.getVideoListingBannerType() == 1) {
                                            bottomLayout.addView(AdViewFactory.createBannerView(getApplicationContext()));
                                        } else if (adSettings.getVideoListingBannerType() == 2) {

                                            bottomLayout.addView(AdViewFactory.createSecondaryBannerView(getApplicationContext()));
                                        }
                                    }
                                    if (adSettings.getNativeAdType() == 1) {
                                        if (adSettings.isNativeAdEnabled()) {

                                            adLayout.addView(AdViewFactory.createNativeAdView(getApplicationContext()));
                                        }
                                    }
                                    adsPending = false;
                                }
                                // Parsing runs on a background thread; handleVideoPage then
                                // applies the result on the main thread through onPostExecute.
                                new LoadVideosTask().execute(new String[]{response});
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed later page lets the next scroll ask for it again.
                    loadingMore = false;
                    hideLoader();
                    showContent();
                    // Once at least one video is shown, a failed page only hides the paging loader
                    // and keeps the list; the error panels and dialogs are only for the first
                    // page.
                    if (videos.isEmpty()) {
                        // An IOException cause counts as lost connectivity and shows the retry
                        // panel rather than a dialog.
                        if (error.getCause() instanceof IOException) {
                            showNoInternet();
                        } else {
                            try {
                                // networkResponse can be null for non-IO errors such as timeouts.
                                // The resulting exception falls to the catch below and is reported
                                // and shown as maintenance.
                                String responseBody = new String(error.networkResponse.data, "UTF-8");
                                if (errorDetails != null){
                                    // Fills errorDetails from the error body; a non-JSON body
                                    // leaves the previous values, which the checks below then
                                    // read.
                                    parseErrorJson(responseBody);
                                    if (errorDetails.getCode() != null && !errorDetails.getCode().isEmpty()) {
                                        // A 403 with reason quotaExceeded gets its own dialog,
                                        // plus a request for a replacement key. A 403 with any
                                        // other reason is shown as maintenance.
                                        if (errorDetails.getCode().trim().equalsIgnoreCase("403")) {
                                            // The reason is dereferenced without a null check, so
                                            // a 403 body must carry a reason for this test to run;
                                            // an exception here falls to the catch and is shown as
                                            // maintenance.
                                            if (errorDetails.getReason().trim().equalsIgnoreCase("quotaExceeded")) {
                                                showErrorDialog("Please Retry Soon!");
                                               // The new key arrives asynchronously and is put
                                               // into requestUrl, which the retry button resends.
                                               refreshApiKey(errorDetails.getReason());
                                            } else {
                                                showErrorDialog("our system is under maintenance");
                                            }
                                        } else {
                                            showErrorDialog("our system is under maintenance");

                                        }
                                    }else {
                                        showErrorDialog("our system is under maintenance");

                                    }
                                }else{
                                    showErrorDialog("our system is under maintenance");

                                }
                            } catch (Exception e) {
                                AppUtils.reportError(getApplicationContext(), getApplicationContext().getResources().getString(R.
                                                string.
                                                app_uname),
                                        getApplicationContext().getResources().getString(R.
                                                string.
                                                app_pass),
                                        getApplicationContext().getPackageName(),
                                        e.getMessage() + " Exception On Response of youtube data LimitExceed in VideoLstingActivity ",
                                        String.valueOf(1));
                                showErrorDialog("our system is under maintenance");
                            }

                        }
                    }

                }
            });
            requestQueue.add(rq);
        } catch(Exception e){
            AppUtils.reportError(getApplicationContext(), getApplicationContext().getResources().getString(R.
                            string.
                            app_uname),
                    getApplicationContext().getResources().getString(R.
                            string.
                            app_pass),
                    getApplicationContext().getPackageName(),
                    e.getMessage() + " Exception On Response of youtube data in VideoLstingActivity ",
                    String.valueOf(1));
        }
    }


    /**
     * Used only for first-page failures. Retry resends requestUrl, which refreshApiKey may already
     * have rewritten with a new key, and Cancel closes the screen; the dialog cannot be dismissed
     * without choosing one of them.
     */
    public  void showErrorDialog(String message) {
        if (progressDialog.isShowing()){
            progressDialog.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setCancelable(false);

        builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
               showLoading();
               loadVideos(requestUrl);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * Opens callingIntent, sometimes behind a full-screen ad. The ad path is taken only when the
     * static AppUtils.interstitialCounter, raised once per tap in onItemClick, equals
     * AppConstants.startupMode, and it resets the counter to 0 so the cycle starts again. The
     * helper's interstitial is tried first, then a ready StartApp ad; otherwise the target opens
     * at once.
     */
    void startWithAd(final Intent callingIntent){
        if ((AppUtils.interstitialCounter == AppConstants.startupMode)&&
                (AppUtils.interstitialCounter <= AppConstants.
                        startupMode)) {
            AppUtils.interstitialCounter = 0;
            InterstitialAd ad = InterstitialAdHelper.getInterstitial();
            if (ad != null) {
                if (ad.isLoaded()) {
                    ad.show();
                    // The listener is attached after show(); closing the ad opens the video and
                    // starts loading a fresh interstitial for the next cycle.
                    ad.setAdListener(new AdListener() {

                        @Override
                        public void onAdClosed() {
                            interstitialAd = new InterstitialAdHelper(VideoListingActivity.this);
                            interstitialAd.loadAd();
                            startActivity(callingIntent);
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            interstitialAd = new InterstitialAdHelper(VideoListingActivity.this);
                            interstitialAd.loadAd();
                        }
                    });
                } else {
                    // The interstitial is not ready yet, so a load is started for the next cycle
                    // and the video opens with no ad.
                    interstitialAd = new InterstitialAdHelper(this);
                    interstitialAd.loadAd();
                    startActivity(callingIntent);
                }

            } else if (startAppAd != null && startAppAd.isReady()) {

                // While sessionActive is set, the StartApp branch shows no ad and starts the
                // activity at once.
                if (!AppConstants.sessionActive) {
                    // Both the hidden and the not-displayed callbacks open the video, so the user
                    // reaches it whether or not the StartApp ad appears.
                    startAppAd.showAd(new AdDisplayListener() {
                        @Override
                        public void adHidden(Ad ad) {
                            startActivity(callingIntent);

                        }

                        @Override
                        public void adDisplayed(Ad ad) {

                        }

                        @Override
                        public void adClicked(Ad ad) {

                        }

                        @Override
                        public void adNotDisplayed(Ad ad) {
                            startActivity(callingIntent);
                        }
                    });
                } else {
                    startActivity(callingIntent);
                }
            }else {
                startActivity(callingIntent);
            }
        }else {
            startActivity(callingIntent);
        }
    }

    /**
     * Expects a body shaped like {"error":{"code":403,"errors":[{"reason":"quotaExceeded"}]}},
     * which sets code to "403" and reason to "quotaExceeded". Only the first entry of errors is
     * read. On a JSONException a field set before the failure stays set, and anything after it
     * keeps its earlier value.
     */
    void  parseErrorJson(String jsonString) {
        try {
            JSONObject jsonObj = new JSONObject(jsonString);
            errorDetails.setCode(String.valueOf(jsonObj.getJSONObject("error").getInt("code")));
            errorDetails.setReason(jsonObj.getJSONObject("error").getJSONArray("errors").getJSONObject(0).getString("reason"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the app credentials from resources, the current key, the error reason and the stored
     * registration id and country code. The call runs asynchronously, so a retry pressed before
     * the reply still uses the old key.
     */
    void refreshApiKey(String reason) {
        Call<String> call = youtubeApi.requestNewApiKey(getApplicationContext().getResources().getString(R.
                        string.
                        app_uname),
                getApplicationContext().getResources().getString(R.
                        string.
                        app_pass), ApiConfig.apiKey,reason,
                AppUtils.getStoredValue(this,getPackageName(),AppConstants.registrationIdKey),
                AppUtils.getStoredValue(this,getPackageName(),AppConstants.countryCodeKey));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                // An error status has no body and keeps the current key. The retry resends
                // requestUrl, so it takes the new key too.
                if (response.body() != null) {
                    // The old key is cut out of requestUrl before ApiConfig.apiKey is overwritten,
                    // since after the assignment the old value could no longer be matched; later
                    // URLs built in onScroll read the new static key directly.
                    requestUrl = requestUrl.replace(ApiConfig.apiKey, response.body());
                    ApiConfig.apiKey = response.body();
                }
            }
            // A failed request is dropped silently and the current key stays in use.
            @Override
            public void onFailure(Call<String> call, Throwable t) {
            }
        });

    }
    /**
     * Full-screen loading state for the first page and for retries; showContent reverses it.
     */
    public void showLoading(){
        progressDialog.show();
        adLayout.setVisibility(View.GONE);
        videoList.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
    }

    /**
     * Reverses showLoading and also hides the small paging loader; each view is checked for null
     * before use.
     */
    public void showContent(){
        if (progressDialog !=null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (adLayout !=null) {
            adLayout.setVisibility(View.VISIBLE);
        }
        if (videoList!=null) {
            videoList.setVisibility(View.VISIBLE);
        }
        if (bottomLayout!=null) {
            bottomLayout.setVisibility(View.VISIBLE);
        }
        hideLoader();
    }
    /**
     * Shown when the first page cannot be fetched for lack of connectivity. The retry listener is
     * set again on every call. A tap while still offline does nothing, and a tap while online
     * hides the panel and resends requestUrl.
     */
    void showNoInternet(){
        progressDialog.dismiss();
        noInternetLayout.setVisibility(View.VISIBLE);
        retryText.setText(AppUtils.getNoInternetMessage(getApplicationContext()));
        retryText.setMovementMethod(LinkMovementMethod.getInstance());
        videoList.setVisibility(View.GONE);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isConnected(getApplicationContext())) {
                    showLoading();
                    noInternetLayout.setVisibility(View.GONE);
                    loadVideos(requestUrl);
                }
            }
        });




    }

     /**
      * Small loader for later pages, separate from the blocking progress dialog used for the first
      * page.
      */
     void showLoader() {
      if (loaderBar != null) {
          loaderBar.setVisibility(View.VISIBLE);
      };
        if (loaderLayout != null) {
            loaderLayout.setVisibility(View.VISIBLE);
        }
    }

     /**
      * Called on every page result and on every error, so the paging loader never stays up after a
      * request finishes.
      */
     void hideLoader(){
        if (loaderBar != null) {
            loaderBar.setVisibility(View.GONE);
        };
        if (loaderLayout != null) {
            loaderLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Source 100 reopens ActivityMain and closes this screen, so Back leads there rather than
        // to whatever screen lies below; any other source uses the default Back handling.
        if (sourceId != -1) {
            if (sourceId == 100) {
                Intent callingIntent = new Intent(this,ActivityMain.class);
                startActivity(callingIntent);
                finish();
            } else {
                super.onBackPressed();
            }
        }else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Up always closes this screen; for source 100 it first starts ActivityMain, matching
        // onBackPressed.
        if (item.getItemId() == android.R.id.home) {
            if (sourceId != -1) {
                if (sourceId == 100) {
                    Intent callingIntent = new Intent(this,ActivityMain.class);
                    startActivity(callingIntent);
                }
            }
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.detail_activity_menu, menu);
        // Binds the search view to the searchable configuration registered for this activity's
        // component.
        SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();

        searchView.setSearchableInfo(searchManager
                .getSearchableInfo(getComponentName()));
        return true;
    }


    @Override
    protected void onDestroy() {
        // The queue's dispatcher threads belong to this screen.
        requestQueue.stop();
        // The queue is stopped before super.onDestroy, so no later callback is delivered to a
        // finished screen.
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        analytics.setCurrentScreen(this, "Video Listing", "ACtivity");
        // Redraws the list on return, for instance from a player screen.
        if (videos.size() > 0) {
            videoAdapter.notifyDataSetChanged();
        }

        // Loads the StartApp ad again whenever it is not ready, so startWithAd can show it on a
        // later tap; both load callbacks are left empty.
        if (startAppAd != null && !startAppAd.isReady()) {
            startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC,new com.startapp.android.publish.adsCommon.adListeners.AdEventListener() {
                @Override
                public void onReceiveAd(Ad ad) {

                }

                @Override
                public void onFailedToReceiveAd(Ad ad) {

                }
            });
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the header view, so a tap on it is ignored; position 1 maps to videos
        // index 0.
        if (position == 0) {
            return;
        }
        position = position - 1;
        // Raised before startWithAd checks it, so this very tap can be the one that shows an ad.
        AppUtils.interstitialCounter++;
        Bundle params = new Bundle();
        params.putString("video_name", videos.get(position).getTitle().trim());
        params.putString("video_id", videos.get(position).getVideoId());
        // The event name is the raw video title, with the trimmed title and the id passed as
        // parameters.
        analytics.logEvent(videos.get(position).getTitle(), params);

        try {
            // When the song service is running and its player is playing, the audio is paused and
            // the pause is announced, so it does not play on top of the video.
            if (PlaybackQueue.isServiceRunning(SongService.class.getName(), VideoListingActivity.this
            ) ) {
                if (MediaPlayerHolder.getPlayer() != null && MediaPlayerHolder.getPlayer().isPlaying()) {
                    MediaPlayerHolder.getPlayer().pause();
                    PlaybackController.notifyPaused(VideoListingActivity.this);
                }
            }
            Intent callingIntent;


            // The native player screen takes the bare video id, while the web view screen takes a
            // full URL built from the template's {VideoID} placeholder.
            if (ApiConfig.useNativePlayer) {
                callingIntent  = new Intent(this, YouTubeFullPagePlayerActivity.class);
                callingIntent.putExtra("videoId", videos.get(position).getVideoId());
            } else {
                callingIntent = new Intent(this, YouTubePlayerWebviewActivity.class);
                callingIntent.putExtra("url", ApiConfig.videoUrlTemplate.replace("{VideoID}", videos.get(position).
                        getVideoId
                        ()));
            }
            startWithAd(callingIntent);
        } catch (Exception e){
            // Failures while opening the video are reported with the video id as the last
            // argument.
            AppUtils.reportError(getApplicationContext(), getApplicationContext().getResources().getString(R.
                            string.
                            app_uname),
                    getApplicationContext().getResources().getString(R.
                            string.
                            app_pass),
                    getApplicationContext().getPackageName(),
                    e.getMessage() + " Exception On Click Listner of video item in VideoLstingActivity VideoID ",
                    videos.get(position).
                            getVideoId
                                    ());
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int
            totalItemCount) {
        // Categories with their own maximum never load another page.
        if (category.hasMaxResults()){
            return;
        }
        // A page request is already running; this check keeps fast scrolling from sending the same
        // page twice.
        if (loadingMore) {
            return;
        }
        if (fallbackQuery != null) {
            if (firstVisibleItem < totalItemCount - 8) {
                return;
            }
            requestUrl = ApiConfig.searchUrlTemplate.replace("{query}", searchQuery)
                    .replace("{Key}", ApiConfig.apiKey)
                    .replace("{maxResults}",maxResults);
        } else {
            // No token means the last page has been reached, including the empty string that
            // optString returns when the response has no nextPageToken.
            if (nextPageToken == null || nextPageToken.equals("")) {
                return;
            }
            // Pages are loaded once the first visible row is within 8 rows of the end; with 50
            // videos plus the header totalItemCount is 51, so loading starts when firstVisibleItem
            // reaches 43.
            if (firstVisibleItem < totalItemCount - 8) {
                return;
            }
            if (listType.equalsIgnoreCase("playlist")) {
                // The URL is rebuilt from the template on each page, so page tokens do not pile up
                // and a key replaced by refreshApiKey is picked up.
                requestUrl = ApiConfig.playlistUrlTemplate.replace("{playlistId}", playlistId)
                        .replace("{Key}", ApiConfig.apiKey)
                        .replace("{maxResults}",maxResults);
            } else {

                requestUrl = ApiConfig.searchUrlTemplate.replace("{query}", searchQuery)
                        .replace("{Key}", ApiConfig.apiKey)
                        .replace("{maxResults}",maxResults);
            }
        }
        requestUrl += "&pageToken=" + nextPageToken;
        // Set before the request is queued; the error listener and handleVideoPage clear it again.
        loadingMore = true;
        showLoader();
        loadVideos(requestUrl);
    }

     /**
      * Raw AsyncTask used with one response string. Being an inner class, it reads and writes the
      * activity's fields, such as videos, nextPageToken and loadingMore, from onPostExecute on the
      * main thread.
      */
     class LoadVideosTask extends AsyncTask {

        /**
         * Only the first string is parsed; loadVideos always passes exactly one.
         */
        protected ArrayList<VideoPage> parseFirstPage(String... pageStr) {
            return parseVideoPage(pageStr[0]);
        }

         /**
          * contentShown is set here on the first refresh; the adapter then redraws from the shared
          * videos list.
          */
         private void refreshVideoList() {
            if (!contentShown) {
                contentShown = true;
            }
            videoAdapter.notifyDataSetChanged();

        }

        /**
         * parseVideoPage always returns a list with exactly one page, so index 0 is present even
         * when parsing failed and the page has no videos.
         */
        protected void handleVideoPage(ArrayList<VideoPage> result) {
            nextPageToken = result.get(0).getNextPageToken();
            videos.addAll(result.get(0).getVideos());
            // When the whole list holds exactly one video, the list is skipped: that video is
            // opened through startWithAd, the play is logged, and this screen closes. A search
            // with one usable result therefore goes straight to the player.
            if (videos.size() > 0 && videos.size() == 1) {
                if (progressDialog.isShowing()){
                    showContent();
                }
                Intent callingIntent;

                if (ApiConfig.useNativePlayer) {
                    callingIntent  = new Intent(VideoListingActivity.this, YouTubeFullPagePlayerActivity.class);
                    callingIntent.putExtra("videoId", videos.get(0).getVideoId());
                } else {
                    callingIntent = new Intent(VideoListingActivity.this, YouTubePlayerWebviewActivity.class);
                    callingIntent.putExtra("url", ApiConfig.videoUrlTemplate.replace("{VideoID}", videos.get(0).
                            getVideoId
                            ()));
                }
                startWithAd(callingIntent);
                Bundle params = new Bundle();
                params.putString("video_name", videos.get(0).getTitle().trim());
                params.putString("video_id", videos.get(0).getVideoId());
                analytics.logEvent(videos.get(0).getTitle(), params);
                finish();
                return;
            }
            // Ordinary case: paging is allowed again, the first page lifts the blocking dialog,
            // the paging loader is hidden and the new rows are drawn.
            loadingMore = false;
            if (progressDialog.isShowing()){
                showContent();
            }
            hideLoader();
            refreshVideoList();

        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // Runs on a worker thread and touches no views; the views are changed only in
            // onPostExecute.
            return  parseFirstPage((String[]) objects);
        }

         @Override
         protected void onPostExecute(Object o) {
            handleVideoPage((ArrayList<VideoPage>) o);
         }

         /**
          * Expects nextPageToken, pageInfo.totalResults and an items array at the top level. A
          * JSONException stops the loop but keeps the items parsed so far, and a missing pageInfo
          * throws before any item is read, so the page comes back empty.
          */
         private ArrayList<VideoPage> parseVideoPage(String response) {
            Log.d("TAG",response);
            ArrayList<VideoPage> resultVideoPage = new ArrayList<VideoPage>();
            VideoPage videoPage = new VideoPage();
            String videoId, videoTitle,
                    videoDescription;

            ArrayList<VideoItem> videoItems = new ArrayList<VideoItem>();
            try {

                JSONObject jsonObj = new JSONObject(response);
                videoPage.setNextPageToken(jsonObj.optString("nextPageToken").toString());

                videoPage.setTotalResults(jsonObj.getJSONObject("pageInfo").optString("totalResults").toString());

                JSONArray itemsArray = jsonObj.optJSONArray("items");
                for (int i = 0; i < itemsArray.length(); i++) {
                    JSONObject item = itemsArray.getJSONObject(i);
                    VideoItem videoItem = new VideoItem();
                    JSONObject itemSnippet = item.getJSONObject("snippet");
                    videoTitle = itemSnippet.optString("title").toString();
                    videoItem.setTitle(videoTitle);
                    videoDescription = itemSnippet.optString("description").toString();
                    videoItem.setDescription(videoDescription);
                    videoItem.setEnabled(true);
                    // Search results carry the id under id.videoId, while playlist entries carry
                    // it under snippet.resourceId.videoId.
                    if(listType.equalsIgnoreCase("search")){
                        videoId = item.getJSONObject("id").
                                optString("videoId").toString();
                    }else{

                        videoId = itemSnippet.getJSONObject("resourceId").
                                optString("videoId").toString();
                    }
                    videoItem.setVideoId(videoId);
                    // optString gives an empty string when videoId is absent, so items without a
                    // video id are dropped here.
                    if (!videoItem.getVideoId().isEmpty()) {
                        videoItem.setViewType(101);
                        videoItems.add(videoItem);
                    }
                    Log.d("Loop", String.valueOf(i) + " " + videoItem.getTitle());
                }
            } catch(JSONException ex){
                ex.printStackTrace();
                Log.d("TAG",response);
            }
            Log.d("Loop", "Firstly ");
            videoPage.setVideos(videoItems);
            Log.d("Loop", "Videos  " + String.valueOf(videoPage.getVideos().size()));
            resultVideoPage.add(videoPage);
            Log.d("Loop", "Videos List  " + String.valueOf(resultVideoPage.size()));
            return resultVideoPage;
        }
    }

    /**
     * Paging is driven from onScroll alone, so scroll state changes need no handling.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }
}
