// Stand-in for android.support.v7.widget.RecyclerView (recyclerview-v7, not served). It creates and
// binds a view holder for every item of its adapter and hands them to its layout manager, which lays
// them out in a scrolling row or column (so inside a ScrollView it measures to its full content);
// notify calls rebind or insert, item decorations give each item its offsets, and touches go to the
// item-touch listeners first.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends FrameLayout {

    private static final int NO_POSITION = -1;

    private Adapter adapter;
    private LayoutManager layout;
    private ItemAnimator itemAnimator = new DefaultItemAnimator();
    private final List<ViewHolder> holders = new ArrayList<>();
    private final List<ItemDecoration> decorations = new ArrayList<>();
    private final List<OnItemTouchListener> touchListeners = new ArrayList<>();
    private OnItemTouchListener activeTouchListener;
    private final State state = new State();

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayoutManager(LayoutManager layout) {
        this.layout = layout;
        if (layout != null) {
            layout.recyclerView = this;
        }
        dataSetChanged();
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.observers.remove(this);
        }
        this.adapter = adapter;
        holders.clear();
        if (adapter != null) {
            adapter.observers.add(this);
        }
        dataSetChanged();
    }

    public void setItemAnimator(ItemAnimator animator) {
        itemAnimator = animator;
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        layoutItems();
    }

    public void removeItemDecoration(ItemDecoration decoration) {
        decorations.remove(decoration);
        layoutItems();
    }

    public void addOnItemTouchListener(OnItemTouchListener listener) {
        touchListeners.add(listener);
    }

    public View findChildViewUnder(float x, float y) {
        for (int i = holders.size() - 1; i >= 0; i--) {
            View child = holders.get(i).itemView;
            float left = 0, top = 0;
            View v = child;
            while (v != this) {
                left += v.getLeft() + v.getTranslationX();
                top += v.getTop() + v.getTranslationY();
                ViewParent parent = v.getParent();
                if (!(parent instanceof View)) {
                    break;
                }
                v = (View) parent;
                left -= v.getScrollX();
                top -= v.getScrollY();
            }
            if (v == this && x >= left && x <= left + child.getWidth() && y >= top && y <= top + child.getHeight()) {
                return child;
            }
        }
        return null;
    }

    /**
     * A view with no holder here gives NO_POSITION, whereas the real RecyclerView throws
     * IllegalArgumentException for a view whose parent is some other group; item views here sit
     * inside the layout manager's container, not directly in this view.
     */
    public int getChildAdapterPosition(View child) {
        for (ViewHolder holder : holders) {
            if (holder.itemView == child) {
                return holder.position;
            }
        }
        return NO_POSITION;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            activeTouchListener = null;
        }
        for (OnItemTouchListener listener : touchListeners) {
            if (listener.onInterceptTouchEvent(this, e) && action != MotionEvent.ACTION_CANCEL) {
                activeTouchListener = listener;
                return true;
            }
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (activeTouchListener != null) {
            activeTouchListener.onTouchEvent(this, e);
            int action = e.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                activeTouchListener = null;
            }
            return true;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        for (OnItemTouchListener listener : touchListeners) {
            listener.onRequestDisallowInterceptTouchEvent(disallowIntercept);
        }
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    /** Rebinds every item, creating holders for new positions or changed view types. */
    void dataSetChanged() {
        // Every item of the adapter gets a holder and a bind on each change, where the real
        // RecyclerView binds only the views it shows and reuses recycled holders for the rest.
        int count = adapter == null || layout == null ? 0 : adapter.getItemCount();
        for (int i = 0; i < count; i++) {
            int type = adapter.getItemViewType(i);
            if (i < holders.size() && holders.get(i).itemViewType == type) {
                bind(holders.get(i), i);
            } else if (i < holders.size()) {
                holders.set(i, createAndBind(i, type));
            } else {
                holders.add(createAndBind(i, type));
            }
        }
        while (holders.size() > count) {
            holders.remove(holders.size() - 1).position = NO_POSITION;
        }
        layoutItems();
    }

    /** Creates and binds holders for the inserted positions only, as the real one does. */
    void itemRangeInserted(int positionStart, int itemCount) {
        if (adapter == null || layout == null || positionStart < 0 || positionStart > holders.size()
                || holders.size() + itemCount != adapter.getItemCount()) {
            dataSetChanged();
            return;
        }
        for (int i = positionStart; i < positionStart + itemCount; i++) {
            holders.add(i, createAndBind(i, adapter.getItemViewType(i)));
        }
        for (int i = positionStart + itemCount; i < holders.size(); i++) {
            holders.get(i).position = i;
        }
        layoutItems();
        // Only the inserted items fade in; the real DefaultItemAnimator also animates the items
        // below them sliding down, which this stub moves at once.
        if (itemAnimator != null) {
            for (int i = positionStart; i < positionStart + itemCount; i++) {
                itemAnimator.animateAdd(holders.get(i));
            }
        }
    }

    @SuppressWarnings("unchecked")
    private ViewHolder createAndBind(int position, int viewType) {
        ViewHolder holder = adapter.onCreateViewHolder(this, viewType);
        holder.itemViewType = viewType;
        bind(holder, position);
        return holder;
    }

    @SuppressWarnings("unchecked")
    private void bind(ViewHolder holder, int position) {
        holder.position = position;
        adapter.onBindViewHolder(holder, position);
    }

    private void layoutItems() {
        if (layout != null) {
            layout.layoutItems(this, holders);
        }
    }

    /** The sum of the decorations' offsets for one item view. */
    Rect itemOffsets(View itemView) {
        Rect total = new Rect();
        Rect offsets = new Rect();
        for (ItemDecoration decoration : decorations) {
            offsets.setEmpty();
            decoration.getItemOffsets(offsets, itemView, this, state);
            total.left += offsets.left;
            total.top += offsets.top;
            total.right += offsets.right;
            total.bottom += offsets.bottom;
        }
        return total;
    }

    public abstract static class Adapter<VH extends ViewHolder> {

        final List<RecyclerView> observers = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            for (RecyclerView view : new ArrayList<>(observers)) {
                view.dataSetChanged();
            }
        }

        public final void notifyItemRangeInserted(int positionStart, int itemCount) {
            for (RecyclerView view : new ArrayList<>(observers)) {
                view.itemRangeInserted(positionStart, itemCount);
            }
        }
    }

    public abstract static class ViewHolder {

        public final View itemView;
        int position = NO_POSITION;
        int itemViewType;
        ViewGroup.LayoutParams decoratedParams;
        Rect decoratedOffsets;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class LayoutManager {

        RecyclerView recyclerView;

        /** Puts the holders' item views into the RecyclerView, in adapter order. */
        abstract void layoutItems(RecyclerView parent, List<ViewHolder> holders);
    }

    public abstract static class ItemDecoration {

        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }
    }

    public abstract static class ItemAnimator {

        abstract void animateAdd(ViewHolder holder);
    }

    public interface OnItemTouchListener {

        boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e);

        void onTouchEvent(RecyclerView rv, MotionEvent e);

        void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept);
    }

    /**
     * State holds nothing in this stub, unlike the real State, which reports the item count and
     * the layout step to decorations and layout managers.
     */
    public static class State {
    }
}
