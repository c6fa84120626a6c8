package com.bratarel.latahitsongs.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bratarel.latahitsongs.R;
import com.bratarel.latahitsongs.allactivities.GeneralBrowserActivity;
import com.bratarel.latahitsongs.config.AppConstants;
import com.bratarel.latahitsongs.datamodel.BannerItem;
import com.bratarel.latahitsongs.utilities.AppUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

/**
 * The pages of the home banner: one image for each banner. A tap opens the banner's category, or
 * else its link: an http link in the browser, any other link as an app's store page.
 */
public class BannerAdapter extends PagerAdapter {

    private Context context;
    private Activity activity;
    private ArrayList<BannerItem> banners;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    private String baseUrl;

    public BannerAdapter(Context context, Activity activity, ArrayList<BannerItem> banners) {
        this.context = context;
        this.activity = activity;
        this.banners = banners;
        inflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
        // Images are cached in memory and on disk and decoded as RGB_565, which takes two bytes
        // per pixel and drops transparency. EXACTLY scales each image to the page's size.
        displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true).build();
        // Image addresses are joined with no separator added: main_url, then the banner image
        // path, then the banner's image name.
        baseUrl = context.getApplicationContext().getResources().getString(R.string.main_url);
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so a view matches only the
        // object that is that same view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        final BannerItem banner = banners.get(position);
        // Inflated without attaching, because attachToRoot would return the container rather than
        // the ImageView; the view is added to the container below.
        ImageView imageView = (ImageView) inflater.inflate(R.layout.banner_item, container, false);
        imageLoader.displayImage(baseUrl + AppConstants.appBannerImagesPath + banner.getImage(), imageView, displayOptions);

        // The listener keeps this position's banner, so a tap opens the banner the page was built
        // for.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBanner(banner);
            }
        });

        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the ImageView that instantiateItem returned.
        container.removeView((View) object);
    }

    private void openBanner(BannerItem banner) {

        if (banner.getCategory() != null) {
            // The category's screen, as a category cell opens it; a type with no screen opens nothing.
            Intent intent = CategoryAdapter.categoryIntent(context, banner.getCategory());
            if (intent.getComponent() != null) {
                activity.startActivity(intent);
            }
        } else {
            openLink(banner.getLink(), activity);
        }
    }

    /**
     * Opens an app's link: an http link in the browser, any other non-empty link as the store
     * page of that package.
     */
    static void openLink(String link, Activity activity) {

        // A missing or empty link makes the tap do nothing.
        if (link == null || link.isEmpty()) {
            return;
        }
        // This prefix test also matches https links.
        if (link.startsWith("http")) {
            Intent intent = new Intent(activity, GeneralBrowserActivity.class);
            intent.putExtra("link", link);
            activity.startActivity(intent);
        } else {
            AppUtils.openPlayStore(link, activity);
        }
    }
}
