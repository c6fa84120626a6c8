/*
 * Lists the items of one Wallpaper passed in the Parcelable "wallpaper" extra.
 * WallpaperListAdapter receives those items together with the wallpaper's title, related items and
 * category id. onCreate applies the theme and prepares an interstitial from the stored ad
 * settings. When online it adds the configured bottom banner and binds the RecyclerView; offline
 * it hides the list and banner area and shows a retry panel whose button repeats the banner and
 * binding steps once a connection exists. No request is made here: connectivity only gates the
 * display of data that arrived with the intent, and the ads.
 */
package com.bratarel.latahitsongs.allactivities;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.bratarel.latahitsongs.R;
import com.bratarel.latahitsongs.adapters.WallpaperListAdapter;
import com.bratarel.latahitsongs.config.AppConstants;
import com.bratarel.latahitsongs.datamodel.AdSettings;
import com.bratarel.latahitsongs.datamodel.Item;
import com.bratarel.latahitsongs.datamodel.ThemeConfig;
import com.bratarel.latahitsongs.datamodel.Wallpaper;
import com.bratarel.latahitsongs.utilities.AdViewFactory;
import com.bratarel.latahitsongs.utilities.AppUtils;
import com.bratarel.latahitsongs.utilities.InterstitialAdHelper;
import com.bratarel.latahitsongs.utilities.NetworkUtils;
import com.bratarel.latahitsongs.utilities.StartAppAdFactory;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.util.ArrayList;

public class ImageDetailListingActivity extends AppCompatActivity {

    /**
     * Items of the wallpaper bound to the adapter, reassigned by each binding in onCreate or the
     * retry handler.
     */
    ArrayList<Item> items;
    Wallpaper wallpaper;
    private LinearLayout bottomLayout;
    private LinearLayout noInternetLayout;
    private TextView retryText;
    private Button retryButton;
    private AdSettings adSettings;
    private ProgressDialog progressDialog;
    private boolean firstLoad= true;
    private StartAppAd startAppAd = null;
    private InterstitialAdHelper interstitialAd;
    private FirebaseAnalytics analytics;
    
    private ThemeConfig theme;


    /**
     * Hides the list and the banner container together while the no-internet panel is shown;
     * showList reverses both.
     */
    public void hideList(){
        recyclerView.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
    }

    public void showList(){
        recyclerView.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_listing_activity);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        recyclerView = (RecyclerView)findViewById(R.id.detailImageRecyclerView);
        // The extras and the "wallpaper" parcel must be present, since every list binding below
        // reads from this object.
        wallpaper = getIntent().getExtras().getParcelable("wallpaper");


        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Data is Loading..");
        progressDialog.setCancelable(false);

        analytics = FirebaseAnalytics.getInstance(this);
        
        AppUtils.setupActivity(this);
       
        theme = AppUtils.getStoredObject(getApplicationContext(), AppConstants.blankText, "theme", ThemeConfig.class);

