/*
 * Downloads a PDF and shows it as a vertical stack of page images. Both the download and the
 * rendering run on a new worker thread. Only the runOnUiThread blocks touch views: they hide the
 * progress bar and then either add one ImageView per rendered page or show the error text. The
 * cached file is named after the last path segment of "sourceName", so reopening the same name
 * overwrites the earlier download. Any Throwable from either step, including running out of memory
 * on large pages, ends in the error message instead of page images.
 */
package com.bratarel.latahitsongs.allactivities;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bratarel.latahitsongs.R;
import com.bratarel.latahitsongs.config.AppConstants;
import com.bratarel.latahitsongs.datamodel.ThemeConfig;
import com.bratarel.latahitsongs.utilities.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the PDF named by the "sourceName" extra: the file is downloaded from the server's PDF
 * folder into the cache on a background thread and each of its pages is drawn into an ImageView,
 * one below the other.
 */
public class DetailPDFActivityTwo extends AppCompatActivity {

    private LinearLayout pages;
    private TextView errorText;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pdf_detail);
        AppUtils.setupActivity(this);
        ThemeConfig theme = AppUtils.getStoredObject(getApplicationContext(), AppConstants.blankText, "theme", ThemeConfig.class);
        if (theme != null) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(theme.getColorCode())));
        }
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        pages = (LinearLayout) findViewById(R.id.pdf_detail_pages);
        errorText = (TextView) findViewById(R.id.pdf_detail_error);
        progressBar = (ProgressBar) findViewById(R.id.pdf_detail_progress);

        final String sourceName = getIntent().getStringExtra("sourceName");
        getSupportActionBar().setTitle(sourceName != null ? sourceName : getResources().getString(R.string.app_name));
        // Uri.encode keeps "/" unescaped, so folder separators survive while other characters are
        // escaped. For example "Songs/My File.pdf" becomes "Songs/My%20File.pdf" after main_url
        // and pdfPath.
        final String url = getResources().getString(R.string.main_url) + AppConstants.pdfPath + Uri.encode(sourceName, "/");
        // Only the last segment is kept for the cache file, so "Songs/My File.pdf" is saved as "My
        // File.pdf" in getCacheDir().
        final File file = new File(getCacheDir(), new File(sourceName).getName());

        // Android forbids network access on the main thread, and rendering large bitmaps would
        // also block the UI, so both run here.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    download(url, file);
                    final List<Bitmap> rendered = renderPages(file);
                    // Views may only be changed on the UI thread, so the finished bitmaps are
                    // handed over here.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setVisibility(View.GONE);
                            for (Bitmap page : rendered) {
                                ImageView pageImage = new ImageView(DetailPDFActivityTwo.this);
                                pageImage.setAdjustViewBounds(true);
                                pageImage.setImageBitmap(page);
                                // Each page fills the width and wraps its height.
                                // setAdjustViewBounds keeps the page's aspect ratio when it is
                                // scaled to that width.
                                pages.addView(pageImage, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            }
                        }
                    });
                } catch (final Throwable e) {
                    // Catching Throwable also covers errors such as OutOfMemoryError, so the
                    // worker thread never dies without a message on screen.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setVisibility(View.GONE);
                            errorText.setText("The PDF could not be opened: " + e.getMessage());
                            errorText.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Fails fast on any status other than 200, naming the code and URL in the message. Otherwise
     * it streams the body into the file, truncating any earlier copy. The streams close in the
     * inner finally and the connection disconnects in the outer one, even when copying fails.
     */
    static void download(String url, File file) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP " + connection.getResponseCode() + " for " + url);
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int read;
                // read() returns -1 at end of stream, and only the read count is written, so a
                // short last chunk is copied exactly.
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Renders each page at twice its PDF point size. An A4 page of 595 by 842 points becomes a
     * 1190 by 1684 ARGB_8888 bitmap of about 8 MB, and all pages stay in memory at once.
     */
    static List<Bitmap> renderPages(File file) throws Exception {
        ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        PdfRenderer renderer = new PdfRenderer(descriptor);
        try {
            List<Bitmap> bitmaps = new ArrayList<>();
            for (int i = 0; i < renderer.getPageCount(); i++) {
                // PdfRenderer allows only one open page at a time, so each page is closed before
                // the loop opens the next.
                PdfRenderer.Page page = renderer.openPage(i);
                Bitmap bitmap = Bitmap.createBitmap(page.getWidth() * 2, page.getHeight() * 2, Bitmap.Config.ARGB_8888);
                // The page is drawn over the bitmap's existing pixels, so it is filled with white
                // first, or transparent areas would show through.
                bitmap.eraseColor(Color.WHITE);
                // With a null clip and a null transform, the page is scaled to fill the whole
                // bitmap.
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                page.close();
                bitmaps.add(bitmap);
            }
            return bitmaps;
        } finally {
            // Closing the renderer also closes the file descriptor it took ownership of, even when
            // a page fails to render.
            renderer.close();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
