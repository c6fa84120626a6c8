/*
 * Lists the wallpaper sets of one image category. loadWallpapers() posts a DataModelRequest built
 * from the app's name and password resources, the category id, and the stored registration id and
 * country code. The returned sets fill a plain list of titles whose row positions index the
 * wallpapers field. A tap passes the chosen set to ImageDetailListingActivity. A result with
 * exactly one set skips the list, opens that set and finishes this screen. An IOException shows
 * the inline retry panel, and other failures show a blocking Retry/Cancel dialog. With "source"
 * 100, back opens ActivityMain.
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
import com.bratarel.latahitsongs.datamodel.Category;
import com.bratarel.latahitsongs.datamodel.DataModelRequest;
import com.bratarel.latahitsongs.datamodel.ThemeConfig;
import com.bratarel.latahitsongs.datamodel.Wallpaper;
import com.bratarel.latahitsongs.utilities.AppUtils;
import com.bratarel.latahitsongs.utilities.NetworkUtils;
import com.bratarel.latahitsongs.utilities.ServiceLocator;

import java.io.IOException;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the wallpaper sets of the image category passed as JSON under "CatgeroryObject". A tap
 * opens ImageDetailListingActivity with the set under "wallpaper"; a category with a single set
 * opens it at once.
 */
public class ImageListingActivity extends AppCompatActivity {

    private ListView wallpaperList;
    private LinearLayout noInternetLayout;
    private TextView retryText;
    private Button retryButton;
    private ProgressDialog progressDialog;
    private ApiService apiService;
    private Category category;
    /**
     * Null until the first response arrives. The list has no adapter before then, so no click can
     * index into it early.
     */
    private ArrayList<Wallpaper> wallpapers;
    private ThemeConfig theme;
    /**
     * Stays -1 without a "source" extra. Only 100 changes back navigation.
     */
    private int source = -1;

    void loadWallpapers() {
        // The guard keeps repeated retries from showing the dialog twice.
        if (!progressDialog.isShowing()) progressDialog.show();
        // Every call builds a new request, so a retry picks up the current stored registration id
        // and country code.
        DataModelRequest request = new DataModelRequest(getApplicationContext().getResources().getString(R.string.app_uname),
                getApplicationContext().getResources().getString(R.string.app_pass), category.getId(),
                AppUtils.getStoredValue(this, getPackageName(), AppConstants.registrationIdKey),
                AppUtils.getStoredValue(this, getPackageName(), AppConstants.countryCodeKey));

        apiService.getCatDataById(request).enqueue(new Callback<ArrayList<Wallpaper>>() {
            @Override
            public void onResponse(Call<ArrayList<Wallpaper>> call, Response<ArrayList<Wallpaper>> response) {
                // The progress dialog is dismissed before any branch, including the one that
                // finishes the activity.
                if (progressDialog.isShowing()) progressDialog.dismiss();
                // A null body, which Retrofit also gives for non-2xx responses, becomes an empty
                // list rather than an error, so the screen shows an empty list.
                wallpapers = response.body() != null ? response.body() : new ArrayList<Wallpaper>();

                // Only exactly one set skips the list: one set opens directly, zero sets give an
                // empty list, and three give three rows. Finishing means back from the detail
                // screen returns past this one.
                if (wallpapers.size() == 1) {
                    openWallpaper(wallpapers.get(0));
                    finish();
                    return;
                }
                ArrayList<String> titles = new ArrayList<>();
                for (Wallpaper wallpaper : wallpapers) {
                    // Titles are added in list order, so adapter row i shows wallpapers.get(i).
                    titles.add(wallpaper.getTitle());
                }
                wallpaperList.setAdapter(new ArrayAdapter<String>(ImageListingActivity.this,
                        android.R.layout.simple_list_item_1, titles));
                // Shows the list again in case showNoInternet() hid it earlier.
                wallpaperList.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(Call<ArrayList<Wallpaper>> call, Throwable t) {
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

    void openWallpaper(Wallpaper wallpaper) {
        Intent intent = new Intent(this, ImageDetailListingActivity.class);
        // The set travels as an extra, so it goes through Parcelable or Serializable rather than
        // JSON like the category.
        intent.putExtra("wallpaper", wallpaper);
        startActivity(intent);
    }

    void showNoInternet() {
        wallpaperList.setVisibility(View.GONE);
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
                    loadWallpapers();
                }
            }
        });
    }

    void showServerError() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Our Server is under Maintaince");
        // The dialog cannot be cancelled, so the user must pick Retry (load again) or Cancel
        // (finish).
        builder.setCancelable(false);
        builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                loadWallpapers();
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
        setContentView(R.layout.image_category_listing);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        AppUtils.setupActivity(this);
        theme = AppUtils.getStoredObject(getApplicationContext(), AppConstants.blankText, "theme", ThemeConfig.class);
        if (theme != null) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(theme.getColorCode())));
        }
        getSupportActionBar().setTitle(getApplicationContext().getResources().getString(R.string.app_name));

        // The category comes in as JSON under the extra key spelled "CatgeroryObject". Its id is
        // what loadWallpapers() sends.
        category = new Gson().fromJson(getIntent().getStringExtra("CatgeroryObject"), Category.class);
        source = getIntent().getIntExtra("source", -1);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Data is Loading..");
        progressDialog.setCancelable(false);

        wallpaperList = (ListView) findViewById(R.id.imageCategoryList);
        noInternetLayout = (LinearLayout) findViewById(R.id.image_list_no_internet_layout);
        retryText = (TextView) findViewById(R.id.image_list_retry_text);
        retryButton = (Button) findViewById(R.id.image_list_retry_button);

        wallpaperList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes wallpapers directly, because the adapter rows were built
                // from it in the same order.
                openWallpaper(wallpapers.get(position));
            }
        });

        // The client must exist before the first loadWallpapers() call below, because
        // loadWallpapers() uses it.
        apiService = ServiceLocator.getClient(getApplicationContext()).create(ApiService.class);

        // Connectivity is checked up front, so no request is made while offline.
        if (NetworkUtils.isConnected(getApplicationContext())) {
            loadWallpapers();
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
        if (item.getItemId() == android.R.id.home) {
            // The up arrow goes through onBackPressed(), so the same source rule applies.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
