/*
 * Feeds a grid of AppPackage cells, each showing the app's name and an image loaded from the
 * server's app image folder. getView reuses a recycled cell when it gets one and rebinds it fully.
 */
package com.bratarel.latahitsongs.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratarel.latahitsongs.R;
import com.bratarel.latahitsongs.config.AppConstants;
import com.bratarel.latahitsongs.datamodel.AppPackage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

/**
 * Cells of the related apps grid: the app's image and name.
 */
public class RelatedGridAdapter extends BaseAdapter {

    private ArrayList<AppPackage> apps;
    private Context context;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;

    public RelatedGridAdapter(ArrayList<AppPackage> apps, Context context) {
        this.apps = apps;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.imageLoader = ImageLoader.getInstance();
        // Images are cached in memory and on disk, scaled exactly to the view and decoded as
        // RGB_565.
        this.displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true).build();
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id does not stay with an app if the list changes order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused, and the view lookups below run again on each call because no
        // holder is stored.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.related_grid_item, parent, false);
        }
        AppPackage app = apps.get(position);
        TextView nameText = (TextView) convertView.findViewById(R.id.related_item_name);
        ImageView appImage = (ImageView) convertView.findViewById(R.id.related_item_image);
        nameText.setText(app.getName());
        // The default icon replaces any earlier image first, so a reused cell does not show
        // another app's picture while the new one loads.
        appImage.setImageResource(R.mipmap.ic_default_category);
        // The URL is the server base, the app image folder and the app's image name, joined
        // directly.
        imageLoader.displayImage(context.getResources().getString(R.string.main_url) + AppConstants.appImagesPath + app.getImage(),
                appImage, displayOptions);
        return convertView;
    }
}
