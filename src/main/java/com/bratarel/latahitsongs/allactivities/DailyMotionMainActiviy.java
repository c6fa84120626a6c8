/*
 * Lists the videos of one category. The list URL is built from the home data cached as JSON,
 * fetched with ApiService.fetchDataFromUrl, and each item's title is shown in a plain list. The
 * videos field holds the items in the same order as the rows, so a tapped position maps straight
 * to the URL handed to CustomVideoPlayerActivity. An IOException from the call shows the inline
 * no-internet panel with a retry button. Any other failure, a null body or missing cached data
 * shows a blocking dialog whose Retry runs loadVideos() again and whose Cancel closes the screen.
 * With "source" 100, back navigation opens ActivityMain instead of returning.
 */
package com.bratarel.latahitsongs.allactivities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.bratarel.latahitsongs.R;
import com.bratarel.latahitsongs.api.ApiService;
import com.bratarel.latahitsongs.config.AppConstants;
import com.bratarel.latahitsongs.datamodel.AppPackage;
import com.bratarel.latahitsongs.datamodel.Category;
import com.bratarel.latahitsongs.datamodel.ThemeConfig;
import com.bratarel.latahitsongs.datamodel.UrlDataResponse;
import com.bratarel.latahitsongs.datamodel.UrlPanelItem;
import com.bratarel.latahitsongs.utilities.AppUtils;
import com.bratarel.latahitsongs.utilities.NetworkUtils;
import com.bratarel.latahitsongs.utilities.ServiceLocator;

import java.io.IOException;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the DailyMotion videos of the category passed as JSON under "CatgeroryObject". The list
 * comes from the DailyMotion playlist or search URL of the cached home data; a tap plays the
 * video's URL in CustomVideoPlayerActivity.
 */
public class DailyMotionMainActiviy extends AppCompatActivity {

    private ListView videoList;
    private LinearLayout noInternetLayout;
    private TextView retryText;
    private Button retryButton;
    private ProgressDialog progressDialog;
    private ApiService apiService;
    private Category category;
    /**
     * Replaced by each successful response. The row index of the adapter built from it is also the
     * index into this list.
     */
    private ArrayList<UrlPanelItem> videos = new ArrayList<>();
    private ThemeConfig theme;
    /**
     * Stays -1 when the intent has no "source" extra. Only the value 100 changes how back works.
     */
    private int source = -1;

    /**
     * The playlist URL for a playlist category, else the search URL, with the category's
     * placeholder filled in; null when no home data is cached.
     */
    String buildListUrl() {
        // Gson returns null when the stored string is null or empty, which is the no-cached-data
        // case below.
        AppPackage appPackage = new Gson().fromJson(AppUtils.getStoredValue(this, getPackageName(), "JSONData"), AppPackage.class);
        if (appPackage == null) {
            return null;
        }
        // String.replace swaps every occurrence of the literal token. With playlist id "abc", each
        // "{playlistId}" in the stored playlist URL becomes "abc". A search category fills
        // "{query}" in the search URL instead.
        if (category.isPlaylist()) {
            return appPackage.getDailyMotionPlayListUrl().replace("{playlistId}", category.getPlaylistId());
        }
        return appPackage.getDailyMotionSearchUrl().replace("{query}", category.getSearchQuery());
    }

    void loadVideos() {
        String url = buildListUrl();
        // Without cached home data there is nothing to request, so the error dialog is shown, and
        // its Retry checks the cache again.
        if (url == null) {
            showServerError();
            return;
        }
        // The guard stops the dialog from being shown twice when loads follow each other through
        // retries.
        if (!progressDialog.isShowing()) progressDialog.show();
        apiService.fetchDataFromUrl(url).enqueue(new Callback<UrlDataResponse>() {
            @Override
            public void onResponse(Call<UrlDataResponse> call, Response<UrlDataResponse> response) {
                // The progress dialog is dismissed before branching, so it never stays up over the
                // error dialog.
                if (progressDialog.isShowing()) progressDialog.dismiss();
                // Retrofit gives a null body for non-2xx responses as well as for an empty body,
                // and both end in the error dialog.
                if (response.body() == null) {
                    showServerError();
                    return;
                }
                // videos is swapped before the new adapter is set, so click positions and rows
                // stay in step.
                videos = response.body().getList();
                ArrayList<String> titles = new ArrayList<>();
                for (UrlPanelItem item : videos) {
                    titles.add(item.getTitle());
                }
                videoList.setAdapter(new ArrayAdapter<String>(DailyMotionMainActiviy.this,
                        android.R.layout.simple_list_item_1, titles));
                // Shows the list again in case showNoInternet() hid it earlier.
                videoList.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(Call<UrlDataResponse> call, Throwable t) {
                if (progressDialog.isShowing()) progressDialog.dismiss();
                // Retrofit reports connection and I/O problems as IOException. Anything else, such
                // as a failure to parse the response, counts as a server error.
                if (t instanceof IOException) {
                    showNoInternet();
                } else {
                    showServerError();
                }
            }
        });
    }

    void showNoInternet() {
        videoList.setVisibility(View.GONE);
        noInternetLayout.setVisibility(View.VISIBLE);
        retryText.setText(AppUtils.getNoInternetMessage(getApplicationContext()));
        retryText.setMovementMethod(LinkMovementMethod.getInstance());
        // The listener is set again on each call. A tap while still offline does nothing, and the
        // panel stays up.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isConnected(getApplicationContext())) {
                    noInternetLayout.setVisibility(View.GONE);
                    loadVideos();
                }
            }
        });
    }

    void showServerError() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Our Server is under Maintaince");
        builder.setCancelable(false);
        // The dialog cannot be cancelled, so the user must pick Retry (load again) or Cancel
        // (finish).
        builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                loadVideos();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.create().show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dailymotion_listing);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        AppUtils.setupActivity(this);
        theme = AppUtils.getStoredObject(getApplicationContext(), AppConstants.blankText, "theme", ThemeConfig.class);
        if (theme != null) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(theme.getColorCode())));
        }

        // The category comes in as JSON under the extra key spelled "CatgeroryObject".
        category = new Gson().fromJson(getIntent().getStringExtra("CatgeroryObject"), Category.class);
        source = getIntent().getIntExtra("source", -1);
        getSupportActionBar().setTitle(category.getName());

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Data is Loading..");
        progressDialog.setCancelable(false);

        videoList = (ListView) findViewById(R.id.dailymotion_video_list);
        noInternetLayout = (LinearLayout) findViewById(R.id.dm_no_internet_layout);
        retryText = (TextView) findViewById(R.id.dm_retry_text);
        retryButton = (Button) findViewById(R.id.dm_retry_button);

        videoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(DailyMotionMainActiviy.this, CustomVideoPlayerActivity.class);
                intent.putExtra("PlayMovieUrl", videos.get(position).getUrl());
                startActivity(intent);
            }
        });

        // The client must exist before the first loadVideos() call below, because loadVideos()
        // uses it.
        apiService = ServiceLocator.getClient(getApplicationContext()).create(ApiService.class);

        // Connectivity is checked up front, so no request is made while offline.
        if (NetworkUtils.isConnected(getApplicationContext())) {
            loadVideos();
        } else {
            showNoInternet();
        }
    }

    @Override
    public void onBackPressed() {
        // Source 100 opens ActivityMain and finishes this screen instead of popping back to
        // whatever lies beneath it.
        if (source == 100) {
            startActivity(new Intent(this, ActivityMain.class));
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes through onBackPressed(), so the same source rule applies.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
