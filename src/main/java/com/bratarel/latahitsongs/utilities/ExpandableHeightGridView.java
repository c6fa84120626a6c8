package com.bratarel.latahitsongs.utilities;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView that, once expanded, takes the full height of its rows instead of scrolling, so it
 * can sit inside a ScrollView.
 */
public class ExpandableHeightGridView extends GridView {

    /**
     * false by default, so the grid scrolls like a normal GridView until setExpanded(true) is
     * called.
     */
    private boolean expanded = false;

    public ExpandableHeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        // The new mode takes effect on the next measure pass, which this call asks for.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (expanded) {
            // The largest height a measure spec can carry lets every row be measured.
            int fullHeightSpec = MeasureSpec.makeMeasureSpec(MEASURED_SIZE_MASK, MeasureSpec.AT_MOST);
            // With AT_MOST the grid takes only its content's height. Once expanded, it lays out a
            // view for every row and never scrolls itself.
            super.onMeasure(widthMeasureSpec, fullHeightSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
