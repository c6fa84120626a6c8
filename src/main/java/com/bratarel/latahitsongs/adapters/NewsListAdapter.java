/*
 * Fills fixed-size news cards in a RecyclerView from a list of News, each card showing a title and
 * an image fetched from the server. The size passed to the constructor is applied to every card
 * when it is created, so one adapter gives uniform cards. Binding then only sets the text and
 * starts the image load.
 */
package com.bratarel.latahitsongs.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratarel.latahitsongs.R;
import com.bratarel.latahitsongs.config.AppConstants;
import com.bratarel.latahitsongs.datamodel.News;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

/**
 * Cards of the related news list: each card has the given width and height and shows the news
 * image and title. Taps are handled by the RecyclerView's item click listener.
 */
public class NewsListAdapter extends RecyclerView.Adapter<NewsListAdapter.NewsViewHolder> {

    private ArrayList<News> newsList;
    private Context context;
    private int height;
    private int width;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;

    /**
     * width and height are pixel sizes or layout constants; PanelAdapter passes MATCH_PARENT as
     * the width for full-width cards.
     */
    public NewsListAdapter(ArrayList<News> newsList, Context context, int height, int width) {
        this.newsList = newsList;
        this.context = context;
        this.height = height;
        this.width = width;
        this.inflater = LayoutInflater.from(context);
        this.imageLoader = ImageLoader.getInstance();
        this.displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true).build();
    }

    @Override
    public int getItemCount() {
        return newsList.size();
    }

    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View card = inflater.inflate(R.layout.news_list_item, viewGroup, false);
        // Replaces the layout's own size with the given one. The params exist because inflate was
        // given the parent, even though the card is not attached.
        ViewGroup.LayoutParams params = card.getLayoutParams();
        params.width = width;
        params.height = height;
        card.setLayoutParams(params);
        return new NewsViewHolder(card);
    }

    @Override
    public void onBindViewHolder(NewsViewHolder holder, int position) {
        News news = newsList.get(position);
        holder.titleText.setText(news.getTitle());
        // Setting a transparent image first stops a recycled card from showing the previous news
        // image while the new one loads.
        holder.newsImage.setImageResource(R.mipmap.transparent);
        // The URL is the server base, the news image folder and the item's image name, joined with
        // no separator added.
        imageLoader.displayImage(context.getResources().getString(R.string.main_url) + AppConstants.newsImagesPath + news.getImage(),
                holder.newsImage, displayOptions);
    }

    public static class NewsViewHolder extends RecyclerView.ViewHolder {
        public ImageView newsImage;
        public TextView titleText;

        public NewsViewHolder(View itemView) {
            super(itemView);
            newsImage = (ImageView) itemView.findViewById(R.id.news_item_image);
            titleText = (TextView) itemView.findViewById(R.id.news_item_title);
        }
    }
}
