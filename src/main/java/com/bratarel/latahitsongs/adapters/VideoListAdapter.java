package com.bratarel.latahitsongs.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bratarel.latahitsongs.R;
import com.bratarel.latahitsongs.datamodel.VideoItem;

import java.util.ArrayList;

/**
 * Rows of VideoListingActivity's ListView: one row per video (view type 101) showing its title.
 * The category's title and description are drawn by the list's header view, not by these rows.
 */
public class VideoListAdapter extends BaseAdapter {

    private ArrayList<VideoItem> videos;
    private LayoutInflater inflater;

    public VideoListAdapter(Context context, ArrayList<VideoItem> videos, String description, String title) {
        this.videos = videos;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public Object getItem(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not stay with a video when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // There is a single row layout, so any recycled view fits.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.video_list_item, parent, false);
        }
        TextView titleText = (TextView) convertView.findViewById(R.id.video_item_title);
        // Set on every call because a reused row still holds the previous title.
        titleText.setText(videos.get(position).getTitle());
        return convertView;
    }
}
