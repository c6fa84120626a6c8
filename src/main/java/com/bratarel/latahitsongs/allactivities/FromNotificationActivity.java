/*
 * Opens the content screen for a category that arrives as JSON in the "CatgeroryObject" extra.
 * onCreate rebuilds the category, restores cached ad ids and applies the stored theme. When
 * online, it calls fetchCategories, which asks the API for the category by id and passes the first
 * result to openCategory. openCategory chooses a listing or browser activity from the category
 * type and alternate flag, and forwards the category with source 100. Being offline, a failed
 * call, an empty result or an exception while routing each start ActivityMain, and every one of
 * these paths calls finish() on this activity.
 */
package com.bratarel.latahitsongs.allactivities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.gson.Gson;
import com.bratarel.latahitsongs.R;
import com.bratarel.latahitsongs.api.ApiService;
import com.bratarel.latahitsongs.config.AppConstants;
import com.bratarel.latahitsongs.config.CategoryType;
import com.bratarel.latahitsongs.datamodel.Category;
import com.bratarel.latahitsongs.datamodel.ThemeConfig;
import com.bratarel.latahitsongs.utilities.AppUtils;
import com.bratarel.latahitsongs.utilities.NetworkUtils;
import com.bratarel.latahitsongs.utilities.ServiceLocator;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FromNotificationActivity extends AppCompatActivity {

    private int source=-1;
    private Category category;
    private ApiService apiService;
    private ArrayList<Category> categories;
    private ThemeConfig theme;

    /**
     * Serialises the category back to JSON with Gson and hands it, with source 100, to the chosen
     * activity. LINK categories differ: GeneralBrowserActivity gets only the category value under
     * "link", plus source 100, which there makes back and up open ActivityMain.
     */
    private void openCategory(Category category) {
        try {

            Gson gson = new Gson();
            String CategoryObject = gson.toJson(category);
            Bundle bundle = new Bundle();
            String name = category.getName().trim();
            bundle.putString("category_name", name);
            bundle.putInt("category_id",  category.getId());

            Intent intent = new Intent();

            // IMAGE goes to ImageListingActivity and PDF to PdfListingActivity. For VIDEO the
            // alternate flag selects VideoListingActivity, otherwise DailyMotionMainActiviy. For
            // AUDIO the flag works the other way round: alternate selects
            // SoundCloudAudioListingActivity, otherwise AudioListingActivity.
            if( category.getType() == CategoryType.IMAGE ){
                intent.setClass(this, ImageListingActivity.class);

                intent.putExtra("CatgeroryObject", CategoryObject);
                intent.putExtra("source",100);
            }
            else if( category.getType() == CategoryType.VIDEO ){
                if( !category.isAlternate() ){
                    intent.setClass(this, DailyMotionMainActiviy.class);
                }
                else{
                    intent.setClass(this, VideoListingActivity.class);
                }
               intent.putExtra("CatgeroryObject", CategoryObject);
                intent.putExtra("source",100);
            }
            else if( category.getType() == CategoryType.PDF ){
                intent.setClass(this, PdfListingActivity.class);
                intent.putExtra("CatgeroryObject", CategoryObject);
                intent.putExtra("source",100);
            }
            else if( category.getType() == CategoryType.AUDIO ){
                if( category.isAlternate() ){
                    intent.setClass(this, SoundCloudAudioListingActivity.class);
                }
                else{
                    intent.setClass(this, AudioListingActivity.class);
                }
                intent.putExtra("CatgeroryObject", CategoryObject);
                intent.putExtra("source",100);
            }
            else if( category.getType() == CategoryType.LINK ){
                intent.setClass(this, GeneralBrowserActivity.class);
                intent.putExtra("source",100);
                intent.putExtra("link",category.getValue());
            }

            startActivity(intent);
            finish();

        } catch (Exception e) {
            // Any exception while building or starting the intent, for example from a null name at
            // trim(), is reported with the app credentials, package name and category id. The user
            // is then sent to ActivityMain.
            AppUtils.reportError(this, getApplicationContext().getResources().getString(R.string.app_uname),
                    getApplicationContext().getResources().getString(R.string.app_pass),
                    getApplicationContext().getPackageName(),
                    e.getMessage() + " Exception On Click Listner of Categories  PanelCategoriesListAdapter ",
                    String.valueOf(category.getId()));
            // As when the category is not found, the home page opens instead.
            startActivity(new Intent(this, ActivityMain.class));
            finish();
        }
    }

    /**
     * Enqueues an asynchronous Retrofit call for the category with this id. It sends the app
     * credentials plus the registration id and country code read from preferences stored under the
     * package name. The callbacks run after onCreate has returned, so the notification layout
     * stays on screen until one of them navigates away.
     */
    void fetchCategories(Category category){

       Call<ArrayList<Category>> service = apiService.getCatObjectsById(getApplicationContext().getResources().getString(R.string.app_uname),
                getApplicationContext().getResources().getString(R.string.app_pass),
                category.getId(),
                AppUtils.getStoredValue(this, getPackageName(), AppConstants.registrationIdKey),
                AppUtils.getStoredValue(this,getPackageName() ,AppConstants.countryCodeKey)
        );

        service.enqueue(new Callback<ArrayList<Category>>() {
            @Override
            public void onResponse(Call<ArrayList<Category>> call, Response<ArrayList<Category>> response) {
                // Retrofit gives a null body for unsuccessful HTTP responses, so a server error
                // reaches the else branch just like an empty list and opens ActivityMain.
                categories = response.body();
                if( categories != null && categories.size() > 0 ){
                    // Only the first element is used: with three categories returned, the other
                    // two are ignored. This local shadows the method parameter of the same name.
                    Category category = categories.get(0);
                    openCategory(category);
                }
                else{
                    Intent intent = new Intent(FromNotificationActivity.this, ActivityMain.class);
                    startActivity(intent);
                    finish();
                }

            }

            @Override
            public void onFailure(Call<ArrayList<Category>> call, Throwable t) {

                // Network or conversion failures also fall back to the home screen, so this
                // intermediate screen is replaced rather than left waiting.
                Intent intent = new Intent(FromNotificationActivity.this, ActivityMain.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_activity);
        Gson gson = new Gson();
        // Only the id of this rebuilt category is sent to the server in fetchCategories. The
        // category actually opened is the one the server returns.
        String CategoryObject = getIntent().getStringExtra("CatgeroryObject");
        source = getIntent().getIntExtra("source",-1);

        category  = gson.fromJson(CategoryObject,Category.class);
        apiService = ServiceLocator.getClient(getApplicationContext()).create(ApiService.class);


        categories = new ArrayList<>();

        // Reload the ad ids from preferences when they are not in memory
        if( AppConstants.admobAppId == null ||  AppConstants.admobAppId.isEmpty() ) {
            // Values come from the AppConstants.adPrefsFileName preference file and are written
            // into static AppConstants fields. Later screens in the same process find admobAppId
            // filled and skip this reload.
            AppConstants.admobAppId = AppUtils.getStoredValue(this, AppConstants.adPrefsFileName, AppConstants.admobAppIdKey);
            AppConstants.bannerAdId = AppUtils.getStoredValue(this, AppConstants.adPrefsFileName, AppConstants.bannerAdIdKey);
            AppConstants.interstitialAdId = AppUtils.getStoredValue(this, AppConstants.adPrefsFileName, AppConstants.interstitialAdIdKey);
            AppConstants.nativeAdUnitId = AppUtils.getStoredValue(this, AppConstants.adPrefsFileName, AppConstants.nativeAdUnitIdKey);
            AppConstants.startAppId = AppUtils.getStoredValue(this, AppConstants.adPrefsFileName, AppConstants.startAppIdKey);
            AppConstants.startAppAccountId = AppUtils.getStoredValue(this, AppConstants.adPrefsFileName, AppConstants.startAppAccountIdKey);
        }

        // The theme is optional; with no stored theme the action bar keeps its default background.
        theme = AppUtils.getStoredObject(getApplicationContext(), AppConstants.blankText, "theme", ThemeConfig.class);

        if (theme != null) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(theme.getColorCode())));
        }
        getSupportActionBar().setTitle(getApplicationContext().getResources().getString(R.string.app_name));


        AppUtils.setupActivity(this);
        // Offline there is nothing to look up, so the activity goes straight to ActivityMain
        // without calling the API.
        if( NetworkUtils.isConnected(getApplicationContext()) ){
            fetchCategories(category);
        }
        else{
            Intent intent = new Intent(this, ActivityMain.class);
            startActivity(intent);
            finish();
        }
    }


}
