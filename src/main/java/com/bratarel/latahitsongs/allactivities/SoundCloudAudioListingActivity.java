/*
 * Lists one SoundCloud category's tracks so they can be played like any other audio category.
 * onCreate reads the category and the source code from the intent, binds the views, the progress
 * dialog, the API client and an optional interstitial ad, and then either loads or shows the
 * offline layout. loadTracks builds the URL, fetches the track items, turns them into Songs behind
 * two blank header rows, and gives them to AudioListAdapter. A network failure shows the retry
 * layout, and any other failure shows a dialog; both paths call loadTracks again, so every field
 * set in onCreate must exist before the first load. Back and Up also open ActivityMain when source
 * is 100.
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
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.bratarel.latahitsongs.R;
import com.bratarel.latahitsongs.adapters.AudioListAdapter;
import com.bratarel.latahitsongs.api.ApiService;
import com.bratarel.latahitsongs.config.AppConstants;
import com.bratarel.latahitsongs.datamodel.AdSettings;
import com.bratarel.latahitsongs.datamodel.AppPackage;
import com.bratarel.latahitsongs.datamodel.Category;
import com.bratarel.latahitsongs.datamodel.Song;
import com.bratarel.latahitsongs.datamodel.ThemeConfig;
import com.bratarel.latahitsongs.datamodel.UrlPanelItem;
import com.bratarel.latahitsongs.utilities.AppUtils;
import com.bratarel.latahitsongs.utilities.NetworkUtils;
import com.bratarel.latahitsongs.utilities.ServiceLocator;
import com.bratarel.latahitsongs.utilities.StartAppAdFactory;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.IOException;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the SoundCloud tracks of the category passed as JSON under "CatgeroryObject": the
 * playlist or search URL comes from the cached home data, each track becomes a Song, and the
 * songs play through AudioDetailActivity and SongService like any audio category.
 */
