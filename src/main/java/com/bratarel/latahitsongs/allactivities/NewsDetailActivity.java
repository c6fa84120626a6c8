/*
 * Shows one news item passed in the launching intent as the serialized "news" extra: its title,
 * its HTML detail rendered into a flow text view, and its image loaded from a URL. When online, it
 * hides the content behind a non-cancelable progress dialog, asks the server for more news and
 * promoted apps tied to this item's id, fills a horizontal list and a grid, adds a banner chosen
 * by the stored ad settings, and then reveals the content. Tapping a list item opens another
 * instance of this screen through launchWithAd, which counts taps in a static counter and may show
 * an interstitial first. Tapping a grid item opens that app's store page. The ad objects created
 * in onCreate are read by launchWithAd and reloaded in onResume.
 */
package com.bratarel.latahitsongs.allactivities;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.Html;
import android.text.Spanned;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratarel.latahitsongs.R;
import com.bratarel.latahitsongs.adapters.NewsListAdapter;
import com.bratarel.latahitsongs.adapters.RelatedGridAdapter;
import com.bratarel.latahitsongs.api.ApiService;
import com.bratarel.latahitsongs.config.AppConstants;
import com.bratarel.latahitsongs.datamodel.AdSettings;
import com.bratarel.latahitsongs.datamodel.AppPackage;
import com.bratarel.latahitsongs.datamodel.News;
import com.bratarel.latahitsongs.datamodel.NewsResponse;
import com.bratarel.latahitsongs.datamodel.ThemeConfig;
import com.bratarel.latahitsongs.utilities.AdViewFactory;
import com.bratarel.latahitsongs.utilities.AppUtils;
import com.bratarel.latahitsongs.utilities.ExpandableHeightGridView;
import com.bratarel.latahitsongs.utilities.FontLoader;
import com.bratarel.latahitsongs.utilities.InterstitialAdHelper;
import com.bratarel.latahitsongs.utilities.NetworkUtils;
import com.bratarel.latahitsongs.utilities.RecyclerItemClickListener;
import com.bratarel.latahitsongs.utilities.ServiceLocator;
import com.bratarel.latahitsongs.utilities.SpaceItemDecoration;
import com.bratarel.latahitsongs.utilities.StartAppAdFactory;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

import java.io.Serializable;
import java.util.ArrayList;

import uk.co.deanwild.flowtextview.FlowTextView;

public class NewsDetailActivity extends AppCompatActivity  {

    private TextView titleView;
    private FlowTextView newsText;
    private RecyclerView newsRecyclerView;
    private TextView panelNameView;
    private TextView gridPanelNameView;
    private ExpandableHeightGridView relatedGrid;

    /**
     * Filled from the related-content response and read by the list click handler, so list
     * positions index it directly.
     */
    private ArrayList<News> newsList;
    /**
     * Filled from the same response and indexed by grid position in the grid click handler.
     */
    private ArrayList<AppPackage> relatedItems;

    //Loading Objects
    private RelativeLayout newsPanel;
    private RelativeLayout relatedPanel;
    private ProgressBar relatedProgressBar;


    //Spacing item decoration
    private SpaceItemDecoration itemDecoration;

    private News news;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    private ImageView newsImage;

    //Apis
    private ApiService apiService;

    //Ads
    private LinearLayout bannerLayout;
    private AdSettings adSettings;
    private InterstitialAdHelper interstitialAds;
    /**
     * Stays null unless the stored interstitial type is 2; launchWithAd and onResume check for
     * null before using it.
     */
    private StartAppAd startAppAd;


    private ProgressDialog loadingDialog;

    private ThemeConfig theme;

    NewsListAdapter newsAdapter;
    private RelatedGridAdapter relatedAdapter;


