// Stand-in for android.support.v7.widget.DefaultItemAnimator (recyclerview-v7, not served): fades in
// the items a RecyclerView inserts, over 120 ms as the real one does.
package android.support.v7.widget;

public class DefaultItemAnimator extends RecyclerView.ItemAnimator {

    @Override
    void animateAdd(RecyclerView.ViewHolder holder) {
        holder.itemView.setAlpha(0f);
        holder.itemView.animate().alpha(1f).setDuration(120);
    }
}
