/*
 * Shows a YouTube page inside the app. onCreate sets up the action bar with an Up button and loads
 * the "url" extra into a WebView with JavaScript and autoplay enabled. The lifecycle overrides
 * pass pause, resume and destroy to the WebView so playback stops while the screen is hidden.
 */
package com.bratarel.latahitsongs.allactivities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bratarel.latahitsongs.R;

/**
 * Plays a YouTube video by loading the page given in the "url" extra (the embed URL built from
 * ApiConfig.videoUrlTemplate) in a WebView.
 */
public class YouTubePlayerWebviewActivity extends AppCompatActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.youtube_webview_player);
        // These show the Up arrow, which onOptionsItemSelected handles by finishing.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getApplicationContext().getResources().getString(R.string.app_name));

        webView = (WebView) findViewById(R.id.youtube_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // Playback may start without a tap on the page.
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.setWebChromeClient(new WebChromeClient());
        // A WebViewClient keeps navigation inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up simply closes the screen and returns to whichever screen started it.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // WebView.onPause stops the page's media and timers while the screen is not visible.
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
        // destroy frees the WebView's resources; it must not be used after this.
        webView.destroy();
        super.onDestroy();
    }
}
