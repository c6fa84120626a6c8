/*
 * Shows one wallpaper at full screen. The image URL is built from main_url, the wallpapers path,
 * the "sourcename" folder and the "imagename" file, and Universal Image Loader displays it in the
 * ImageView with memory and disk caching. The progress bar hides when loading either completes or
 * fails. On failure the image stays empty and no message is shown. The action bar uses the stored
 * theme colour when one exists, and the up arrow closes the screen.
 */
package com.bratarel.latahitsongs.allactivities;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bratarel.latahitsongs.R;
import com.bratarel.latahitsongs.config.AppConstants;
import com.bratarel.latahitsongs.storage.LocalDataStore;
import com.bratarel.latahitsongs.datamodel.ThemeConfig;
import com.bratarel.latahitsongs.utilities.AppUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Shows one wallpaper: the image "imagename" (one of "allimages") from the folder "sourcename"
 * under the server's wallpapers path.
 */
public class DetailWallpaperScreenActivity extends AppCompatActivity {

    private ImageView wallpaperImage;
    private ProgressBar progressBar;
    private ThemeConfig theme;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_wallpaper_screen);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        theme = AppUtils.getStoredObject(getApplicationContext(), AppConstants.blankText, "theme", ThemeConfig.class);
        // Without a stored theme the action bar keeps its default colour. Color.parseColor throws
        // IllegalArgumentException on a code it cannot read.
        if (theme != null) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(theme.getColorCode())));
        }
        getSupportActionBar().setTitle(getApplicationContext().getResources().getString(R.string.app_name));

        wallpaperImage = (ImageView) findViewById(R.id.detail_wallpaper_image);
        progressBar = (ProgressBar) findViewById(R.id.detail_wallpaper_progress);

        String imageName = getIntent().getStringExtra("imagename");
        String sourceName = getIntent().getStringExtra("sourcename");
        // The parts are joined without URL encoding. Folder "Set1" and file "a.jpg" give main_url
        // + wallpapersPath + "Set1/a.jpg".
        String imagePath = getApplicationContext().getResources().getString(R.string.main_url)
                + AppConstants.wallpapersPath + sourceName + "/" + imageName;

        new LocalDataStore(this);
        // EXACTLY decodes the image to the view's target size. RGB_565 uses 2 bytes per pixel
        // instead of 4 for ARGB_8888, which halves memory but drops transparency.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // ImageLoader.getInstance() must already be initialised with a configuration, or
        // displayImage throws IllegalStateException.
        ImageLoader.getInstance().displayImage(imagePath, wallpaperImage, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Hides the progress bar once the bitmap is shown.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // The spinner also goes away on failure, leaving the image empty with no error
                // shown.
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes the screen instead of navigating to a parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
