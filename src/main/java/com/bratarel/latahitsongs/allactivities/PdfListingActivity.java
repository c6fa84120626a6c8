/*
 * Lists the PDF items of one category, passed as JSON in the "CatgeroryObject" extra. onCreate
 * reads the extras, builds the views and dialog, reads the stored ad settings, prepares an
 * interstitial if configured, and then either loads the list or shows the no-internet panel.
 * loadPdfList posts a request with the category id. When exactly one item comes back, it jumps
 * straight to DetailPDFActivityTwo; otherwise it shows the list with a blank entry in front.
 * Network failures lead to a retry panel, and other failures or an empty body lead to a
 * retry-or-close dialog. A "source" extra of 100 makes back and up return to ActivityMain.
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import retrofit2.Callback;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.bratarel.latahitsongs.R;
import com.bratarel.latahitsongs.adapters.PdfListAdapter;
import com.bratarel.latahitsongs.api.ApiService;
import com.bratarel.latahitsongs.config.AppConstants;
import com.bratarel.latahitsongs.datamodel.AdSettings;
import com.bratarel.latahitsongs.datamodel.Category;
import com.bratarel.latahitsongs.datamodel.DataModelRequest;
import com.bratarel.latahitsongs.datamodel.PdfItem;
import com.bratarel.latahitsongs.datamodel.ThemeConfig;
import com.bratarel.latahitsongs.utilities.AdViewFactory;
import com.bratarel.latahitsongs.utilities.AppUtils;
import com.bratarel.latahitsongs.utilities.InterstitialAdHelper;
import com.bratarel.latahitsongs.utilities.NetworkUtils;
import com.bratarel.latahitsongs.utilities.ServiceLocator;
import com.bratarel.latahitsongs.utilities.StartAppAdFactory;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.IOException;
import java.util.ArrayList;

public class PdfListingActivity extends AppCompatActivity {

    private RecyclerView pdfList;
    private ArrayList<PdfItem> pdfItems;
    private ApiService apiService;
    private Category category;
    private AdSettings adSettings;
    private LinearLayout nativeAdLayout;
    private LinearLayout bottomLayout;
    private ProgressDialog loadingDialog;
    PdfListAdapter pdfAdapter;

    private LinearLayout noInternetLayout;
    private TextView retryText;
    private Button retryButton;

    private InterstitialAdHelper interstitialAds;
    private StartAppAd startAppAd = null;
    private FirebaseAnalytics analytics;

    private ThemeConfig theme;

    /**
     * Defaults to -1 when the extra is missing. Only the value 100 changes what back and up do.
     */
    private int source = -1;

    /**
     * True until the first successful response has added the ad views, so retries and reloads do
     * not add them again.
     */
    private boolean adShown = true;


    /**
     * Shows the loading state and fetches the category's items. The callback either opens the
     * detail screen, fills the list, or routes the failure to the no-internet panel or the server
     * dialog.
     */
    void loadPdfList(final Category selectedCategory) {
        showLoading();

        DataModelRequest request = new DataModelRequest(getApplicationContext().getResources().getString(R.string.app_uname), getApplicationContext().getResources().getString(R.string.app_pass),
                selectedCategory.getId(), AppUtils.getStoredValue(this,this.getPackageName(), AppConstants.registrationIdKey),
                AppUtils.getStoredValue(this,getPackageName(), AppConstants.countryCodeKey));
        apiService.getCatDataList(request).enqueue(new Callback<ArrayList<PdfItem>>() {
            @Override
            public void onResponse(retrofit2.Call<ArrayList<PdfItem>> call, retrofit2.Response<ArrayList<PdfItem>> response) {
                // An error status has no body; it is shown as a server problem, as onFailure does.
                pdfItems = response.body();
                // An error status gives a null body; it is treated as a server problem, like a
                // non-network failure.
                if (pdfItems == null) {
                    showServerError();
                    return;
                }

                if(adSettings!=null && adShown)
                {
                    if (adSettings.getAudioPdfListingBannerStatus()) {
                        if (adSettings.getAudioPdfListingBannerType() == 1) {
                            bottomLayout.addView(AdViewFactory.createBannerView(getApplicationContext()));
                        } else if (adSettings.getAudioPdfListingBannerType() == 2) {
                            bottomLayout.addView(AdViewFactory.createSecondaryBannerView(getApplicationContext()));
                        }
                    }
                    if (adSettings.getAudioPdfListingNativeStatus()) {
                        if (adSettings.getAudioPdfListingNativeType() == 1) {
                            nativeAdLayout.addView(AdViewFactory.createNativeAdView(getApplicationContext()));
                        }
                    }

                    adShown=false;
                }



                // With exactly one item the list is skipped: the detail screen gets that item's
                // name as "sourceName" and this screen finishes, so back does not return here.
                // Zero items fall through to the list branch.
                if (pdfItems.size() == 1) {
                    hideLoading();
                    Intent detailPdf = new Intent(PdfListingActivity.this, DetailPDFActivityTwo.class);
                    detailPdf.putExtra("sourceName", pdfItems.get(0).getName());
                    startActivity(detailPdf);
                    finish();
                } else {

                    // A blank PdfItem goes at index 0, so the adapter receives n+1 entries. Three
                    // results give four rows.
                    ArrayList<PdfItem> items = new ArrayList<>();
                    items.add(new PdfItem());
                    items.addAll(pdfItems);

                    // The adapter also receives the StartApp ad, which may be null, plus the
                    // category's name and type.
                    pdfAdapter = new PdfListAdapter(items, PdfListingActivity.this, PdfListingActivity.this,startAppAd,selectedCategory.getName(),selectedCategory.getType());
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
                    pdfList.setLayoutManager(linearLayoutManager);
                    pdfList.setItemAnimator(new DefaultItemAnimator());
                    pdfList.setAdapter(pdfAdapter);
                    hideLoading();

                }
            }

            @Override
            public void onFailure(retrofit2.Call<ArrayList<PdfItem>> call, Throwable t) {
                // Retrofit reports network-level problems such as no connection or a timeout as
                // IOException. Anything else, such as a parse failure, goes to the server dialog.
                if (t instanceof IOException) {
                    showNoInternet();
                } else {
                    if (loadingDialog != null) {
                        if (loadingDialog.isShowing())
                            loadingDialog.dismiss();
                    }

                    noInternetLayout.setVisibility(View.GONE);
                    showServerError();
                }
            }
        });

    }


    void showLoading() {

        // show() is wrapped because it can throw if the window is no longer attached; any
        // exception is swallowed.
        try {
            if(loadingDialog!=null) {
                loadingDialog.show();
            }
        }catch (Exception e)
        {

        }

        bottomLayout.setVisibility(View.GONE);
        pdfList.setVisibility(View.GONE);
        nativeAdLayout.setVisibility(View.GONE);
    }

    void hideLoading() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
        bottomLayout.setVisibility(View.VISIBLE);
        pdfList.setVisibility(View.VISIBLE);
        nativeAdLayout.setVisibility(View.VISIBLE);
    }



    /**
     * Shows the retry panel with the no-internet message, whose links are made clickable. Retry
     * reloads only if a connection now exists; otherwise the tap does nothing and the panel stays.
     */
    public void showNoInternet()
    {
        if(loadingDialog.isShowing())
            loadingDialog.dismiss();

        noInternetLayout.setVisibility(View.VISIBLE);
        retryText.setText(AppUtils.getNoInternetMessage(getApplicationContext()));
        retryText.setMovementMethod(LinkMovementMethod.getInstance());
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(NetworkUtils.isConnected(getApplicationContext()))
                {
                    hideLoading();
                    noInternetLayout.setVisibility(View.GONE);
                    loadPdfList(category);
                }
            }
        });
    }

    /**
     * Shows a non-cancelable dialog. Retry shows the loading state and reloads the same category;
     * Cancel closes the screen.
     */
    public void showServerError()
    {
        if(loadingDialog.isShowing())
            loadingDialog.dismiss();

        android.app.AlertDialog.Builder taskDialog = new android.app.AlertDialog.Builder(PdfListingActivity.this);
        taskDialog.setMessage("Our Server is under Maintaince");
        taskDialog.setCancelable(false);

        taskDialog.setPositiveButton("Retry", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                showLoading();
                loadPdfList(category);
            }
        });

        taskDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });


        taskDialog.create().show();

    }


    @Override
    public void onBackPressed() {
        // When opened with source 100, back goes to a fresh ActivityMain and closes this screen
        // instead of taking the normal back step.
        if(source!=-1 && source==100)
        {
            Intent intent = new Intent(PdfListingActivity.this,ActivityMain.class);
            startActivity(intent);
            finish();
        }
        else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pdf_listing);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        analytics = FirebaseAnalytics.getInstance(PdfListingActivity.this);

        AppUtils.setupActivity(this);
        theme = AppUtils.getStoredObject(getApplicationContext(), AppConstants.blankText,"theme",ThemeConfig.class);
        if(theme !=null)
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(theme.getColorCode())));

        getSupportActionBar().setTitle(getApplicationContext().getResources().getString(R.string.app_name));

        com.google.gson.Gson gson = new com.google.gson.Gson();


        // The category arrives as a JSON string and is parsed with Gson into a Category.
        String categoryJson = getIntent().getStringExtra("CatgeroryObject");
        source = getIntent().getIntExtra("source",-1);
        category = gson.fromJson(categoryJson, Category.class);

        loadingDialog = new ProgressDialog(PdfListingActivity.this);
        loadingDialog.setMessage("Your Data is loading ..");
        loadingDialog.setCancelable(false);

        pdfList = (RecyclerView) findViewById(R.id.pdfList);
        bottomLayout = (LinearLayout) findViewById(R.id.pdf_bottom_linear_layout);
        nativeAdLayout = (LinearLayout) findViewById(R.id.native_pdf_ad_layout);

        noInternetLayout = (LinearLayout)findViewById(R.id.pdf_list_no_internet_layout);
        retryText = (TextView)findViewById(R.id.pdf_list_retry_text);
        retryButton = (Button)findViewById(R.id.pdf_list_retry_button);

        // This may be null when nothing is stored; each use below checks it first.
        adSettings = AppUtils.getStoredObject(getApplicationContext(), AppConstants.blankText,"adsensaccess",AdSettings.class);
        pdfItems = new ArrayList<>();
        apiService = ServiceLocator.getClient(getApplicationContext()).create(ApiService.class);


        if(adSettings!=null && adSettings.getInsertialStatus()) {
            if(adSettings.getInsertialType()==1) {
                interstitialAds = new InterstitialAdHelper(PdfListingActivity.this);
                interstitialAds.loadAd();
            }
            else if(adSettings.getInsertialType()==2) {
                startAppAd = StartAppAdFactory.create(getApplicationContext());
            }
        }


        // The first load runs only with a connection; otherwise the retry panel is shown at once.
        if (NetworkUtils.isConnected(getApplicationContext())) {
            loadPdfList(category);
        }
        else
        {
            showNoInternet();
        }
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.detail_activity_menu, menu);
        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView =
                (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if(id == android.R.id.home) {
            // Up with source 100 opens ActivityMain first. In every case this screen finishes.
            if(source!=-1 && source==100)
            {
                Intent intent = new Intent(PdfListingActivity.this,ActivityMain.class);
                startActivity(intent);
            }

            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Reports this screen to analytics on every resume.
        analytics.setCurrentScreen(PdfListingActivity.this,"Pdf Listing","Activity");
        // Starts loading a StartApp ad on each resume while none is ready.
        if (startAppAd != null && !startAppAd.isReady()) {
            startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC,
                    new com.startapp.android.publish.adsCommon.adListeners.AdEventListener() {
                        @Override
                        public void onFailedToReceiveAd(Ad ad) {
                        }

                        @Override
                        public void onReceiveAd(Ad ad) {

                        }
                    });
        }

    }
}
