/*
 * Shows the wallpapers of one folder in a RecyclerView, where each row item carries up to five
 * image names. bindImages turns each name into a URL under wallpapersPath and folderName and fills
 * four tile views and one banner view in order. When the stored ad settings allow it, bindImages
 * also adds a native ad view beside the banner. A tap on any filled slot calls openDetailScreen
 * with that image name, the full allImages list and categoryId. openDetailScreen advances the
 * interstitial counter kept in AppUtils, which CategoryAdapter also advances, and on every
 * startupMode-th opening it puts a Google Mobile Ads or StartApp interstitial before
 * DetailWallpaperScreenActivity.
 */
package com.bratarel.latahitsongs.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.bratarel.latahitsongs.R;
import com.bratarel.latahitsongs.allactivities.DetailWallpaperScreenActivity;
import com.bratarel.latahitsongs.config.AppConstants;
import com.bratarel.latahitsongs.datamodel.AdSettings;
import com.bratarel.latahitsongs.datamodel.Item;
import com.bratarel.latahitsongs.utilities.AdViewFactory;
import com.bratarel.latahitsongs.utilities.AppUtils;
import com.bratarel.latahitsongs.utilities.InterstitialAdHelper;
import com.bratarel.latahitsongs.utilities.StartAppAdFactory;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

import java.util.ArrayList;

