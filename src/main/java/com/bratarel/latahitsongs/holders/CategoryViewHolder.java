/*
 * Looks up the three views of a category cell once, so later binds reuse them instead of searching
 * the layout again.
 */
package com.bratarel.latahitsongs.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratarel.latahitsongs.R;

/**
 * The views of one category_item_gv cell, kept in the cell's tag.
 */
public class CategoryViewHolder {

    public TextView titleText;
    public ImageView themeImage;
    public ImageView categoryImage;

    /**
     * A view is null when the cell's layout has no view of that id.
     */
    public CategoryViewHolder(View itemView, int viewType) {
        titleText = (TextView) itemView.findViewById(R.id.category_title);
        themeImage = (ImageView) itemView.findViewById(R.id.category_theme_image);
        categoryImage = (ImageView) itemView.findViewById(R.id.category_image);
    }
}
