// Stand-in for android.support.v7.widget.LinearLayoutManager (recyclerview-v7, not served): lays the
// RecyclerView's items out in one scrolling column (VERTICAL) or row (HORIZONTAL), each item with the
// margins of its layout params plus the item decorations' offsets.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.List;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private int orientation = VERTICAL;
    private FrameLayout scroller;
    private LinearLayout container;

    public LinearLayoutManager(Context context) {
    }

    /**
     * Unlike the real LinearLayoutManager, which throws IllegalArgumentException for anything but
     * HORIZONTAL or VERTICAL, this stub takes any int and lays out every value other than VERTICAL
     * as a row.
     */
    public void setOrientation(int orientation) {
        if (this.orientation != orientation) {
            this.orientation = orientation;
            scroller = null;
            if (recyclerView != null) {
                recyclerView.dataSetChanged();
            }
        }
    }

    @Override
    void layoutItems(RecyclerView parent, List<RecyclerView.ViewHolder> holders) {
        boolean vertical = orientation == VERTICAL;
        if (scroller == null || scroller.getParent() != parent) {
            Context context = parent.getContext();
            container = new LinearLayout(context);
            container.setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
            scroller = vertical ? new ScrollView(context) : new HorizontalScrollView(context);
            scroller.setVerticalScrollBarEnabled(false);
            scroller.setHorizontalScrollBarEnabled(false);
            scroller.addView(container, new FrameLayout.LayoutParams(
                    vertical ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                    vertical ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT));
            parent.removeAllViews();
            parent.addView(scroller, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        container.removeAllViews();
        // Every bound item is added to the container on each pass, unlike the real class, which
        // lays out and recycles only the views that fit on screen.
        for (RecyclerView.ViewHolder holder : holders) {
            // The item keeps its own layout params (an adapter may change them); the offsets applied
            // on the last pass are taken off before the current ones are added.
            ViewGroup.LayoutParams current = holder.itemView.getLayoutParams();
            LinearLayout.LayoutParams params = current instanceof LinearLayout.LayoutParams
                    ? (LinearLayout.LayoutParams) current
                    : current instanceof ViewGroup.MarginLayoutParams
                    ? new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) current)
                    : current != null ? new LinearLayout.LayoutParams(current)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            Rect old = params == holder.decoratedParams ? holder.decoratedOffsets : new Rect();
            Rect offsets = parent.itemOffsets(holder.itemView);
            params.setMargins(params.leftMargin - old.left + offsets.left, params.topMargin - old.top + offsets.top,
                    params.rightMargin - old.right + offsets.right, params.bottomMargin - old.bottom + offsets.bottom);
            holder.decoratedParams = params;
            holder.decoratedOffsets = offsets;
            if (holder.itemView.getParent() != null) {
                ((ViewGroup) holder.itemView.getParent()).removeView(holder.itemView);
            }
            container.addView(holder.itemView, params);
        }
    }
}
