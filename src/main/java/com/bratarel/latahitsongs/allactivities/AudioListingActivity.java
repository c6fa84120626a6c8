/*
 * Shows the songs of one category as a list fetched asynchronously through a Retrofit ApiService,
 * with the category passed in as JSON in the intent. onCreate reads the stored theme and ad
 * settings, shows the loading state and prepares any interstitial. It then either calls
 * loadAudioList or switches to the no-internet screen. The request callbacks choose one of three
 * screen states: showList, hideListAndShowNoInternet with showNoInternetLayout, or
 * showServerErrorDialog. The retry button and the dialog's Retry both call loadAudioList again
 * with the same category field, and the source extra decides where Back and the home arrow lead.
 */
package com.bratarel.latahitsongs.allactivities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.bratarel.latahitsongs.R;
import com.bratarel.latahitsongs.adapters.AudioListAdapter;
import com.bratarel.latahitsongs.api.ApiService;
import com.bratarel.latahitsongs.config.AppConstants;
import com.bratarel.latahitsongs.datamodel.AdSettings;
import com.bratarel.latahitsongs.datamodel.Category;
import com.bratarel.latahitsongs.datamodel.DataModelRequest;
import com.bratarel.latahitsongs.datamodel.Song;
import com.bratarel.latahitsongs.datamodel.ThemeConfig;
import com.bratarel.latahitsongs.utilities.AdViewFactory;
import com.bratarel.latahitsongs.utilities.AppUtils;
import com.bratarel.latahitsongs.utilities.InterstitialAdHelper;
import com.bratarel.latahitsongs.utilities.NetworkUtils;
import com.bratarel.latahitsongs.utilities.ServiceLocator;
import com.bratarel.latahitsongs.utilities.StartAppAdFactory;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.io.IOException;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AudioListingActivity extends AppCompatActivity {


    private RecyclerView recyclerView;
    private AudioListAdapter adapter;
    private ThemeConfig theme;
    private FirebaseAnalytics analytics;
    private ProgressDialog progressDialog;
    private LinearLayout bottomLayout,nativeAdLayout,noInternetLayout;
    private AdView adView = null;
    private ApiService apiService;
    private Category category;
    /**
     * Static, so every instance shares it; onCreate overwrites it from the main_url string
     * resource each time an instance is created.
     */
    private static String mainUrl = "";
    /**
     * Value of the "source" intent extra, -1 when the extra is absent; only the value 100 changes
     * Back and home navigation.
     */
    private int source=-1;
    /**
     * Set to false after the first successful response, so the banner and native ad views are not
     * added a second time when a later load in the same instance succeeds.
     */
    private boolean firstLoad=true;
    /**
     * Created only when the stored settings ask for interstitial type 2, otherwise null; it is
     * handed to the adapter either way.
     */
    private StartAppAd startAppAd=null;
    private InterstitialAdHelper interstitialLoader=null;
    private AdSettings adConfig;
    /**
     * Created empty in onCreate and only ever appended to here, so each successful response adds
     * to whatever entries are already present.
     */
    private ArrayList<Song> songs;
    private TextView retryText;
    private Button retryButton;


    /**
     * Builds the request from the app credentials in string resources, the category id and the
     * stored registration id and country code, then enqueues it so the callbacks run later.
     * apiService, progressDialog, songs and the views must already exist, as onCreate arranges
     * before its first call.
     */
    void loadAudioList(final Category cat){
        DataModelRequest req = new DataModelRequest(getApplicationContext().getResources().getString(R.string.app_uname),
                getApplicationContext().getResources().getString(R.string.app_pass),cat.getId(),
                AppUtils.getStoredValue(this,getPackageName(), AppConstants.registrationIdKey),
                AppUtils.getStoredValue(this,getPackageName(),AppConstants.countryCodeKey));

        final Call<ArrayList<Song>> caller = apiService.getCatDataItems(req);

        // Now we will use that instance of caller for fetching data from server
        caller.enqueue(new Callback<ArrayList<Song>>() {

            @Override
            public void onResponse(Call<ArrayList<Song>> call, Response<ArrayList<Song>> response) {

                // An error status has no body; it is shown as a server problem, as onFailure does.
                if (response.body() == null) {
                    showList();
                    showServerErrorDialog();
                    return;
                }

                //Here response contains all the data that we received from server
                songs.add(new Song());
                songs.add(new Song());
                songs.addAll(response.body());

                // Ads are placed only when stored ad settings exist and only on the first success.
                // Banner types 1 and 2 choose between the two factory views, and any other type
                // adds no view but the bottom layout is still made visible.
                if (adConfig != null) {
                    if (firstLoad) {
                        if (adConfig.getAudioPdfListingBannerStatus()) {
                            if (adConfig.getAudioPdfListingBannerType() == 1) {
                                bottomLayout.addView(AdViewFactory.createBannerView(getApplicationContext()));
                            } else if (adConfig.getAudioPdfListingBannerType() == 2) {
                                bottomLayout.addView(AdViewFactory.createSecondaryBannerView(getApplicationContext()));
                            }
                            bottomLayout.setVisibility(View.VISIBLE);
                        }

                        if (adConfig.getAudioPdfListingNativeStatus() && adConfig.getAudioPdfListingNativeType() == 1) {
                            nativeAdLayout.addView(AdViewFactory.createNativeAdView(getApplicationContext()));
                        }
                        // Shown whenever ad settings exist, even when no native view was added
                        // because native ads are off or of another type.
                        nativeAdLayout.setVisibility(View.VISIBLE);
                        firstLoad = false;

                    }
                }


                // A new adapter and layout manager replace any earlier ones on every success. The
                // adapter also receives the category's name and image name and the StartApp ad,
                // which may be null.
                adapter = new AudioListAdapter(songs, AudioListingActivity.this, AudioListingActivity.this,startAppAd,cat.getName(),cat.getImageName());

                //Now we need to set Layout Manager so we will use Linear or Grid or Staggered Layout
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());

                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(adapter);
                showList();


            }

            // Retrofit reports a network failure as an IOException, which leads to the no-internet
            // screen; any other throwable is treated as a server problem and gets the retry
            // dialog.
            @Override
            public void onFailure(Call<ArrayList<Song>> call, Throwable t) {
                //This will execute in case of any error occurs.
                if (t instanceof IOException) {
                    hideListAndShowNoInternet();
                    showNoInternetLayout();
                }else{
                    showList();
                    showServerErrorDialog();
                }
            }

        });


    }

    /**
     * Hides the list and both ad containers and shows the retry area; LinkMovementMethod makes any
     * links in the no-internet message tappable. Each call replaces the earlier click listener. A
     * tap while still offline does nothing, and a tap while connected restores the list views and
     * requests the category again.
     */
    public void showNoInternetLayout(){
        recyclerView.setVisibility(View.GONE);
        nativeAdLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        noInternetLayout.setVisibility(View.VISIBLE);
        retryText.setText(AppUtils.getNoInternetMessage(getApplicationContext()));
        retryText.setMovementMethod(LinkMovementMethod.getInstance());
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(NetworkUtils.isConnected(getApplicationContext())){
                    recyclerView.setVisibility(View.VISIBLE);
                    nativeAdLayout.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.VISIBLE);
                    noInternetLayout.setVisibility(View.GONE);
                    loadAudioList(category);
                }
            }
        });
    }

    /**
     * The dialog cannot be dismissed, so the user must choose: Retry sends the same category
     * request again, and Cancel closes the activity.
     */
    public void showServerErrorDialog(){
        AlertDialog.Builder builder =  new AlertDialog.Builder(AudioListingActivity.this);
        builder.setMessage("Our Server is under Maintaince");
        builder.setCancelable(false);
        builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                loadAudioList(category);

            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                AudioListingActivity.this.finish();

            }
        });


        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Dismisses the loading dialog if it is open and shows the list with both ad containers; it is
     * used for every outcome that is not a network failure.
     */
    void showList(){
        if(progressDialog.isShowing()) progressDialog.dismiss();
        recyclerView.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        nativeAdLayout.setVisibility(View.VISIBLE);
        noInternetLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the progress dialog and hides the list and ads; the no-internet area keeps whatever
     * visibility it had.
     */
    void showLoading(){
        if(!progressDialog.isShowing()) progressDialog.show();
        recyclerView.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        nativeAdLayout.setVisibility(View.GONE);

    }

    /**
     * Dismisses the loading dialog and swaps the list and ads for the no-internet area;
     * showNoInternetLayout then fills in the message and the retry action.
     */
    void hideListAndShowNoInternet(){
        if(progressDialog.isShowing()) progressDialog.dismiss();
        recyclerView.setVisibility(View.GONE);
        nativeAdLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        noInternetLayout.setVisibility(View.VISIBLE);
    }


    @Override
    public void onBackPressed() {
        // With source 100, Back opens ActivityMain and closes this screen; any other value,
        // including the default -1, keeps the normal Back behaviour.
        if(source!=-1) {
            if (source == 100) {
                startActivity(new Intent(this, ActivityMain.class));
                finish();


            } else {
                super.onBackPressed();
            }
        }else{
            super.onBackPressed();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audio_listing);
        analytics = FirebaseAnalytics.getInstance(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Data is Loading....");
        // Cancelable, so Back can dismiss the dialog while the request keeps running and its
        // callbacks still update the screen.
        progressDialog.setCancelable(true);
        AppUtils.setupActivity(this);
        theme  = AppUtils.getStoredObject(getApplicationContext(), AppConstants.blankText,"theme",ThemeConfig.class);

        // The theme is optional; without a stored one the action bar keeps its default color.
        if(theme!=null){
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(theme.getColorCode())));
        }
        getSupportActionBar().setTitle(getApplicationContext().getResources().getString(R.string.app_name));
        mainUrl = getApplicationContext().getResources().getString(R.string.main_url);


        Gson gson = new Gson();
        // The category arrives as a JSON string under the "CatgeroryObject" key and is rebuilt
        // with Gson; loadAudioList reads its id, name and image name.
        String catData = getIntent().getStringExtra("CatgeroryObject");
        source = getIntent().getIntExtra("source",-1);
        category = gson.fromJson(catData,Category.class);



        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recyclerView = (RecyclerView)findViewById(R.id.audioListingRecycleView);
        bottomLayout = (LinearLayout)findViewById(R.id.audio_bottom_linear_layout);
        nativeAdLayout = (LinearLayout)findViewById(R.id.audio_native_linear_layout);
        noInternetLayout = (LinearLayout)findViewById(R.id.audio_list_no_internet_layout);
        retryText = (TextView)findViewById(R.id.audio_list_retry_text);
        retryButton = (Button)findViewById(R.id.audio_list_retry_button);
        adConfig  = AppUtils.getStoredObject(getApplicationContext(), AppConstants.blankText,"adsensaccess",AdSettings.class);
        songs = new ArrayList<>();
        // The loading state is shown before any request starts, so the progress dialog is already
        // up when a callback dismisses it.
        showLoading();

        apiService = ServiceLocator.getClient(getApplicationContext()).create(ApiService.class);

        // Type 1 loads an interstitial through InterstitialAdHelper right away; type 2 only
        // creates the StartApp ad, which onResume then loads.
        if (adConfig != null) {
            if (adConfig.getInsertialStatus()) {
                if (adConfig.getInsertialType() == 1) {
                    interstitialLoader = new InterstitialAdHelper(this);
                    interstitialLoader.loadAd();
                } else if (adConfig.getInsertialType() == 2) {
                    startAppAd = StartAppAdFactory.create(getApplicationContext());
                }
            }
        }

        // An offline start goes straight to the no-internet screen without sending a request.
        if(NetworkUtils.isConnected(getApplicationContext())) {
            loadAudioList(category);
        }else{
            hideListAndShowNoInternet();
            showNoInternetLayout();
        }



    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.detail_activity_menu, menu);

        // Associate searchable configuration with the SearchView
        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // Connects the menu's search view to the searchable configuration declared for this
        // activity through the system SearchManager.
        SearchView searchView =
                (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));

        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The home arrow always closes this screen, and with source 100 it first opens
        // ActivityMain, as Back does; the superclass result is returned in every case.
        if (id == android.R.id.home) {
            if(source!=-1) {
                if (source == 100) {
                    startActivity(new Intent(this, ActivityMain.class));
                }
            }

            finish();
        }

        return super.onOptionsItemSelected(item);
    }



    @Override
    protected void onResume() {
        // Reports this screen to Firebase Analytics under a fixed name on every resume.
        analytics.setCurrentScreen(this, "Audio Listing Activity", "Activity");
        // Loads a StartApp ad on every resume unless the ad object's isReady() is already true; the
        // listener ignores both callbacks.
        if(startAppAd!=null && !startAppAd.isReady()){
            startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC,new AdEventListener(){

                @Override
                public void onReceiveAd(Ad ad) {

                }

                @Override
                public void onFailedToReceiveAd(Ad ad) {

                }
            });
        }
        super.onResume();
    }


}
