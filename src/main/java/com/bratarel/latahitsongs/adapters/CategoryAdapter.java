/*
 * Fills a grid with category cells and routes taps on them. getView binds each Category to a
 * recycled CategoryViewHolder. FOLDER entries show only an image, and a tap on it downloads or
 * opens a file. Other entries show a title, a category image and a theme overlay. A tap on a
 * non-folder cell goes through openCategory, which either hands the value to
 * BannerAdapter.openLink or builds an intent with categoryIntent and passes it to startCategory.
 * startCategory advances the interstitial counter kept in AppUtils, which WallpaperListAdapter
 * also advances, and on every startupMode-th opening it puts a Google Mobile Ads or StartApp
 * interstitial in front of the new screen.
 */
package com.bratarel.latahitsongs.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.bratarel.latahitsongs.R;
import com.bratarel.latahitsongs.allactivities.AudioListingActivity;
import com.bratarel.latahitsongs.allactivities.DailyMotionMainActiviy;
import com.bratarel.latahitsongs.allactivities.GeneralBrowserActivity;
import com.bratarel.latahitsongs.allactivities.ImageListingActivity;
import com.bratarel.latahitsongs.allactivities.PdfListingActivity;
import com.bratarel.latahitsongs.allactivities.SearchCategoriesActivity;
import com.bratarel.latahitsongs.allactivities.SoundCloudAudioListingActivity;
import com.bratarel.latahitsongs.allactivities.VideoListingActivity;
import com.bratarel.latahitsongs.api.ApiService;
import com.bratarel.latahitsongs.config.AppConstants;
import com.bratarel.latahitsongs.config.CategoryType;
import com.bratarel.latahitsongs.datamodel.Category;
import com.bratarel.latahitsongs.holders.CategoryViewHolder;
import com.bratarel.latahitsongs.storage.LocalDataStore;
import com.bratarel.latahitsongs.utilities.AppUtils;
import com.bratarel.latahitsongs.utilities.InterstitialAdHelper;
import com.bratarel.latahitsongs.utilities.ServiceLocator;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

import java.util.ArrayList;

public class CategoryAdapter extends BaseAdapter {
    /**
     * Static, so every instance shares it. Each constructor call overwrites it with the main_url
     * string resource, and every image URL built in getView starts with it.
     */
    private static String baseUrl = "";
    /**
     * Reassigned on each getView call to the holder of the cell being bound. The image callbacks
     * copy it into a local first, so a later bind cannot change which holder they update.
     */
    CategoryViewHolder holder = null;
    Typeface lightFont, regularFont;

    ApiService apiService;
    private ArrayList<Category> categories;
    private Context context;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    private boolean adsEnabled = false;
    /**
     * Scratch value that each getView call overwrites before use; it carries nothing from one cell
     * to the next.
     */
    private String imagePath;
    private Activity activity;
    private LocalDataStore localStore;
    private StartAppAd startAppAd;
    private InterstitialAdHelper interstitialHelper;