public class WallpaperListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    LayoutInflater inflater;
    /**
     * One entry per row. Each entry's getImages list holds the names shown in that row, and both
     * bindImages and the click listeners read it by index.
     */
    ArrayList<Item> items;
    private String folderName;
    /**
     * Passed unchanged to every detail screen opened from this adapter, whichever tile was tapped.
     */
    private ArrayList<String> allImages;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    private int categoryId;
    /**
     * Ad settings read once at construction; bindImages uses them to decide whether the banner
     * slot gets a native ad view.
     */
    private AdSettings adsAccess;
    private InterstitialAdHelper interstitialHelper;
    /**
     * Created by StartAppAdFactory in the constructor. It is used only as the fallback when no
     * Google interstitial exists.
     */
    private StartAppAd startAppAd = null;
    private Activity activity;

    private boolean adShown = false;

    /**
     * context supplies the inflater, the resources and image loading. activity is used only to
     * build a new InterstitialAdHelper after an ad closes or fails to load. The display options
     * match CategoryAdapter's: memory and disk caching, exact scaling, RGB_565 bitmaps and a
     * fade-in of AppConstants.requestTimeoutMs.
     */
    public WallpaperListAdapter(Activity activity, Context context, ArrayList<Item> items, String folderName, ArrayList<String> allImages, int categoryId) {

        this.activity = activity;
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.folderName = folderName;
        this.allImages = allImages;
        this.imageLoader = ImageLoader.getInstance();
        this.displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisk(true)
                .displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(AppConstants.requestTimeoutMs))
                .build();
        this.categoryId = categoryId;

        this.startAppAd = StartAppAdFactory.create(context);

        // Loaded through AppUtils.getStoredObject under the key adsensaccess and typed as
        // AdSettings.
        this.adsAccess = AppUtils.getStoredObject(context, AppConstants.blankText, "adsensaccess", AdSettings.class);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Inflated against the parent with attachToRoot false. The parent supplies LayoutParams, while
     * RecyclerView adds the view itself. viewType is ignored because every row uses the same
     * layout.
     */
    public ImageViewHolder createItemView(ViewGroup viewGroup, int viewType) {
        View root = inflater.inflate(R.layout.detail_image_listing_item, viewGroup, false);
        return new ImageViewHolder(root);
    }

    /**
     * The context parameter shadows the field, and it is the one the ad callbacks below use to
     * start the screen. FLAG_ACTIVITY_NEW_TASK lets startActivity work even when that context is
     * not an Activity.
     */
    public void openDetailScreen(Context context, String imageName, ArrayList<String> allImages, String folderName) {

        Intent intent = new Intent(context, DetailWallpaperScreenActivity.class);

        intent.putExtra("imagename", imageName);
        intent.putStringArrayListExtra("allimages", allImages);
        intent.putExtra("sourcename", folderName);
        intent.putExtra("wallpaperCategoryId", this.categoryId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Every startupMode-th opening tries to show an interstitial before the detail screen.
        AppUtils.interstitialCounter++;

        // This is the same cycle as CategoryAdapter.startCategory, on the same counter. With
        // startupMode 2, one tap in the category grid and one tap here together bring it to 2, so
        // this tap resets it to 0 and tries an ad. Only exact equality takes the ad path.
        if (AppUtils.interstitialCounter == AppConstants.startupMode) {

            if (AppUtils.interstitialCounter <= AppConstants.startupMode) {
                AppUtils.interstitialCounter = 0;
                // The Google interstitial held statically by InterstitialAdHelper takes priority;
                // StartApp is tried only when it is null.
                InterstitialAd interstitial = InterstitialAdHelper.getInterstitial();

                if (interstitial != null) {
                    if (interstitial.isLoaded()) {
                        // The detail screen starts only from onAdClosed, after a new helper has
                        // begun loading the next interstitial. onAdFailedToLoad only reloads.
                        interstitial.show();
                        interstitial.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                interstitialHelper = new InterstitialAdHelper(activity);
                                interstitialHelper.loadAd();
                                context.startActivity(intent);

                            }

                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                                interstitialHelper = new InterstitialAdHelper(activity);
                                interstitialHelper.loadAd();
                            }
                        });

                    } else {
                        // An interstitial that exists but has not finished loading is skipped, not
                        // waited for.
                        context.startActivity(intent);
                    }
                } else {


                    // StartApp is shown only when it is ready and AppConstants.sessionActive is
                    // false. Both adHidden and adNotDisplayed start the screen, so the tap leads
                    // on whether or not the ad appears.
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
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        RecyclerView.ViewHolder root = viewHolder;
        // The cast holds because onCreateViewHolder only ever creates ImageViewHolder instances.
        ImageViewHolder holder = (ImageViewHolder) root;
        final int position = i;
        bindImages(holder, position);
    }

    /**
     * Called once per bind with the adapter position. Everything a previous row left on the holder
     * is either reset to hidden or overwritten here.
     */
    public void bindImages(final ImageViewHolder holder, final int position) {

        String imagePath;

        // Index j selects the slot: 0 to 3 are the tiles and 4 is the banner. Images beyond the
        // fifth have no case and are skipped. Every slot starts hidden, so a recycled holder shows
        // only the slots of this item.
        holder.firstImage.setVisibility(View.GONE);
        holder.secondImage.setVisibility(View.GONE);
        holder.thirdImage.setVisibility(View.GONE);
        holder.fourthImage.setVisibility(View.GONE);
        holder.bannerImage.setVisibility(View.GONE);
        holder.nativeAdLayout.setVisibility(View.GONE);
        for (int j = 0; j < items.get(position).getImages().size(); j++) {
            // Example: with folderName nature and image name a.jpg, the URL is the main_url
            // resource, then wallpapersPath, then nature/a.jpg. The resource string is read again
            // for each image.
            imagePath = context.getApplicationContext().getResources().getString(R.string.main_url) + AppConstants.wallpapersPath + folderName + "/" + items.get(position).getImages().get(j);

            switch (j) {

                case 0:
                    holder.firstImage.setVisibility(View.VISIBLE);

                    // A .gif anywhere in the URL sends the tile to Glide as an animated GIF with
                    // no placeholder. Other images go to Universal Image Loader, whose completion
                    // callback sets the bitmap with CENTER_CROP. The failure, cancel and progress
                    // callbacks do nothing.
                    if (imagePath.contains(".gif")) {
                        Glide.with(context).load(imagePath).asGif().crossFade().into(holder.firstImage);
                    } else {

                        imageLoader.displayImage(imagePath, holder.firstImage, displayOptions
                                , new ImageLoadingListener() {
                                    @Override
                                    public void onLoadingStarted(String imageUri, View view) {

                                    }

                                    @Override
                                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                                    }

                                    @Override
                                    public void onLoadingComplete(String imageUri, final View view, Bitmap loadedImage) {
                                        holder.firstImage.setImageBitmap(loadedImage);
                                        holder.firstImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    }

                                    @Override
                                    public void onLoadingCancelled(String imageUri, View view) {

                                    }
                                }, new ImageLoadingProgressListener() {
                                    @Override
                                    public void onProgressUpdate(String imageUri, View view, int current, int total) {

                                    }
                                });
                    }

                    break;
                case 1:
                    // The second tile follows the same GIF and loader rules as the first, and is
                    // shown only when the row has at least two images.
                    holder.secondImage.setVisibility(View.VISIBLE);

                    if (imagePath.contains(".gif")) {
                        Glide.with(context).load(imagePath).asGif().crossFade().into(holder.secondImage);
                    } else {


                        imageLoader.displayImage(imagePath, holder.secondImage, displayOptions
                                , new ImageLoadingListener() {
                                    @Override
                                    public void onLoadingStarted(String imageUri, View view) {

                                    }

                                    @Override
                                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                                    }

                                    @Override
                                    public void onLoadingComplete(String imageUri, final View view, Bitmap loadedImage) {
                                        holder.secondImage.setImageBitmap(loadedImage);
                                        holder.secondImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    }

                                    @Override
                                    public void onLoadingCancelled(String imageUri, View view) {

                                    }
                                }, new ImageLoadingProgressListener() {
                                    @Override
                                    public void onProgressUpdate(String imageUri, View view, int current, int total) {

                                    }
                                });
                    }

                    break;
                case 2:
                    // The third tile follows the same rules and is shown only when the row has at
                    // least three images.
                    holder.thirdImage.setVisibility(View.VISIBLE);

                    if (imagePath.contains(".gif")) {
                        Glide.with(context).load(imagePath).asGif().crossFade().into(holder.thirdImage);
                    } else {


                        imageLoader.displayImage(imagePath, holder.thirdImage, displayOptions
                                , new ImageLoadingListener() {
                                    @Override
                                    public void onLoadingStarted(String imageUri, View view) {

                                    }

                                    @Override
                                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                                    }

                                    @Override
                                    public void onLoadingComplete(String imageUri, final View view, Bitmap loadedImage) {
                                        holder.thirdImage.setImageBitmap(loadedImage);
                                        holder.thirdImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    }

                                    @Override
                                    public void onLoadingCancelled(String imageUri, View view) {

                                    }
                                }, new ImageLoadingProgressListener() {
                                    @Override
                                    public void onProgressUpdate(String imageUri, View view, int current, int total) {

                                    }
                                });
                    }

                    break;
                case 3:
                    // The fourth tile follows the same rules and is shown only when the row has at
                    // least four images.
                    holder.fourthImage.setVisibility(View.VISIBLE);

                    if (imagePath.contains(".gif")) {
                        Glide.with(context).load(imagePath).asGif().crossFade().into(holder.fourthImage);
                    } else {

                        imageLoader.displayImage(imagePath, holder.fourthImage, displayOptions
                                , new ImageLoadingListener() {
                                    @Override
                                    public void onLoadingStarted(String imageUri, View view) {

                                    }

                                    @Override
                                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                                    }

                                    @Override
                                    public void onLoadingComplete(String imageUri, final View view, Bitmap loadedImage) {
                                        holder.fourthImage.setImageBitmap(loadedImage);
                                        holder.fourthImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    }

                                    @Override
                                    public void onLoadingCancelled(String imageUri, View view) {

                                    }
                                }, new ImageLoadingProgressListener() {
                                    @Override
                                    public void onProgressUpdate(String imageUri, View view, int current, int total) {

                                    }
                                });
                    }

                    break;
                case 4:
                    // The banner slot is shown only for rows with at least five images, and it is
                    // the only slot that can bring a native ad with it.
                    holder.bannerImage.setVisibility(View.VISIBLE);

                    if (imagePath.contains(".gif")) {
                        Glide.with(context).load(imagePath).asGif().crossFade().into(holder.bannerImage);
                    } else {

                        imageLoader.displayImage(imagePath, holder.bannerImage, displayOptions
                                , new ImageLoadingListener() {
                                    @Override
                                    public void onLoadingStarted(String imageUri, View view) {

                                    }

                                    @Override
                                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                                    }

                                    @Override
                                    public void onLoadingComplete(String imageUri, final View view, Bitmap loadedImage) {
                                        holder.bannerImage.setImageBitmap(loadedImage);
                                        holder.bannerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    }

                                    @Override
                                    public void onLoadingCancelled(String imageUri, View view) {

                                    }
                                }, new ImageLoadingProgressListener() {
                                    @Override
                                    public void onProgressUpdate(String imageUri, View view, int current, int total) {

                                    }
                                });
                    }

                    // The child-count check stops a recycled holder from getting a second native
                    // ad view on rebind. Once added, the ad view stays with the holder and shows
                    // again with its banner.
                    if (holder.nativeAdLayout.getChildCount() == 0) {
                        // A native ad view is created only when getWallpaperDetailNativeStatus is
                        // true and getWallpaperDetailNativeType returns 1. Otherwise
                        // nativeAdLayout stays hidden from the reset at the top of this method.
                        if (this.adsAccess.getWallpaperDetailNativeStatus()
                                && this.adsAccess.getWallpaperDetailNativeType() == 1) {
                            holder.nativeAdLayout.setVisibility(View.VISIBLE);
                            View nativeAdView = AdViewFactory.createNativeAdView(this.context);
                            holder.nativeAdLayout.addView(nativeAdView);
                        }
                    } else {
                        holder.nativeAdLayout.setVisibility(View.VISIBLE);
                    }

                    break;
            }
        }

        // Listeners are set on all five slots on every bind, even for slots left hidden. A slot is
        // visible only when the row has an image at its index, and the user cannot tap a hidden
        // slot, so the fixed index passed to getImages stays within the list for user taps. Each
        // listener reads items.get(position) at tap time.
        holder.firstImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                openDetailScreen(context, items.get(position).getImages().get(0), allImages, folderName);

            }
        });

        holder.secondImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                openDetailScreen(context, items.get(position).getImages().get(1), allImages, folderName);

            }
        });

        holder.thirdImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                openDetailScreen(context, items.get(position).getImages().get(2), allImages, folderName);

            }
        });

        holder.fourthImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                openDetailScreen(context, items.get(position).getImages().get(3), allImages, folderName);

            }
        });

        holder.bannerImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                openDetailScreen(context, items.get(position).getImages().get(4), allImages, folderName);

            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createItemView(viewGroup, viewType);
    }

    /**
     * Non-static inner class, so each instance keeps a reference to its adapter. The five image
     * slots and the native ad container are looked up once here, so binding does not repeat the
     * findViewById calls.
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder {

        public ImageView firstImage;
        public ImageView secondImage;
        public ImageView thirdImage;
        public ImageView fourthImage;
        public ImageView bannerImage;
        public LinearLayout nativeAdLayout;



        public ImageViewHolder(View itemView) {
            super(itemView);

            firstImage = (ImageView) itemView.findViewById(R.id.firstImage);
            secondImage = (ImageView) itemView.findViewById(R.id.secondImage);
            thirdImage = (ImageView) itemView.findViewById(R.id.thirdImage);
            fourthImage = (ImageView) itemView.findViewById(R.id.forthImage);

            bannerImage = (ImageView) itemView.findViewById(R.id.bannerimage);

            // Holds the native ad view added in bindImages, and keeps that child across rebinds of
            // this holder.
            nativeAdLayout = (LinearLayout) itemView.findViewById(R.id.native_wallpaper_linerayout);

        }
    }

}
