/*
 * Runs a search query against the backend and shows the matching categories and app entries
 * together in one grid. The query comes from a system search intent or from a "searchKeyword"
 * extra. onCreate finds the views, reads the stored theme and ad settings and builds the API
 * client, then either loads results or shows the offline retry layout. loadCategories posts the
 * query, and its callback merges both result lists, sorts them and gives them to a new
 * CategoryAdapter. A network failure leads to a retry layout and any other failure leads to a
 * dialog; both retry paths call loadCategories again. onResume can hide the content while a
 * StartApp ad loads and restore it afterwards.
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
import android.support.v7.widget.SearchView;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import retrofit2.Response;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.bratarel.latahitsongs.R;
import com.bratarel.latahitsongs.adapters.CategoryAdapter;
import com.bratarel.latahitsongs.api.ApiService;
import com.bratarel.latahitsongs.config.AppConstants;
import com.bratarel.latahitsongs.config.CategoryType;
import com.bratarel.latahitsongs.datamodel.AdSettings;
import com.bratarel.latahitsongs.datamodel.AppPackage;
import com.bratarel.latahitsongs.datamodel.Category;
import com.bratarel.latahitsongs.datamodel.CategoryResponse;
import com.bratarel.latahitsongs.datamodel.ThemeConfig;
import com.bratarel.latahitsongs.utilities.AdViewFactory;
import com.bratarel.latahitsongs.utilities.AppUtils;
import com.bratarel.latahitsongs.utilities.ExpandableHeightGridView;
import com.bratarel.latahitsongs.utilities.InterstitialAdHelper;
import com.bratarel.latahitsongs.utilities.NetworkUtils;
import com.bratarel.latahitsongs.utilities.ServiceLocator;
import com.bratarel.latahitsongs.utilities.StartAppAdFactory;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SearchCategoriesActivity extends AppCompatActivity {
    private ProgressDialog progressDialog;
    private ExpandableHeightGridView gridView;
    private CategoryAdapter adapter;
    /**
     * Rebuilt on each successful response from the returned categories plus the converted app
     * entries.
     */
    private ArrayList<Category> items;
    private ArrayList<AppPackage> searchResults;


    private ApiService apiService;
    private String query;

    private LinearLayout bannerLayout;
    private AdSettings adsConfig;
    private InterstitialAdHelper adLoader;


    private FirebaseAnalytics analytics;
    private ThemeConfig theme;
    private StartAppAd startAppAd = null;


    private LinearLayout noInternetLayout;
    private TextView retryText;
    private Button retryButton;

    /**
     * Cleared after the first successful response that finds ad settings, so later reloads do not
     * add the banner again.
     */
    private boolean firstLoad = true;


    // Converts app entries into grid items so they can be listed with the categories.
    private ArrayList<Category> toListItems(ArrayList<AppPackage> appPackages) {
        ArrayList<Category> categories = new ArrayList<>();
        for (int i = 0; i < appPackages.size(); i++) {
            AppPackage appPackage = appPackages.get(i);
            Category category = new Category();
            category.setId(appPackage.getId());
            category.setName(appPackage.getName());
            category.setImageUrl(appPackage.getImage());
            // App entries have no description, and each one starts unselected.
            category.setDescription("");
            category.setSelected(false);
            category.setPackageName(appPackage.getPackageId());
            category.setUrl(appPackage.getUrl());
            // Tags the converted entry with CategoryType.appItem; the categories from the response
            // keep whatever type they arrived with.
            category.setType(CategoryType.appItem);
            // The app's sortOrder becomes the order field, so the sort in loadCategories
            // interleaves app entries with categories.
            category.setOrder(appPackage.getSortOrder());
            categories.add(category);
        }
        return categories;
    }


    /**
     * Shows the progress dialog and hides both content views, then sends the query with the stored
     * country code, the app's uname/pass strings and the stored registration id. The result
     * arrives asynchronously in the callback below. onCreate, the retry button and the dialog's
     * Retry button all call this.
     */
    public void loadCategories() {
        progressDialog.show();
        hideContent();
        apiService.searchCategories(getPackageName(), this.query, AppUtils.getStoredValue(this,
                this.getPackageName(), AppConstants.countryCodeKey),
                getApplicationContext().getResources().getString(R.string.app_uname), getApplicationContext().getResources().getString(R.string.app_pass),
                AppUtils.getStoredValue(this,
                        this.getPackageName(), AppConstants.registrationIdKey)).enqueue(new retrofit2.Callback<CategoryResponse>() {
            @Override
            public void onResponse(retrofit2.Call<CategoryResponse> call, Response<CategoryResponse> response) {
                // The dialog is dismissed only when it is on screen.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // An error status has no body; it is shown as a server problem, as onFailure does.
                if (response.body() == null) {
                    showServerError();
                    return;
                }
                showGrid();
                // The banner is added only on the first successful load.
                if (adsConfig != null && firstLoad) {
                    if (adsConfig.isBannerEnabled()) {
                        if (adsConfig.getBannerType() == 1) {
                            bannerLayout.addView(AdViewFactory.createBannerView(getApplicationContext()));
                        } else if (adsConfig.getBannerType() == 2) {
                            bannerLayout.addView(AdViewFactory.createSecondaryBannerView(getApplicationContext()));

                        }
                    }
                    firstLoad = false;
                }
                // A null category list is replaced by an empty one, so that app entries can still
                // be appended to it.
                items = response.body().getCategories();
                if (items == null) {
                    items = new ArrayList<Category>();
                }
                searchResults = response.body().getAppPackages();
                if (searchResults != null && !searchResults.isEmpty()) {
                    items.addAll(toListItems(searchResults));
                }
                // When both lists are empty, no new adapter is set and the grid keeps its previous
                // adapter, which is none on the first load.
                if (!items.isEmpty()) {
                    Collections.sort(items, new Comparator<Category>() {
                        @Override
                        public int compare(Category c1, Category c2) {
                            // Sorts by order in ascending order, so orders 3, 1, 2 end up as 1, 2,
                            // 3. Collections.sort is stable, so when a category and an app entry
                            // share an order, the category stays first because it was added first.
                            return Integer.valueOf(c1.getOrder()).compareTo(Integer.valueOf(c2.getOrder()));
                        }
                    });
                    // startAppAd is null here unless interstitials are enabled with a type other
                    // than 1.
                    adapter = new CategoryAdapter(items, SearchCategoriesActivity.this, SearchCategoriesActivity.this, startAppAd, false);
                    gridView.setAdapter(adapter);
                    gridView.setExpanded(true);
                }
            }


            @Override
            public void onFailure(retrofit2.Call<CategoryResponse> call, Throwable t) {
                // Retrofit reports connection and timeout problems as IOException, and these lead
                // to the retry layout. Other throwables, such as conversion errors, lead to the
                // maintenance dialog.
                if (t instanceof IOException) {
                    showNoInternet();
                } else {
                    showServerError();
                }
            }

        });
    }


    /**
     * Each call sets a new click listener on the retry button, replacing the previous one, and the
     * retry text is made link-clickable.
     */
    public void showNoInternet() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        showNoInternetLayout();
        retryText.setText(AppUtils.getNoInternetMessage(getApplicationContext()));
        retryText.setMovementMethod(LinkMovementMethod.getInstance());
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCategories();
            }
        });
    }


    /**
     * The dialog cannot be cancelled, so the user must choose between Retry, which reloads, and
     * Cancel, which closes the activity.
     */
    public void showServerError() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Our Server is under Maintaince");
        builder.setCancelable(false);
        builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                progressDialog.show();
                gridView.setVisibility(View.GONE);
                loadCategories();
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                finish();
            }
        });
        AlertDialog alert11 = builder.create();
        alert11.show();
    }

    /**
     * Called at the start of every load and while an ad loads in onResume.
     */
    void hideContent() {
        noInternetLayout.setVisibility(View.GONE);
        gridView.setVisibility(View.GONE);

    }


    /**
     * Both views are null-checked, unlike in hideContent and showNoInternetLayout.
     */
    void showGrid() {
        if (noInternetLayout != null) {
            noInternetLayout.setVisibility(View.GONE);
        }
        if (gridView != null) {
            gridView.setVisibility(View.VISIBLE);
        }

    }

    void showNoInternetLayout() {
        noInternetLayout.setVisibility(View.VISIBLE);
        gridView.setVisibility(View.GONE);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_categories_activity);
        // The views and the progress dialog must be set up before loadCategories or showNoInternet
        // runs at the end of this method, because both of them use these fields.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        analytics = FirebaseAnalytics.getInstance(this);
        AppUtils.setupActivity(this);
        theme = AppUtils.getStoredObject(getApplicationContext(), AppConstants.blankText, "theme", ThemeConfig.class);
        if (theme != null) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(theme.getColorCode())));
        }
        getSupportActionBar().setTitle(getApplicationContext().getResources().getString(R.string.app_name));
        gridView = (ExpandableHeightGridView) findViewById(R.id.panelGridView);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Data is Loading...");
        progressDialog.setCancelable(false);
        gridView.setVisibility(View.GONE);
        bannerLayout = (LinearLayout) findViewById(R.id.banner_ad_bottom_linear_layout);
        noInternetLayout = (LinearLayout) findViewById(R.id.more_list_no_internet_layout);
        retryText = (TextView) findViewById(R.id.more_list_retry_text);
        retryButton = (Button) findViewById(R.id.more_list_retry_button);
        // A system search intent carries its text under SearchManager.QUERY, while other launches
        // pass it as "searchKeyword".
        if (Intent.ACTION_SEARCH.equals(getIntent().getAction())) {
            query = getIntent().getStringExtra(SearchManager.QUERY);
        } else {
            query = getIntent().getStringExtra("searchKeyword");
        }
        adsConfig = AppUtils.getStoredObject(this, AppConstants.blankText, "adsensaccess",
                AdSettings.class);
        // Ads stay off when no settings are stored.
        boolean adsEnabled = false;
        if (adsConfig != null) {
            adsEnabled = adsConfig.getInsertialStatus();
        }
        if (adsEnabled) {
            // Interstitial type 1 uses InterstitialAdHelper and loads at once. Any other type
            // creates a StartApp ad, which is handled in onResume and passed to the adapter.
            if (adsConfig.getInsertialType() == 1) {
                adLoader = new InterstitialAdHelper(this);
                adLoader.loadAd();
            } else {
                startAppAd = StartAppAdFactory.create(getApplicationContext());
            }
        }
        apiService = ServiceLocator.getClient(getApplicationContext()).create(ApiService.class);
        // When offline at start, no request is made and the retry layout is shown instead.
        if (NetworkUtils.isConnected(getApplicationContext())) {
            loadCategories();
        } else {
            showNoInternet();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.detail_activity_menu, menu);
        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        // Links the action-bar search view to the searchable configuration of this activity's
        // component, so a new search is submitted through the SearchManager.
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow in the action bar closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        analytics.setCurrentScreen(this, "More Page", "Activity");
        if (startAppAd != null) {
            // While the ad is not yet loaded, content is hidden and the grid, or the retry layout
            // of an offline start, is shown again once the ad either loads or fails.
            if (!startAppAd.isReady()) {
                // This state is read before hideContent runs, because hideContent sets the layout
                // to GONE and a later check would always see it hidden. An offline start therefore
                // gets its retry layout back rather than an empty grid.
                final boolean offline = noInternetLayout.getVisibility() == View.VISIBLE;
                hideContent();
                startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC, new com.startapp.android.publish.adsCommon.adListeners.AdEventListener() {
                    @Override
                    public void onReceiveAd(Ad ad) {
                        if (offline) showNoInternetLayout(); else showGrid();
                    }
                    @Override
                    public void onFailedToReceiveAd(Ad ad) {
                        if (offline) showNoInternetLayout(); else showGrid();
                    }
                });
            }
        }
    }
}
