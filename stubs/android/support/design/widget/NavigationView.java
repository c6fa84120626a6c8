// Stand-in for android.support.design.widget.NavigationView (design library, not served): a column with
// the header layout of its app:headerLayout attribute and a row for each item of its app:menu
// resource (submenus under their title); a tapped row goes to the item-selected listener.
// The two attributes are declared in res/values/attrs_stubs.xml.
package android.support.design.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class NavigationView extends LinearLayout {

    private final List<View> headers = new ArrayList<>();
    private OnNavigationItemSelectedListener listener;

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setClickable(true);
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
        int headerLayout = resourceAttribute(context, attrs, "headerLayout");
        if (headerLayout != 0) {
            View header = LayoutInflater.from(context).inflate(headerLayout, this, false);
            headers.add(header);
            addView(header);
        }
        int menuRes = resourceAttribute(context, attrs, "menu");
        if (menuRes != 0) {
            PopupMenu holder = new PopupMenu(context, this);
            holder.inflate(menuRes);
            addItems(holder.getMenu());
        }
    }

    public interface OnNavigationItemSelectedListener {

        boolean onNavigationItemSelected(MenuItem item);
    }

    public void setNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        this.listener = listener;
    }

    public View getHeaderView(int index) {
        return index < headers.size() ? headers.get(index) : null;
    }

    private static int resourceAttribute(Context context, AttributeSet attrs, String name) {
        int attr = context.getResources().getIdentifier(name, "attr", context.getPackageName());
        if (attr == 0) {
            return 0;
        }
        TypedArray values = context.obtainStyledAttributes(attrs, new int[] {attr});
        int resource = values.getResourceId(0, 0);
        values.recycle();
        return resource;
    }

    private void addItems(Menu menu) {
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (!item.isVisible()) {
                continue;
            }
            TextView row = new TextView(getContext());
            row.setText(item.getTitle());
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding((int) (16 * density), 0, (int) (16 * density), 0);
            row.setMinHeight((int) ((item.hasSubMenu() ? 40 : 48) * density));
            if (item.hasSubMenu()) {
                row.setTextColor(Color.GRAY);
                row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                addView(row);
                addItems(item.getSubMenu());
                continue;
            }
            row.setTextColor(Color.BLACK);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            row.setCompoundDrawablesRelativeWithIntrinsicBounds(item.getIcon(), null, null, null);
            row.setCompoundDrawablePadding((int) (32 * density));
            row.setOnClickListener(v -> {
                if (listener != null) {
                    // The listener's boolean result is ignored here. In the design library, a true
                    // result marks the tapped item as checked and highlights it; this stub never
                    // shows a checked item.
                    listener.onNavigationItemSelected(item);
                }
            });
            addView(row);
        }
    }
}
