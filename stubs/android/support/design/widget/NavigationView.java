// Stand-in for the design library's NavigationView: a drawer panel with a header view on top and
// a row for each item of a menu resource; tapping a row calls the OnNavigationItemSelectedListener
// with its MenuItem.
package android.support.design.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

public class NavigationView extends LinearLayout {
    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem menuItem);
    }

    private Menu menu;
    private OnNavigationItemSelectedListener listener;

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        setClickable(true);
    }

    public View inflateHeaderView(int layoutRes) {
        View header = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
        addView(header, 0);
        return header;
    }

    public void inflateMenu(int menuRes) {
        PopupMenu popup = new PopupMenu(getContext(), this);
        popup.inflate(menuRes);
        menu = popup.getMenu();
        addRows(menu);
    }

    public Menu getMenu() {
        return menu;
    }

    public void setNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        this.listener = listener;
    }

    private void addRows(Menu items) {
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < items.size(); i++) {
            final MenuItem item = items.getItem(i);
            if (!item.isVisible()) continue;
            TextView row = new TextView(getContext());
            row.setText(item.getTitle());
            row.setCompoundDrawablesRelativeWithIntrinsicBounds(item.getIcon(), null, null, null);
            row.setCompoundDrawablePadding(padding);
            row.setPadding(padding, padding, padding, padding);
            row.setGravity(Gravity.CENTER_VERTICAL);
            addView(row);
            if (item.hasSubMenu()) {
                // a submenu's title is a section heading above its own items
                row.setTextColor(Color.GRAY);
                addRows(item.getSubMenu());
            } else {
                row.setTextColor(Color.DKGRAY);
                // The listener's boolean result is ignored here and no item is ever marked
                // checked, unlike the design library's NavigationView, where a true result for a
                // checkable item checks it.
                row.setOnClickListener(v -> {
                    if (listener != null) listener.onNavigationItemSelected(item);
                });
            }
        }
    }
}
