/*
 * Backs a RecyclerView of PDFs whose first entry is a placeholder, and chooses the layout by
 * position. The header row shows the name passed in. Every other row binds its PdfItem and, when
 * tapped, hands an intent to InterstitialAdHelper instead of starting it directly.
 */
package com.bratarel.latahitsongs.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratarel.latahitsongs.R;
import com.bratarel.latahitsongs.allactivities.DetailPDFActivityTwo;
import com.bratarel.latahitsongs.datamodel.PdfItem;
import com.bratarel.latahitsongs.utilities.InterstitialAdHelper;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.util.ArrayList;

/**
 * Rows of a PDF listing. Row 0 is the blank entry the screen puts first and shows the category
 * name; every later row is a PDF whose tap opens DetailPDFActivityTwo with its file name.
 */
public class PdfListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_PDF = 1;

    private ArrayList<PdfItem> items;
    private Activity activity;
    private StartAppAd startAppAd;
    private String name;
    private LayoutInflater inflater;

    /**
     * context is used only to get the inflater; nothing else is kept from it.
     */
    public PdfListAdapter(ArrayList<PdfItem> items, Context context, Activity activity, StartAppAd startAppAd, String name, int type) {
        this.items = items;
        this.activity = activity;
        this.startAppAd = startAppAd;
        this.name = name;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header, so items.get(0) is not read for display.
        return position == 0 ? TYPE_HEADER : TYPE_PDF;
    }

    @Override
    public int getItemCount() {
        // Includes the placeholder entry, so four entries show a header and three PDFs.
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new HeaderViewHolder(inflater.inflate(R.layout.pdf_list_header, viewGroup, false));
        }
        return new PdfViewHolder(inflater.inflate(R.layout.pdf_list_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Returns early so the header never reaches the item lookup below.
        if (viewHolder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) viewHolder).nameText.setText(name);
            return;
        }
        final PdfItem item = items.get(position);
        PdfViewHolder holder = (PdfViewHolder) viewHolder;
        // A null title falls back to the file name; an empty title is shown as it is.
        holder.titleText.setText(item.getTitle() != null ? item.getTitle() : item.getName());
        // Captures the item, not the position, so the tap opens what this bind showed.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPdf(item);
            }
        });
    }

    /**
     * Every startupMode-th tap tries an interstitial before the PDF opens.
     */
    private void openPdf(PdfItem item) {
        final Intent intent = new Intent(activity, DetailPDFActivityTwo.class);
        // Only the file name goes into the intent, under "sourceName"; the title is not sent.
        intent.putExtra("sourceName", item.getName());

        // Starting the activity is left to the helper and the screen's StartAppAd.
        InterstitialAdHelper.startAfterAd(activity, intent, startAppAd);
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.pdf_header_name);
        }
    }

    public class PdfViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;

        public PdfViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.pdf_item_title);
        }
    }
}