public class SoundCloudAudioListingActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private LinearLayout noInternetLayout;
    private TextView retryText;
    private Button retryButton;
    private ProgressDialog progressDialog;
    private ApiService apiService;
    private Category category;
    /**
     * Stays null unless onCreate finds interstitials enabled with type 2; AudioListAdapter
     * receives it either way.
     */
    private StartAppAd startAppAd = null;
    /**
     * -1 when the intent has no "source" extra.
     */
    private int source = -1;

    /**
     * The category's playlist URL when it names a playlist, else its search URL, from the
     * AppPackage of the cached home JSON.
     */
    String buildUrl() {
        // Gson returns null for a null stored value, so a missing home cache makes this return
        // null and loadTracks show the server error dialog.
        AppPackage appPackage = new Gson().fromJson(AppUtils.getStoredValue(this, getPackageName(), "JSONData"), AppPackage.class);
        if (appPackage == null) {
            return null;
        }
        if (category.isPlaylist()) {
            // String.replace swaps every "{playlistId}" in the template, e.g. id "123" fills each
            // placeholder with 123.
            return appPackage.getSoundCloudPlayListUrl().replace("{playlistId}", category.getPlaylistId());
        }
        // Spaces become "+" before substitution, e.g. "old songs" is sent as "old+songs".
        return appPackage.getSoundCloudSearchUrl().replace("{query}", category.getSearchQuery().replace(" ", "+"));
    }

    void loadTracks() {
        // A null URL means there is no cached home data, so no request is made.
        String url = buildUrl();
        if (url == null) {
            showServerErrorDialog();
            return;
        }
        // The check keeps a retry from showing the same dialog twice.
        if (!progressDialog.isShowing()) progressDialog.show();
        apiService.fetchPanelsFromUrl(url).enqueue(new Callback<ArrayList<UrlPanelItem>>() {
            @Override
            public void onResponse(Call<ArrayList<UrlPanelItem>> call, Response<ArrayList<UrlPanelItem>> response) {
                if (progressDialog.isShowing()) progressDialog.dismiss();
                // Retrofit gives a null body for a non-2xx reply as well as for an empty one; both
                // end in the error dialog.
                if (response.body() == null) {
                    showServerErrorDialog();
                    return;
                }
                ArrayList<Song> songs = new ArrayList<>();
                // The adapter draws its header in the first two rows.
                songs.add(new Song());
                songs.add(new Song());
                for (UrlPanelItem item : response.body()) {
                    Song song = new Song();
                    song.setTitle(item.getTitle());
                    song.setFileName(item.getUrl());
                    songs.add(song);
                }
                // A new layout manager and adapter are set on every successful load, so a retry
                // replaces the list rather than appending to it.
                recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(new AudioListAdapter(songs, SoundCloudAudioListingActivity.this,
                        SoundCloudAudioListingActivity.this, startAppAd, category.getName(), category.getImageName()));
                recyclerView.setVisibility(View.VISIBLE);
                noInternetLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<ArrayList<UrlPanelItem>> call, Throwable t) {
                if (progressDialog.isShowing()) progressDialog.dismiss();
                // IOException covers connection and timeout failures and leads to the retry
                // layout; other throwables, such as a parse failure, lead to the dialog.
                if (t instanceof IOException) {
                    showNoInternetLayout();
                } else {
                    showServerErrorDialog();
                }
            }
        });
    }

    void showNoInternetLayout() {
        recyclerView.setVisibility(View.GONE);
        noInternetLayout.setVisibility(View.VISIBLE);
        retryText.setText(AppUtils.getNoInternetMessage(getApplicationContext()));
        // LinkMovementMethod makes any links in the no-internet message clickable.
        retryText.setMovementMethod(LinkMovementMethod.getInstance());
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While still offline, a tap does nothing and the layout stays visible.
                if (NetworkUtils.isConnected(getApplicationContext())) {
                    noInternetLayout.setVisibility(View.GONE);
                    loadTracks();
                }
            }
        });
    }

    /**
     * The dialog cannot be cancelled, so the user must choose Retry, which runs loadTracks again,
     * or Cancel, which closes the screen. Each call builds a new dialog.
     */
    void showServerErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(SoundCloudAudioListingActivity.this);
        builder.setMessage("Our Server is under Maintaince");
        builder.setCancelable(false);
        builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                loadTracks();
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
        setContentView(R.layout.audio_listing);
        AppUtils.setupActivity(this);
        ThemeConfig theme = AppUtils.getStoredObject(getApplicationContext(), AppConstants.blankText, "theme", ThemeConfig.class);
        // The bar is recoloured only when a theme is stored; Color.parseColor needs a code such as
        // "#FF5722".
        if (theme != null) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(theme.getColorCode())));
        }
        getSupportActionBar().setTitle(getApplicationContext().getResources().getString(R.string.app_name));
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // This must be parsed before loadTracks, because buildUrl reads it.
        category = new Gson().fromJson(getIntent().getStringExtra("CatgeroryObject"), Category.class);
        source = getIntent().getIntExtra("source", -1);

        recyclerView = (RecyclerView) findViewById(R.id.audioListingRecycleView);
        noInternetLayout = (LinearLayout) findViewById(R.id.audio_list_no_internet_layout);
        retryText = (TextView) findViewById(R.id.audio_list_retry_text);
        retryButton = (Button) findViewById(R.id.audio_list_retry_button);

        // This is created before the first loadTracks, which shows it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Data is Loading....");
        progressDialog.setCancelable(true);

        apiService = ServiceLocator.getClient(getApplicationContext()).create(ApiService.class);

        AdSettings adConfig = AppUtils.getStoredObject(getApplicationContext(), AppConstants.blankText, "adsensaccess", AdSettings.class);
        // Interstitials are created only when the stored settings turn them on with type 2; in
        // every other case startAppAd stays null.
        if (adConfig != null && adConfig.getInsertialStatus() && adConfig.getInsertialType() == 2) {
            startAppAd = StartAppAdFactory.create(getApplicationContext());
        }

        if (NetworkUtils.isConnected(getApplicationContext())) {
            loadTracks();
        } else {
            showNoInternetLayout();
        }
    }

    @Override
    public void onBackPressed() {
        // With source 100, Back opens ActivityMain before closing this screen; any other source
        // uses the default Back behaviour.
        if (source == 100) {
            startActivity(new Intent(this, ActivityMain.class));
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up always closes the screen and first opens ActivityMain when source is 100.
            if (source == 100) {
                startActivity(new Intent(this, ActivityMain.class));
            }
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
