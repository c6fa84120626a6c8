/*
 * Drives the home screen's list of panels. Each entry gets a categories or news layout chosen from
 * its panel type and is bound from its PanelEntry. A category panel that is not static fetches its
 * categories through ApiService the first time it is bound; the reply replaces the panel's rows in
 * place, and finishLoading then rebinds the whole list. loadingPanels is shared between those
 * fetches and the binds, and it decides each panel's progress bar and when the shared
 * swipe-refresh spinner stops. News panels need no fetch, because their cards come from rows
 * already present.
 */
package com.bratarel.latahitsongs.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bratarel.latahitsongs.R;
import com.bratarel.latahitsongs.allactivities.NewsDetailActivity;
import com.bratarel.latahitsongs.allactivities.SearchCategoriesActivity;
import com.bratarel.latahitsongs.api.ApiService;
import com.bratarel.latahitsongs.config.AppConstants;
import com.bratarel.latahitsongs.config.CategoryType;
import com.bratarel.latahitsongs.datamodel.Category;
import com.bratarel.latahitsongs.datamodel.CategoryResponse;
import com.bratarel.latahitsongs.datamodel.News;
import com.bratarel.latahitsongs.datamodel.Panel;
import com.bratarel.latahitsongs.datamodel.PanelEntry;
import com.bratarel.latahitsongs.datamodel.PanelRow;
import com.bratarel.latahitsongs.utilities.AppUtils;
import com.bratarel.latahitsongs.utilities.CustomSwipeRefreshLayout;
import com.bratarel.latahitsongs.utilities.ExpandableHeightGridView;
import com.bratarel.latahitsongs.utilities.RecyclerItemClickListener;
import com.bratarel.latahitsongs.utilities.ServiceLocator;
import com.bratarel.latahitsongs.utilities.SpaceItemDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The panels of the home screen, one item for each. A category panel shows its title, its rows'
 * categories as CategoryAdapter cells (a cell of a package link opens the app's link) and, for its closing row, a "More" button when the panel
 * says more exists; a non-static panel first loads its categories by panel id (PCategories_ID).
 * A news panel (panel type 7) lists its rows' news, which open NewsDetailActivity: as full-width
 * cards one under another when the stored "newspanelone" flag is set, else as a row of small cards.
 */
public class PanelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Panel type value that selects the news layout. Any other type, or a missing panel, gets the
     * categories layout.
     */
    public static final int NEWS_PANEL_TYPE = 7;
    private static final int VIEW_CATEGORIES = 1;
    private static final int VIEW_NEWS = 2;

    private Context context;
    private Activity activity;
    private ArrayList<PanelEntry> items;
    private CustomSwipeRefreshLayout swipeRefresh;
    private LayoutInflater inflater;
    private ApiService apiService;
    /**
     * Read once from stored settings when the adapter is built, so a later change to the flag only
     * affects a new adapter.
     */
    private boolean newsStyleOne;
    /**
     * The panels whose categories are being fetched; while any is, the refresh spinner shows.
     */
    private ArrayList<Panel> loadingPanels = new ArrayList<Panel>();

    public PanelAdapter(Context context, Activity activity, ArrayList<PanelEntry> items, CustomSwipeRefreshLayout swipeRefresh) {
        this.context = context;
        this.activity = activity;
        this.items = items;
        this.swipeRefresh = swipeRefresh;
        inflater = LayoutInflater.from(context);
        // Retrofit service for the category fetches, built from the client that ServiceLocator
        // returns for this context.
        apiService = ServiceLocator.getClient(context).create(ApiService.class);
        newsStyleOne = AppUtils.getBoolean(context, AppConstants.blankText, "newspanelone");
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null panel still gets the categories view type; onBindViewHolder then hides it.
        Panel panel = items.get(position).getPanel();
        if (panel != null && panel.getType() == NEWS_PANEL_TYPE) {
            return VIEW_NEWS;
        }
        return VIEW_CATEGORIES;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == VIEW_NEWS) {
            final NewsPanelHolder holder = new NewsPanelHolder(inflater.inflate(R.layout.news_panel_item, parent, false));
            // Orientation is chosen once per holder, to match the card sizes bindNewsPanel picks
            // from the same flag.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            if (newsStyleOne) {
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            } else {
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                // The spacing decoration is added here, at creation, so recycling a holder does
                // not stack decorations.
                holder.newsList.addItemDecoration(new SpaceItemDecoration((int) context.getResources().getDimension(R.dimen.news_panel_cat_left_space)));
            }
            holder.newsList.setLayoutManager(layoutManager);
            // Turned off so the inner list does not take nested scrolling from the outer panel
            // list.
            holder.newsList.setNestedScrollingEnabled(false);
            holder.newsList.addOnItemTouchListener(new RecyclerItemClickListener(context, holder.newsList, new RecyclerItemClickListener.ItemClickCallback() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent(context, NewsDetailActivity.class);
                    // Reads holder.news at tap time. bindNewsPanel replaces that list on every
                    // bind, so a recycled holder opens the news of the panel it now shows. The
                    // cast requires News to be Serializable.
                    intent.putExtra("news", (Serializable) holder.news.get(position));
                    activity.startActivity(intent);
                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            }));
            return holder;
        }
        return new CategoryPanelHolder(inflater.inflate(R.layout.panel_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        PanelEntry entry = items.get(position);
        Panel panel = entry.getPanel();

        // An entry without a panel has nothing to show.
        if (panel == null) {
            // Visibility is restored on every bind because a holder hidden for one entry may be
            // recycled for another.
            viewHolder.itemView.setVisibility(View.GONE);
            return;
        }
        viewHolder.itemView.setVisibility(View.VISIBLE);

        if (viewHolder instanceof NewsPanelHolder) {
            bindNewsPanel((NewsPanelHolder) viewHolder, entry);
        } else {
            bindCategoryPanel((CategoryPanelHolder) viewHolder, entry);
        }
    }

    private void bindCategoryPanel(CategoryPanelHolder holder, PanelEntry entry) {

        Panel panel = entry.getPanel();

        // Fetches once per panel: loadCategories sets the loaded flag before sending, so binds
        // during the fetch do not start another request.
        if (!entry.isStatic() && !panel.isLoaded()) {
            loadCategories(entry);
        }

        applyColor(holder.container, entry.getPanelColor(), true);
        holder.titleText.setText(entry.getTitle());
        applyColor(holder.titleText, entry.getPanelCatHeadingColor(), false);
        holder.descriptionText.setText(panel.getShortDesc());
        holder.descriptionText.setVisibility(panel.getShortDesc() == null || panel.getShortDesc().isEmpty() ? View.GONE : View.VISIBLE);
        applyColor(holder.descriptionText, entry.getPanelDescColor(), false);
        // Each panel's bar follows its own presence in loadingPanels and is refreshed when
        // finishLoading rebinds.
        holder.progressBar.setVisibility(loadingPanels.contains(panel) ? View.VISIBLE : View.GONE);

        ArrayList<Category> categories = new ArrayList<Category>();
        PanelRow closingRow = null;

        // Rows with neither a closing mark nor a category are skipped. If several rows are
        // closing, the last one becomes the More row.
        for (PanelRow row : panel.getRows()) {
            if (row.isClosing()) {
                closingRow = row;
            } else if (row.getCategory() != null) {
                categories.add(row.getCategory());
            }
        }

        // A new CategoryAdapter is built on every bind from the freshly collected list.
        holder.gridView.setAdapter(new CategoryAdapter(categories, context, activity, null, false));
        holder.gridView.setExpanded(true);
        // A panel with no categories, for example before its fetch returns, hides the grid.
        holder.gridView.setVisibility(categories.isEmpty() ? View.GONE : View.VISIBLE);

        // The closing row becomes the panel's "More" button, which searches for the panel's title.
        if (closingRow != null && entry.getMoreExist()) {
            // For fetched panels this is the entry's title, because loadCategories builds the
            // closing row from it.
            final String keyword = closingRow.getTitle();
            holder.moreButton.setVisibility(View.VISIBLE);
            applyColor(holder.moreButton, entry.getPanelMoreButtonColor(), false);
            GradientDrawable background = new GradientDrawable();
            // 4dp in pixels: a density of 2.0 gives 8 pixels.
            background.setCornerRadius(4 * context.getResources().getDisplayMetrics().density);
            // A missing back or border colour becomes transparent instead of reaching
            // Color.parseColor.
            background.setColor(parseColor(entry.getPanelMoreButtonBackColor(), Color.TRANSPARENT));
            // 1dp border, cut to whole pixels: a density of 1.5 gives 1 and 3.0 gives 3.
            background.setStroke((int) context.getResources().getDisplayMetrics().density,
                    parseColor(entry.getPanelMoreButtonBorderColor(), Color.TRANSPARENT));
            holder.moreButton.setBackground(background);
            // keyword is final, so the listener keeps the value from this bind.
            holder.moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, SearchCategoriesActivity.class);
                    intent.putExtra("searchKeyword", keyword);
                    activity.startActivity(intent);
                }
            });
        } else {
            // Hidden when there is no closing row or the entry says no more exists, so a recycled
            // holder does not keep an old button.
            holder.moreButton.setVisibility(View.GONE);
        }
    }

    /**
     * Uses only the news already on the panel's rows; nothing is fetched and isLoaded is not
     * checked.
     */
    private void bindNewsPanel(NewsPanelHolder holder, PanelEntry entry) {

        applyColor(holder.container, entry.getPanelColor(), true);
        holder.titleText.setText(entry.getTitle());
        applyColor(holder.titleText, entry.getPanelCatHeadingColor(), false);

        // A new list on each bind, so the click listener set at creation sees this panel's news.
        // Rows without news are left out.
        holder.news = new ArrayList<News>();
        for (PanelRow row : entry.getPanel().getRows()) {
            if (row.getNews() != null) {
                holder.news.add(row.getNews());
            }
        }

        int width, height;
        // Full-width vertical cards take only a height from resources; horizontal cards take both
        // width and height.
        if (newsStyleOne) {
            width = ViewGroup.LayoutParams.MATCH_PARENT;
            height = (int) context.getResources().getDimension(R.dimen.news_first_style_height);
        } else {
            width = (int) context.getResources().getDimension(R.dimen.new_second_style_width);
            height = (int) context.getResources().getDimension(R.dimen.new_second_style_height);
        }
        holder.newsList.setAdapter(new NewsListAdapter(holder.news, context, height, width));
    }

    /**
     * Fetches the categories of a non-static panel and puts them in as its rows, together with the
     * rows of its package links, sorted, cut to the panel's maximum and closed by the closing row,
     * as the home screen builds panels. The panel counts as loaded from the request on, so a failed
     * request is tried again only when the panel is marked to load again.
     */
    private void loadCategories(final PanelEntry entry) {

        final Panel panel = entry.getPanel();
        // Set before the request is enqueued, so binds that happen while it is out skip the fetch.
        panel.setLoaded(true);
        // Added before enqueueing, so the bar shows on the bind that started the load and on every
        // bind until the reply.
        loadingPanels.add(panel);
        swipeRefresh.setRefreshing(true);

        // Sends the app's user name and password resources, the panel id as text, the package
        // name, and the registration id and country code stored under the package name.
        apiService.getPanelCategories(context.getResources().getString(R.string.app_uname),
                context.getResources().getString(R.string.app_pass),
                String.valueOf(panel.getId()),
                context.getPackageName(),
                AppUtils.getStoredValue(context, context.getPackageName(), AppConstants.registrationIdKey),
                AppUtils.getStoredValue(context, context.getPackageName(), AppConstants.countryCodeKey)).enqueue(new Callback<CategoryResponse>() {
            @Override
            public void onResponse(Call<CategoryResponse> call, Response<CategoryResponse> response) {

                // A missing body or category list leaves the panel's rows as they were;
                // finishLoading still runs.
                if (response.body() != null && response.body().getCategories() != null) {

                    ArrayList<PanelRow> rows = new ArrayList<PanelRow>();

                    // Each fetched category becomes a row that carries the category's own order
                    // value.
                    for (Category category : response.body().getCategories()) {
                        PanelRow row = new PanelRow();
                        row.setOrder(category.getOrder());
                        row.setCategory(category);
                        rows.add(row);
                    }

                    // Existing rows of type HOME_PANEL are kept and merged in. The old closing row
                    // and the other category rows are dropped.
                    for (PanelRow row : panel.getRows()) {
                        if (!row.isClosing() && row.getCategory() != null && row.getCategory().getType() == CategoryType.HOME_PANEL) {
                            rows.add(row);
                        }
                    }

                    // Sorts ascending by order. Collections.sort is stable, so on equal orders the
                    // fetched rows stay ahead of the kept ones. Fetched orders 3 and 1 plus a kept
                    // 2 give 1, 2, 3.
                    Collections.sort(rows, new Comparator<PanelRow>() {
                        @Override
                        public int compare(PanelRow left, PanelRow right) {
                            return Integer.valueOf(left.getOrder()).compareTo(Integer.valueOf(right.getOrder()));
                        }
                    });

                    // Trims from the end and keeps the lowest orders. Five rows with a maximum of
                    // 3 keep the first three; a maximum of zero or below leaves none.
                    while (rows.size() > entry.getMaxRows()) {
                        rows.remove(rows.size() - 1);
                    }
                    // Added after trimming, so the closing row does not count toward the maximum.
                    rows.add(new PanelRow(true, entry.getTitle()));

                    // The rows are replaced in place, so the Panel held by the entry sees them
                    // without being swapped.
                    panel.getRows().clear();
                    panel.getRows().addAll(rows);
                }
                finishLoading(panel);
            }

            @Override
            public void onFailure(Call<CategoryResponse> call, Throwable t) {
                finishLoading(panel);
            }
        });
    }

    /**
     * Called from both reply paths, so a panel leaves loadingPanels whether the request succeeded
     * or failed.
     */
    private void finishLoading(Panel panel) {
        loadingPanels.remove(panel);
        // The shared spinner stops after the last outstanding fetch. With two panels loading, the
        // first reply leaves it spinning.
        if (loadingPanels.isEmpty()) {
            swipeRefresh.setRefreshing(false);
        }
        // Rebinds every panel, so this panel's bar hides and its grid shows the new rows.
        notifyDataSetChanged();
    }

    /**
     * Same rule as applyColor but returns a value: null or empty gives the fallback, and any other
     * text goes to Color.parseColor.
     */
    private static int parseColor(String color, int fallback) {
        if (color == null || color.isEmpty()) {
            return fallback;
        }
        return Color.parseColor(color);
    }

    /**
     * Sets a colour given by the home data, as a background or as a text colour; a missing colour
     * leaves the layout's own.
     */
    private static void applyColor(View view, String color, boolean background) {
        if (color == null || color.isEmpty()) {
            return;
        }
        // When background is false the view is cast to TextView; the callers pass text views then,
        // including the More button.
        if (background) {
            view.setBackgroundColor(Color.parseColor(color));
        } else {
            ((TextView) view).setTextColor(Color.parseColor(color));
        }
    }

    static class CategoryPanelHolder extends RecyclerView.ViewHolder {

        LinearLayout container;
        TextView titleText;
        TextView descriptionText;
        ProgressBar progressBar;
        ExpandableHeightGridView gridView;
        TextView moreButton;

        CategoryPanelHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(R.id.panel_container);
            titleText = (TextView) itemView.findViewById(R.id.panel_title);
            descriptionText = (TextView) itemView.findViewById(R.id.panel_description);
            progressBar = (ProgressBar) itemView.findViewById(R.id.panel_progress);
            gridView = (ExpandableHeightGridView) itemView.findViewById(R.id.panel_grid);
            moreButton = (TextView) itemView.findViewById(R.id.panel_more);
        }
    }

    static class NewsPanelHolder extends RecyclerView.ViewHolder {

        LinearLayout container;
        TextView titleText;
        RecyclerView newsList;
        /**
         * Starts empty, so a tap before the first bind finds a list rather than null.
         */
        ArrayList<News> news = new ArrayList<News>();

        NewsPanelHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(R.id.news_panel_container);
            titleText = (TextView) itemView.findViewById(R.id.news_panel_title);
            newsList = (RecyclerView) itemView.findViewById(R.id.news_panel_list);
        }
    }
}
