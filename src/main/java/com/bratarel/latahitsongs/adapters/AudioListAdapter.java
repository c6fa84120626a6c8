/*
 * Binds a song list that starts with two non-song entries to a RecyclerView, and picks one of
 * three row layouts by position alone. Layouts are inflated in onCreateViewHolder and filled in
 * onBindViewHolder. The header row takes its text and picture from the name and image passed to
 * the constructor, not from the list. A tap on a song row goes through openSong, which rebuilds
 * the list without the first two entries, shifts the position by two and hands the intent to
 * InterstitialAdHelper with the shared StartAppAd.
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bratarel.latahitsongs.R;
import com.bratarel.latahitsongs.allactivities.AudioDetailActivity;
import com.bratarel.latahitsongs.config.AppConstants;
import com.bratarel.latahitsongs.datamodel.Song;
import com.bratarel.latahitsongs.utilities.InterstitialAdHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.util.ArrayList;

/**
 * Rows of an audio listing. Rows 0 and 1 are the blank entries the screen puts first: row 0 shows
 * the category's image and name, row 1 is a spacer. Every later row is a song; a tap opens
 * AudioDetailActivity, which plays the tapped song.
 */
public class AudioListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row kinds depend on the position, not on the Song stored there, so the first two list
     * entries are not read for display.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_SPACER = 1;
    private static final int TYPE_SONG = 2;

    /**
     * Holds the two blank leading entries followed by the songs. Its size is the row count, and
     * openSong slices it from index 2.
     */
    private ArrayList<Song> songs;
    private Context context;
    private Activity activity;
    private StartAppAd startAppAd;
    private String name;
    private String image;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;

    public AudioListAdapter(ArrayList<Song> songs, Context context, Activity activity, StartAppAd startAppAd, String name, String image) {
        this.songs = songs;
        this.context = context;
        this.activity = activity;
        this.startAppAd = startAppAd;
        this.name = name;
        this.image = image;
        this.inflater = LayoutInflater.from(context);
        this.imageLoader = ImageLoader.getInstance();
        // Shared by every header bind. Images are kept in memory and disk caches, scaled exactly
        // to the view and decoded as RGB_565, which uses two bytes a pixel and no alpha, to save
        // memory.
        this.displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true).build();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) return TYPE_HEADER;
        if (position == 1) return TYPE_SPACER;
        return TYPE_SONG;
    }

    @Override
    public int getItemCount() {
        // Counts the two leading entries too, so a list of three entries shows a header, a spacer
        // and one song.
        return songs.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new HeaderViewHolder(inflater.inflate(R.layout.audio_list_header, viewGroup, false));
        } else if (viewType == TYPE_SPACER) {
            return new SpacerViewHolder(inflater.inflate(R.layout.audio_list_spacer, viewGroup, false));
        }
        return new SongViewHolder(inflater.inflate(R.layout.audio_list_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // Spacer holders match neither branch and get no binding.
        if (viewHolder instanceof HeaderViewHolder) {
            HeaderViewHolder holder = (HeaderViewHolder) viewHolder;
            holder.nameText.setText(name);
            // A null or empty image shows the default category icon and loads nothing.
            if (image != null && image.length() > 0) {
                // A value starting with "http" is used as a full URL. Any other value is a file
                // name joined to the server base and the category image folder.
                String imagePath = image.startsWith("http") ? image
                        : context.getResources().getString(R.string.main_url) + AppConstants.categoryImagesPath + image;
                // Any path containing ".gif" goes to Glide as an animated GIF, with the default
                // icon as placeholder. Other images go through the Universal Image Loader options
                // above.
                if (imagePath.contains(".gif")) {
                    Glide.with(context).load(imagePath).asGif().placeholder(R.mipmap.ic_default_category).crossFade().into(holder.categoryImage);
                } else {
                    imageLoader.displayImage(imagePath, holder.categoryImage, displayOptions);
                }
            } else {
                holder.categoryImage.setImageResource(R.mipmap.ic_default_category);
            }
        } else if (viewHolder instanceof SongViewHolder) {
            SongViewHolder holder = (SongViewHolder) viewHolder;
            // position indexes the full list, blank entries included, so row 2 shows songs.get(2).
            holder.titleText.setText(songs.get(position).getTitle());
            // The listener is set again on every bind because holders are recycled across
            // positions.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openSong(position);
                }
            });
        }
    }

    /**
     * Hands the songs without the two blank rows to AudioDetailActivity ("tag" 1: play the song at
     * "position"); every startupMode-th tap tries an interstitial first.
     */
    private void openSong(int position) {
        final Intent intent = new Intent(activity, AudioDetailActivity.class);
        // Copies entries 2 to the end into a new list for the extra. With eight entries and a tap
        // on row 5, six songs are sent.
        intent.putParcelableArrayListExtra("songsList", new ArrayList<Song>(songs.subList(2, songs.size())));
        // Subtracting two makes the index point at the same song in the sliced list, so row 5
        // becomes 3.
        intent.putExtra("position", position - 2);
        intent.putExtra("tag", 1);

        // Starting the activity is left to the helper and the screen's StartAppAd, so there is no
        // startActivity call here.
        InterstitialAdHelper.startAfterAd(activity, intent, startAppAd);
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public ImageView categoryImage;
        public TextView nameText;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            categoryImage = (ImageView) itemView.findViewById(R.id.audio_header_image);
            nameText = (TextView) itemView.findViewById(R.id.audio_header_name);
        }
    }

    /**
     * Spacer row: its layout is inflated and nothing is bound to it.
     */
    public class SpacerViewHolder extends RecyclerView.ViewHolder {
        public SpacerViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class SongViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;

        public SongViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.audio_item_title);
        }
    }
}