    /**
     * Builds one set of Universal Image Loader options for all cells: memory and disk caching,
     * exact scaling, RGB_565 bitmaps at two bytes per pixel instead of ARGB_8888's four, and a
     * fade-in lasting AppConstants.requestTimeoutMs. The two Lato typefaces are loaded from assets
     * here once rather than per cell. startAppAd may be null, and startCategory checks for that
     * before using it.
     */
    public CategoryAdapter(ArrayList<Category> categories, Context context, Activity activity, StartAppAd startAppAd, boolean adsEnabled) {
        this.categories = categories;
        this.context = context;
        this.activity = activity;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.imageLoader = ImageLoader.getInstance();
        this.displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(AppConstants.requestTimeoutMs)).cacheOnDisk(true).build();
        this.lightFont = Typeface.createFromAsset(context.getAssets(), "Fonts/Lato-Light.ttf");
        this.regularFont = Typeface.createFromAsset(context.getAssets(), "Fonts/Lato-Regular.ttf");
        this.localStore = new LocalDataStore(context);
        this.apiService = ServiceLocator.getClient(context).create(ApiService.class);
        this.startAppAd = startAppAd;
        this.adsEnabled = adsEnabled;
        baseUrl = context.getApplicationContext().getResources().getString(R.string.main_url);
    }

    /**
     * Reached only from the image of a FOLDER cell. For a folder, getFolder names a file: if
     * AppUtils.isDownloaded reports it present it is opened, otherwise a download starts. Any
     * other type falls through to openCategory.
     */
    private void handleItemClick(int position) {

        final Category category = categories.get(position);

        if (category.getType() == CategoryType.FOLDER) {

            final String fileToDownload = category.getFolder();

            if (AppUtils.isDownloaded(fileToDownload, activity)) {

                AppUtils.openFile(fileToDownload, activity);
            } else {

                AppUtils.downloadFile(fileToDownload, activity);
            }


        } else {

            openCategory(category);
        }

    }

    /**
     * An app entry (a home package link or an app in the search results) opens its link as a
     * banner does. For the other types the target screen depends on the category type.
     */
    private void openCategory(final Category category) {

        // These two types leave through openLink and skip startCategory, so they never advance the
        // interstitial counter or show an interstitial.
        if (category.getType() == CategoryType.HOME_PANEL || category.getType() == CategoryType.appItem) {
            BannerAdapter.openLink(category.getValue(), activity);
            return;
        }
        startCategory(categoryIntent(context, category));
    }

    /**
     * The intent that opens the category's screen. A type not listed here leaves the intent
     * without a component class.
     */
    static Intent categoryIntent(Context context, Category category) {

        Intent intent = new Intent();
        if (category.getType() == CategoryType.IMAGE) {
            intent.setClass(context, ImageListingActivity.class);

        } else if (category.getType() == CategoryType.VIDEO) {
            // For VIDEO, a category that is not alternate opens DailyMotionMainActiviy. For AUDIO
            // the sense is reversed: an alternate category opens SoundCloudAudioListingActivity.
            if (!category.isAlternate()) {
                intent.setClass(context, DailyMotionMainActiviy.class);
            } else {
                intent.setClass(context, VideoListingActivity.class);
            }
        } else if (category.getType() == CategoryType.PDF) {
            intent.setClass(context, PdfListingActivity.class);
        } else if (category.getType() == CategoryType.AUDIO) {
            if (category.isAlternate()) {
                intent.setClass(context, SoundCloudAudioListingActivity.class);
            } else {
                intent.setClass(context, AudioListingActivity.class);
            }
        } else if (category.getType() == CategoryType.LINK) {
            intent.setClass(context, GeneralBrowserActivity.class);
            intent.putExtra("link", category.getValue());
        } else if (category.getType() == CategoryType.SEARCH) {
            intent.setClass(context, SearchCategoriesActivity.class);
            intent.putExtra("searchKeyword", category.getValue());
        }
        // Every intent, whatever its type, carries the whole Category serialized by Gson under the
        // key CatgeroryObject, next to any link or searchKeyword extra set above.
        String jsonData = new Gson().toJson(category);

        intent.putExtra("CatgeroryObject", jsonData);
        return intent;
    }

    /**
     * Trace with startupMode 3: the first and second openings start the screen at once, and the
     * third raises the counter to 3, resets it to 0 and tries an ad. Only exact equality takes the
     * ad path. Openings from WallpaperListAdapter advance the same AppUtils counter, so they count
     * toward the same cycle.
     */
    private void startCategory(final Intent intent) {

        // Every startupMode-th opening tries to show an interstitial before the category screen.
        AppUtils.interstitialCounter++;

        if (AppUtils.interstitialCounter == AppConstants.startupMode) {

            if (AppUtils.interstitialCounter <= AppConstants.startupMode) {
                AppUtils.interstitialCounter = 0;
                // The Google interstitial held statically by InterstitialAdHelper takes priority;
                // StartApp is tried only when it is null.
                InterstitialAd interstitial = InterstitialAdHelper.getInterstitial();

                if (interstitial != null) {
                    if (interstitial.isLoaded()) {
                        // The screen starts only from onAdClosed, after a new helper has begun
                        // loading the next interstitial.
                        interstitial.show();
                        interstitial.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                interstitialHelper = new InterstitialAdHelper(activity);
                                interstitialHelper.loadAd();
                                activity.startActivity(intent);

                            }

                            // Only reloads; this callback does not start the intent.
                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                                interstitialHelper = new InterstitialAdHelper(activity);
                                interstitialHelper.loadAd();
                            }
                        });

                    } else {
                        // An interstitial that exists but has not finished loading is not waited
                        // for; the screen opens without an ad.
                        activity.startActivity(intent);
                    }
                } else {


                    // StartApp is shown only when it is ready and AppConstants.sessionActive is
                    // false. Both adHidden and adNotDisplayed start the screen, so the opening
                    // goes ahead whether or not the ad appears.
                    if (startAppAd != null && startAppAd.isReady()) {
                        if (!AppConstants.sessionActive) {
                            startAppAd.showAd(new AdDisplayListener() {
                                @Override
                                public void adHidden(Ad ad) {
                                    context.startActivity(intent);
                                }


                                @Override
                                public void adDisplayed(Ad ad) {

                                }

                                @Override
                                public void adClicked(Ad ad) {
                                }

                                @Override
                                public void adNotDisplayed(Ad ad) {
                                    context.startActivity(intent);
                                }
                            });
                        } else {
                            context.startActivity(intent);
                        }
                    } else {
                        context.startActivity(intent);

                    }

                }
            } else {
                context.startActivity(intent);

            }
        } else {
            context.startActivity(intent);

        }
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Recycles convertView through the CategoryViewHolder stored in its tag. Click listeners are
     * set again on every bind so they carry the current position, not the position the view was
     * first made for.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // With a null parent, the root element's layout_ attributes are not turned into
            // LayoutParams at inflation time.
            convertView = inflater.inflate(R.layout.category_item_gv, null);
            holder = new CategoryViewHolder(convertView, 505);
            convertView.setTag(holder);
        } else {
            holder = (CategoryViewHolder) convertView.getTag();
        }

        // FOLDER cells show only the image, taken from appImagesPath, and return early. A tap on
        // that image goes to handleItemClick rather than openCategory.
        if (categories.get(position).getType() == CategoryType.FOLDER) {
            holder.titleText.setVisibility(View.GONE);
            holder.themeImage.setVisibility(View.GONE);

            CategoryViewHolder viewHolder = holder;
            {

                imagePath = baseUrl + AppConstants.appImagesPath + categories.get(position).getImageName();
                // Any URL that contains .gif goes to Glide as an animated GIF, with the default
                // icon as placeholder. All other URLs go to Universal Image Loader.
                if (imagePath.contains(".gif")) {
                    Glide.with(context).load(imagePath).asGif().placeholder(R.mipmap.ic_default_category).crossFade().into(viewHolder.categoryImage);
                } else {
                    // While loading, the default icon is shown centered; on success the bitmap is
                    // stretched with FIT_XY. Failure and cancel do nothing, so the default icon
                    // stays.
                    imageLoader.displayImage(imagePath, viewHolder.categoryImage, displayOptions, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            viewHolder.categoryImage.setImageResource(R.mipmap.ic_default_category);
                            viewHolder.categoryImage.setScaleType(ImageView.ScaleType.CENTER);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, final View view, Bitmap loadedImage) {
                            viewHolder.categoryImage.setImageBitmap(loadedImage);
                            viewHolder.categoryImage.setScaleType(ImageView.ScaleType.FIT_XY);

                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
                }
            }
            holder.categoryImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    handleItemClick(position);
                }
            });

            return convertView;
        }

        // A recycled folder cell had these hidden.
        holder.titleText.setVisibility(View.VISIBLE);
        holder.themeImage.setVisibility(View.VISIBLE);
        holder.titleText.setText(categories.get(position).getName());

        // Text style is set on every bind because the holder may come from another cell.
        holder.titleText.setTextColor(Color.WHITE);
        holder.titleText.setTypeface(regularFont);

        if (categories.get(position).getType() == CategoryType.FOLDER) {
            imagePath = baseUrl + AppConstants.appImagesPath + categories.get(position).getImageName();
        } else {
            // Non-folder categories take their picture from categoryImagesPath, named by
            // getImageName.
            imagePath = baseUrl + AppConstants.categoryImagesPath + categories.get(position).getImageName();
        }

        // The theme overlay comes from its own folder and is named by getThumbName, not
        // getImageName.
        String themePath = baseUrl + AppConstants.themeOpacityImagesPath + categories.get(position).getThumbName();


        CategoryViewHolder viewHolder = holder;

        if (imagePath.contains(".gif")) {
            Glide.with(context).load(imagePath).asGif().placeholder(R.mipmap.ic_default_category).crossFade().into(holder.categoryImage);
        } else {
            // Same loading rules as the folder image: a centered default icon while loading, a
            // FIT_XY bitmap on success, and the icon kept on failure.
            imageLoader.displayImage(imagePath, holder.categoryImage, displayOptions
                    , new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                            viewHolder.categoryImage.setImageResource(R.mipmap.ic_default_category);
                            viewHolder.categoryImage.setScaleType(ImageView.ScaleType.CENTER);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, final View view, Bitmap loadedImage) {
                            viewHolder.categoryImage.setImageBitmap(loadedImage);
                            viewHolder.categoryImage.setScaleType(ImageView.ScaleType.FIT_XY);

                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
        }

        // Every callback is empty; the displayer in displayOptions puts the theme image in place
        // with its fade-in.
        imageLoader.displayImage(themePath, holder.themeImage, displayOptions
                , new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, final View view, Bitmap loadedImage) {


                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });

        // The title and the image both go through openCategory, so a non-folder cell never reaches
        // handleItemClick.
        holder.titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openCategory(categories.get(position));
            }
        });

        holder.categoryImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openCategory(categories.get(position));
            }
        });

        return convertView;
    }

}
