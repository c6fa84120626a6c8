/*
 * Plays a media URL from the "PlayMovieUrl" extra in a full-screen ExoPlayer view and shows a
 * progress bar during buffering. onCreate prepares the bandwidth meter and data source factory
 * shared by every player instance. When the device is online, it also sets up the interstitial and
 * banner ads chosen by stored settings and records an analytics event. The player is built in
 * initializePlayer and freed in releasePlayer, in onStart and onStop above API 23 or in onResume
 * and onPause at 23 and below. playWhenReady keeps the play or pause state across a rebuild.
 */
package com.bratarel.latahitsongs.allactivities;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.Util;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.bratarel.latahitsongs.R;
import com.bratarel.latahitsongs.config.AppConstants;
import com.bratarel.latahitsongs.datamodel.AdSettings;
import com.bratarel.latahitsongs.utilities.AdViewFactory;
import com.bratarel.latahitsongs.utilities.AppUtils;
import com.bratarel.latahitsongs.utilities.InterstitialAdHelper;
import com.bratarel.latahitsongs.utilities.NetworkUtils;
import com.bratarel.latahitsongs.utilities.StartAppAdFactory;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class CustomVideoPlayerActivity extends AppCompatActivity {
    private DataSource.Factory dataSourceFactory;
    /**
     * Created once in onCreate; it measures transfers through the data source factory and supplies
     * the estimates used by adaptive track selection.
     */
    private BandwidthMeter bandwidthMeter;
    private SimpleExoPlayer player;
    private PlayerView playerView;
    private Timeline.Window window;
    private DefaultTrackSelector trackSelector;
    /**
     * Initially true; releasePlayer saves the player's current value here so the next player
     * starts in the same play or pause state.
     */
    private boolean playWhenReady;
    private ProgressBar progressBar;
    private FirebaseAnalytics analytics;
    private LinearLayout bottomLayout;
    private AdSettings adConfig;
    private StartAppAd startAppAd=null;
    private InterstitialAdHelper interstitialLoader;
    private boolean firstLoad=true;

    /**
     * Filled from the intent in onCreate; every player built by initializePlayer plays this
     * address.
     */
    String videoUrl = "";

    /**
     * A no-op when the player is already gone, so it can run from both pause and stop paths;
     * nulling player tells onResume a new one must be built.
     */
    private void releasePlayer() {
        if (player != null) {
            playWhenReady = player.getPlayWhenReady();
            player.release();
            player = null;
            trackSelector = null;
        }
    }

    /**
     * Builds a fresh player each time, so it must not run while another is held. It attaches the
     * player to the view, restores the saved playWhenReady and starts preparing the URL.
     */
    private void initializePlayer(){
        playerView = (PlayerView)findViewById(R.id.player_view);
        playerView.requestFocus();

        AdaptiveTrackSelection.Factory qualitySelector= new AdaptiveTrackSelection.Factory(bandwidthMeter);

        trackSelector = new DefaultTrackSelector(qualitySelector);

        player = ExoPlayerFactory.newSimpleInstance(this, trackSelector);

        player.addListener(new Player.DefaultEventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // The spinner shows while the player buffers; every other state hides it.
                if(playbackState==Player.STATE_BUFFERING){
                    progressBar.setVisibility(View.VISIBLE);
                }else{
                    progressBar.setVisibility(View.INVISIBLE);

                }
            }
        });
        playerView.setPlayer(player);
        player.setPlayWhenReady(playWhenReady);
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        // No event handler or listener is given, so the media source reports no events here.
        ExtractorMediaSource mediaSource = new ExtractorMediaSource(Uri.parse(videoUrl),
                dataSourceFactory, extractorsFactory, null, null);
        player.prepare(mediaSource);
    }

    private void hideActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requesting the no-title feature and full-screen flags before setContentView is required
        // for them to take effect.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        setContentView(R.layout.custom_video_player);
        progressBar = (ProgressBar)findViewById(R.id.progressBar2);
        analytics = FirebaseAnalytics.getInstance(this);
        adConfig  = AppUtils.getStoredObject(getApplicationContext(), AppConstants.blankText,"adsensaccess",AdSettings.class);
        bottomLayout = (LinearLayout)findViewById(R.id.video_bottom_linear_layout);

        Intent intent = getIntent();
        playWhenReady = true;
        bandwidthMeter = new DefaultBandwidthMeter();
        // Passing the bandwidth meter as the transfer listener makes reads through this factory
        // update its bandwidth estimate.
        dataSourceFactory = new DefaultDataSourceFactory(this,
                Util.getUserAgent(this, "mediaPlayerSample"), (TransferListener) bandwidthMeter);
        window = new Timeline.Window();
        if(intent!=null){
            videoUrl = intent.getStringExtra("PlayMovieUrl");
        }
        // Ads and the analytics event depend on being online when the activity is created;
        // offline, playback is still attempted later without them.
        if(NetworkUtils.isConnected(getApplicationContext())) {

            if (adConfig != null) {
                if (adConfig.getInsertialStatus()) {
                    // Type 1 loads an interstitial immediately; type 2 only creates the StartApp
                    // ad, which onResume loads later.
                    if (adConfig.getInsertialType() == 1) {
                        interstitialLoader = new InterstitialAdHelper(this);
                        interstitialLoader.loadAd();
                    }
                    if (adConfig.getInsertialType() == 2) {
                        startAppAd = StartAppAdFactory.create(getApplicationContext());
                    }

                }
                if (firstLoad) {
                    // A banner is added only when the player banner is enabled, with type 1 or 2
                    // choosing the factory view and any other type adding nothing.
                    if (adConfig.isPlayerBannerEnabled()) {
                        if (adConfig.getPlayerBannerType() == 1) {
                            bottomLayout.addView(AdViewFactory.createBannerView(getApplicationContext()));
                        } else if (adConfig.getPlayerBannerType() == 2) {
                            bottomLayout.addView(AdViewFactory.createSecondaryBannerView(getApplicationContext()));
                        }
                    }
                    firstLoad = false;
                }
            }

            Bundle launchEvent = new Bundle();
            launchEvent.putString("View_Link", videoUrl);

            // Records the URL being played in the View_Link parameter.
            analytics.logEvent("CustomVideoPLayerActivity", launchEvent);
        }
        hideActionBar();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.cast_menu, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onPause() {
        super.onPause();
        // At API 23 and below, pausing frees the player; newer versions keep it until onStop.
        if (Util.SDK_INT <= 23) {
            releasePlayer();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onResume() {
        super.onResume();
        // At API 23 and below a new player is built on each resume; above it, onStart normally
        // built one already and the null check only builds when none is held.
        if (Util.SDK_INT <= 23 || player == null){
            initializePlayer();
        }

        analytics.setCurrentScreen(this, "CustomVideoPlayerActivity", "CustomVideoPlayerActivity");

        // Loads a StartApp ad on resume unless isReady() is already true; the listener ignores both
        // callbacks.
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
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onStart() {
        super.onStart();
        // Above API 23 the player is built when the activity starts and freed in onStop.
        if (Util.SDK_INT > 23) {
            initializePlayer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (Util.SDK_INT > 23) {
            releasePlayer();
        }
    }

}