        if (theme != null) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(theme.getColorCode())));
        }
        getSupportActionBar().setTitle(getApplicationContext().getResources().getString(R.string.app_name));
        bottomLayout = (LinearLayout)findViewById(R.id.wallpaper_listing_bottom_linear_layout);
        noInternetLayout = (LinearLayout)findViewById(R.id.imag_detail_list_no_internet_layout);
        retryText = (TextView) findViewById(R.id.img_detail_list_retry_text);
        retryButton = (Button)findViewById(R.id.img_detail_list_retry_button);

        // The same "adsensaccess" stored object the browser screen uses; null means no
        // interstitial and no banner.
        adSettings = AppUtils.getStoredObject(getApplicationContext(), AppConstants.blankText, "adsensaccess", AdSettings.class);

        if( adSettings != null  ){
            if( adSettings.getInsertialStatus() ){

                // Type 1 creates the Google interstitial helper and starts loading it. Type 2
                // creates a StartApp ad that onResume loads. Any other value creates neither.
                if( adSettings.getInsertialType() == 1 ){
                    interstitialAd = new InterstitialAdHelper(this);
                    interstitialAd.loadAd();
                }
                else if( adSettings.getInsertialType() == 2 ){
                    startAppAd = StartAppAdFactory.create(getApplicationContext());
                }

            }
        }


        if( NetworkUtils.isConnected( getApplicationContext() ) ){
            if( adSettings != null ){
                // The banner is added only while the wallpaper-listing banner status is on; type 1
                // picks the primary view and type 2 the secondary one.
                if( adSettings.getWallpaperListingBannerStatus()  ){
                    if( adSettings.getWallpaperListingBannerType() == 1 ){
                        bottomLayout.addView(AdViewFactory.createBannerView(getApplicationContext()));
                    }
                    else if( adSettings.getWallpaperListingBannerType() == 2 ){
                        bottomLayout.addView(AdViewFactory.createSecondaryBannerView(getApplicationContext()));
                    }

                }
            }
            noInternetLayout.setVisibility(View.GONE);
            // Both lists are cast to ArrayList, so Wallpaper must hold ArrayList instances for
            // items and related items.
            items = (ArrayList)wallpaper.getItems();
            adapter = new WallpaperListAdapter(this,getApplicationContext(),items,wallpaper.getTitle(),(ArrayList)wallpaper.getRelatedItems(),wallpaper.getCategoryId());
            // Lays the items out as a vertical list with default add and remove animations.
            LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);
        }
        else{
            hideList();
            noInternetLayout.setVisibility(View.VISIBLE);
            retryText.setText( AppUtils.getNoInternetMessage( getApplicationContext() ) );
            retryText.setMovementMethod(LinkMovementMethod.getInstance());

            // Acts only once connectivity is back. It restores the list and banner area, hides the
            // panel, adds the banner for type 1 or 2 when its status is on, and builds a new
            // adapter over the same wallpaper data.
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if( NetworkUtils.isConnected( getApplicationContext() ) ){
                        showList();
                        noInternetLayout.setVisibility(View.GONE);
                        if( adSettings != null && adSettings.getWallpaperListingBannerType() == 1 && adSettings.getWallpaperListingBannerStatus() ){
                            bottomLayout.addView(AdViewFactory.createBannerView(getApplicationContext()));
                        }
                        if( adSettings != null && adSettings.getWallpaperListingBannerType() == 2 && adSettings.getWallpaperListingBannerStatus() ){
                            bottomLayout.addView(AdViewFactory.createSecondaryBannerView(getApplicationContext()));
                        }
                        items = (ArrayList)wallpaper.getItems();
                        // The outer activity is named explicitly because this code runs inside an
                        // anonymous listener.
                        adapter = new WallpaperListAdapter(ImageDetailListingActivity.this,getApplicationContext(),items,wallpaper.getTitle(),(ArrayList)wallpaper.getRelatedItems(),wallpaper.getCategoryId());
                        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                        recyclerView.setLayoutManager(layoutManager);
                        recyclerView.setItemAnimator(new DefaultItemAnimator());
                        recyclerView.setAdapter(adapter);
                    }
                }
            });
        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.detail_activity_menu, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem menuItem = menu.findItem(R.id.menu_search);

        SearchView searchView = (SearchView) menuItem.getActionView();

        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up simply finishes, returning to whichever screen started this one.
        if(item.getItemId() == android.R.id.home ){
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Assigned at the start of onCreate, before hideList or showList can use it.
     */
    RecyclerView recyclerView;
    /**
     * Null until the list is bound, either online in onCreate or by a successful retry.
     */
    WallpaperListAdapter adapter;
    @Override
    protected void onResume() {
        super.onResume();
        // Reports this screen to Firebase Analytics on every resume.
        analytics.setCurrentScreen(this,"Image Category SubLIsting", "Activity");


        // A StartApp ad created for interstitial type 2 is loaded on each resume where it is not
        // ready; the listener ignores both outcomes.
        if( startAppAd != null && !startAppAd.isReady() ){
            startAppAd.loadAd(new com.startapp.android.publish.adsCommon.adListeners.AdEventListener() {
                @Override
                public void onReceiveAd(Ad ad) {

                }

                @Override
                public void onFailedToReceiveAd(Ad ad) {

                }
            });
        }
    }
}