    /**
     * Opens the given screen, sometimes behind an interstitial ad; how and when this screen
     * finishes depends on which ad path runs.
     */
    public void launchWithAd(final Intent intent)
    {
        AppUtils.interstitialCounter++;
        // An ad is tried only when the shared counter has just reached exactly startupMode, and
        // the counter is then reset to 0. With startupMode 3, taps one and two open the screen at
        // once, tap three tries an ad, and tap four counts as 1 again.
        if(AppUtils.interstitialCounter==AppConstants.startupMode && AppUtils.interstitialCounter<=AppConstants.startupMode) {
            AppUtils.interstitialCounter = 0;

            // The AdMob interstitial comes from a static getter on the helper; null means none is
            // available, so the StartApp path is tried next.
            com.google.android.gms.ads.InterstitialAd interstitial = InterstitialAdHelper.getInterstitial();
            if (interstitial != null) {
                if (interstitial.isLoaded()) {
                    interstitial.show();
                    // The listener is attached after show(). When the ad closes, a fresh helper
                    // starts loading the next ad and the target screen opens. Unlike the other
                    // branches, the AdMob paths never call finish(), so this screen stays on the
                    // back stack.
                    interstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            interstitialAds = new InterstitialAdHelper(NewsDetailActivity.this);
                            interstitialAds.loadAd();
                        }

                        @Override
                        public void onAdClosed() {
                            interstitialAds = new InterstitialAdHelper(NewsDetailActivity.this);
                            interstitialAds.loadAd();
                            startActivity(intent);
                        }
                    });

                } else {
                    // No ad is ready, so a new load is started for a later tap and the target
                    // opens at once.
                    interstitialAds = new InterstitialAdHelper(NewsDetailActivity.this);
                    interstitialAds.loadAd();
                    startActivity(intent);
                }
            } else if (startAppAd != null && startAppAd.isReady()) {
                // When sessionActive is true no ad is shown and the screen opens at once.
                if (!AppConstants.sessionActive) {
                    // With StartApp, the target opens and this screen finishes either when the ad
                    // is hidden or when it could not be displayed. A click alone does nothing
                    // here.
                    startAppAd.showAd(new AdDisplayListener() {
                        @Override
                        public void adClicked(Ad ad) {

                        }

                        @Override
                        public void adNotDisplayed(Ad ad) {
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        public void adDisplayed(Ad ad) {

                        }

                        @Override
                        public void adHidden(Ad ad) {
                            startActivity(intent);
                            finish();

                        }
                    });
                } else {
                    startActivity(intent);
                    finish();
                }
            }
            else
            {
                // Neither ad network has an ad ready.
                startActivity(intent);
                finish();
            }
        }
        else
        {
            // The counter has not reached the threshold, so the screen opens with no ad.
            startActivity(intent);
            finish();
        }
    }


    /**
     * Requests related news and promoted apps for the current item. The request carries the app
     * credentials from string resources, the news id, the package name, and the stored
     * registration id and country code. The callback fills both panels and ends the loading state
     * that showLoading began.
     */
    public void loadRelatedContent()
    {
        apiService.getNewsWithPromotion(getApplicationContext().getResources().getString(R.string.app_uname), getApplicationContext().getResources().getString(R.string.app_pass),news.getId(),getPackageName(), AppUtils.getStoredValue(NewsDetailActivity.this,getPackageName(), AppConstants.registrationIdKey),
                AppUtils.getStoredValue(NewsDetailActivity.this,getPackageName(), AppConstants.countryCodeKey)).enqueue(new retrofit2.Callback<NewsResponse>() {
            @Override
            public void onResponse(retrofit2.Call<NewsResponse> call, retrofit2.Response<NewsResponse> response) {
                // An error status has no body; it hides both panels, as onFailure does.
                if (response.body() == null) {
                    onFailure(call, null);
                    return;
                }
                // Both lists are used below without a null check, so a non-null body is expected
                // to carry both.
                newsList = response.body().getNewsList();
                relatedItems = response.body().getRelatedItems();

                // Resource dimensions are returned in pixels and truncated to int. The adapter
                // takes height before width.
                int width = (int) getApplicationContext().getResources().getDimension(R.dimen.new_second_style_width);
                int height = (int) getApplicationContext().getResources().getDimension(R.dimen.new_second_style_height);




                // Every returned item is set to view position 6 before it reaches the adapter.
                for(News news : newsList)
                {
                    news.setViewPosition(6);
                }

                newsAdapter = new NewsListAdapter(newsList,getApplicationContext(),height,width);

                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                newsRecyclerView.setLayoutManager(linearLayoutManager);
                // Removing the decoration before adding it keeps the spacing from stacking if this
                // callback runs more than once.
                newsRecyclerView.removeItemDecoration(itemDecoration);
                newsRecyclerView.addItemDecoration(itemDecoration);
                newsRecyclerView.setAdapter(newsAdapter);

                // An empty list hides the whole panel, heading included, rather than showing an
                // empty strip.
                if(newsList.size()<=0)
                {
                    newsPanel.setVisibility(View.GONE);
                }
                else
                    newsPanel.setVisibility(View.VISIBLE);


                relatedAdapter = new RelatedGridAdapter(relatedItems,getApplicationContext());
                relatedGrid.setAdapter(relatedAdapter);
                relatedGrid.setExpanded(true);

                if(relatedItems.size()<=0)
                {
                    relatedPanel.setVisibility(View.GONE);
                }
                else
                    relatedPanel.setVisibility(View.VISIBLE);


                // Banner type 1 and type 2 use different factory views; any other type adds
                // nothing. A view is added on each successful response.
                if(adSettings.getNewsDetailBannerStatus()) {
                    if (adSettings.getNewsDetailBannerType() == 1) {
                        bannerLayout.addView(AdViewFactory.createBannerView(getApplicationContext()));
                    } else if (adSettings.getNewsDetailBannerType() == 2) {
                        bannerLayout.addView(AdViewFactory.createSecondaryBannerView(getApplicationContext()));
                    }
                }

                // hideLoading reveals the content views but leaves the two panels as set just
                // above.
                hideLoading();
            }

            @Override
            public void onFailure(retrofit2.Call<NewsResponse> call, Throwable t) {
                // This also runs for an empty body, with a null throwable, which is never read.
                hideLoading();
                newsPanel.setVisibility(View.GONE);
                relatedPanel.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Hides every content view and both panels while the dialog is up. hideLoading reverses all of
     * these except the two panels, whose visibility depends on the response.
     */
    public void showLoading()
    {
        loadingDialog.show();
        titleView.setVisibility(View.GONE);
        newsText.setVisibility(View.GONE);
        panelNameView.setVisibility(View.GONE);
        bannerLayout.setVisibility(View.GONE);
        newsImage.setVisibility(View.GONE);
        relatedGrid.setVisibility(View.GONE);
        newsRecyclerView.setVisibility(View.GONE);
        newsPanel.setVisibility(View.GONE);
        relatedPanel.setVisibility(View.GONE);
    }



    public void hideLoading()
    {
        // Dismissing only when the dialog is showing lets this run on every response path without
        // error.
        if(loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        titleView.setVisibility(View.VISIBLE);
        newsText.setVisibility(View.VISIBLE);
        panelNameView.setVisibility(View.VISIBLE);
        bannerLayout.setVisibility(View.VISIBLE);
        newsImage.setVisibility(View.VISIBLE);
        relatedGrid.setVisibility(View.VISIBLE);
        newsRecyclerView.setVisibility(View.VISIBLE);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_activity);

        // Later lines read this object without a null check, so the launching intent must always
        // carry a News under "news".
        news = (News)getIntent().getSerializableExtra("news");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AppUtils.setupActivity(this);
        // A stored theme recolours the action bar; when none is stored, the default colour is
        // kept.
        theme = AppUtils.getStoredObject(getApplicationContext(), AppConstants.blankText,"theme",ThemeConfig.class);
        if(theme !=null)
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(theme.getColorCode())));

        getSupportActionBar().setTitle(getApplicationContext().getResources().getString(R.string.app_name));

        imageLoader = ImageLoader.getInstance();
        displayOptions = createSimpleDisplayImageOptions();
        itemDecoration = new SpaceItemDecoration((int)getResources().getDimension(R.dimen.news_panel_cat_left_space));
        apiService = ServiceLocator.getClient(NewsDetailActivity.this).create(ApiService.class);
        // Later lines call this object without a null check, so ad settings must already be stored
        // under "adsensaccess" before this screen opens.
        adSettings = AppUtils.getStoredObject(NewsDetailActivity.this, AppConstants.blankText,"adsensaccess",AdSettings.class);

        newsText = (FlowTextView)findViewById(R.id.flow_news_text_view);
        panelNameView = (TextView)findViewById(R.id.news_detail_panel_name);
        newsRecyclerView = (RecyclerView) findViewById(R.id.news_detail_panel_RV);
        titleView = (TextView)findViewById(R.id.detail_news_title);
        newsImage = (ImageView)findViewById(R.id.news_detail_image);
        gridPanelNameView = (TextView)findViewById(R.id.news_detail_panel_name_grid);
        relatedGrid = (ExpandableHeightGridView)findViewById(R.id.news_detail_panel_Grid_view);
        newsPanel = (RelativeLayout)findViewById(R.id.news_detail_complete_panel);
        relatedPanel = (RelativeLayout)findViewById(R.id.news_detail_complete_panel_grid);
        relatedProgressBar = (ProgressBar)findViewById(R.id.news_detail_related_promotional_progress_bar);

        bannerLayout = (LinearLayout)findViewById(R.id.news_detail_page_banner_ad);

        // Non-cancelable, so the user cannot dismiss it while loading; only hideLoading closes it.
        loadingDialog = new ProgressDialog(NewsDetailActivity.this);
        loadingDialog.setCancelable(false);
        loadingDialog.setMessage("Loading Data...");

        titleView.setText(news.getTitle());
        titleView.setTypeface(FontLoader.getHeadingTypeface(NewsDetailActivity.this));

        // Html.fromHtml turns the detail's HTML markup into styled text for the flow view.
        Spanned result = Html.fromHtml(news.getDetail());

        newsText.setText(result);
        newsText.setTypeface(FontLoader.getTextTypeface(NewsDetailActivity.this));
        newsText.setTextSize(getResources().getDimension(R.dimen.news_detail_text_description_size));
        // A transparent placeholder is set first. The image URL is the base URL resource, then the
        // news images path, then the item's image name. The listener's callbacks are all empty.
        newsImage.setImageResource(R.mipmap.transparent);
        imageLoader.displayImage(getResources().getString(R.string.main_url)+AppConstants.newsImagesPath+news.getImage(),newsImage,displayOptions, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
        panelNameView.setTypeface(FontLoader.getHeadingTypeface(NewsDetailActivity.this));
        gridPanelNameView.setTypeface(FontLoader.getHeadingTypeface(NewsDetailActivity.this));

        // Type 1 prepares an AdMob interstitial and type 2 a StartApp ad. Any other type, or a
        // disabled status, leaves both unset, so launchWithAd opens screens with no ad.
        if(adSettings.getInsertialStatus()) {
            if(adSettings.getInsertialType()==1) {
                interstitialAds = new InterstitialAdHelper(NewsDetailActivity.this);
                interstitialAds.loadAd();
            }
            else if(adSettings.getInsertialType()==2) {
                startAppAd = StartAppAdFactory.create(getApplicationContext());
            }

        }

        // When offline, no dialog is shown and no request is made. The article still displays and
        // the two panels stay hidden.
        if(NetworkUtils.isConnected(NewsDetailActivity.this)) {
            showLoading();
            loadRelatedContent();
        }
        else
        {
            newsPanel.setVisibility(View.GONE);
            relatedPanel.setVisibility(View.GONE);
        }




        // A tapped related article opens in a new instance of this screen, passed through the same
        // "news" extra.
        newsRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), newsRecyclerView, new RecyclerItemClickListener.ItemClickCallback() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getApplicationContext(),NewsDetailActivity.class);
                intent.putExtra("news",(Serializable) newsList.get(position));
                launchWithAd(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

        // A tapped grid item opens the store page for that app's package id.
        relatedGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                AppPackage packageInfo = relatedItems.get(position);
                AppUtils.openPlayStore(packageInfo.getPackageId(),NewsDetailActivity.this);

            }
        });

    }

    /**
     * Caches in memory and on disk, clears the view before each load, scales exactly to the view,
     * and decodes as RGB_565, which uses 2 bytes per pixel instead of 4.
     */
    private com.nostra13.universalimageloader.core.DisplayImageOptions createSimpleDisplayImageOptions() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .resetViewBeforeLoading(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisk(true)
                .build();
    }


    /**
     * Connects the search action view to the searchable configuration declared for this activity.
     */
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

        // The action bar's up arrow closes this screen.
        if(id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Starts loading a StartApp ad on each resume while none is ready, so launchWithAd can
            // find one. Any exception is swallowed.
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
        }catch (Exception e)
        {

        }
    }
}
