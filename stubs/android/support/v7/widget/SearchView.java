// Stand-in for android.support.v7.widget.SearchView (appcompat-v7, not served): the platform
// SearchView (setSearchableInfo and the rest), built by the menu inflater from actionViewClass.
package android.support.v7.widget;

import android.content.Context;

/**
 * The appcompat SearchView is a LinearLayoutCompat, but this stub subclasses the platform
 * SearchView.
 */
public class SearchView extends android.widget.SearchView {

    public SearchView(Context context) {
        super(context);
    }
}
