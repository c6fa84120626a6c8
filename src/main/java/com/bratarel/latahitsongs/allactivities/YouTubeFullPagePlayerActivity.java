/*
 * Plays one YouTube video full screen with no title bar. onCreate fills ApiConfig.videoUrlTemplate
 * with the "videoId" extra and loads it into a WebView. The lifecycle overrides pass pause, resume
 * and destroy on to that WebView.
 */
package com.bratarel.latahitsongs.allactivities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bratarel.latahitsongs.R;
import com.bratarel.latahitsongs.utilities.ApiConfig;

/**
 * Full-screen player for the YouTube video in the "videoId" extra: a WebView on the embed URL
 * that ApiConfig.videoUrlTemplate gives for that id.
 */
public class YouTubeFullPagePlayerActivity extends AppCompatActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.youtube_full_page_player);

        String videoId = getIntent().getStringExtra("videoId");
        webView = (WebView) findViewById(R.id.youtube_full_page_webview);
        // JavaScript runs the embedded player, and autoplay needs no tap.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.setWebChromeClient(new WebChromeClient());
        // A WebViewClient keeps link navigation inside the WebView rather than handing it to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        // The "videoId" extra must be present, because replace throws NullPointerException on
        // null.
        webView.loadUrl(ApiConfig.videoUrlTemplate.replace("{VideoID}", videoId));
    }

    @Override
    protected void onPause() {
        // This pauses the page's playback while the screen is hidden.
        webView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onDestroy() {
        // This releases the WebView before the activity goes.
        webView.destroy();
        super.onDestroy();
    }
}
