// Stand-in for the design library's TabLayout: a row of tabs titled from a ViewPager's adapter;
// tapping a tab selects it and calls the OnTabSelectedListener with the Tab, which knows its
// position. It does not move the pager itself: the listener does.
package android.support.design.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TabLayout extends LinearLayout {
    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);
    }

    public static class Tab {
        private final int position;

        Tab(int position) {
            this.position = position;
        }

        public int getPosition() {
            return position;
        }
    }

    private static final int[] SELECTED = {android.R.attr.state_selected};
    private OnTabSelectedListener listener;

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike the library, no page-change listener is put on the pager, so a page shown through
     * setCurrentItem elsewhere leaves the tab selection as it was.
     */
    public void setupWithViewPager(ViewPager pager) {
        removeAllViews();
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < pager.getCount(); i++) {
            final Tab tab = new Tab(i);
            TextView view = new TextView(getContext());
            view.setText(pager.getAdapter().getPageTitle(i));
            view.setGravity(Gravity.CENTER);
            view.setPadding(0, padding, 0, padding);
            view.setTextColor(new ColorStateList(new int[][] {SELECTED, {}}, new int[] {0xFFFFFFFF, 0xB3FFFFFF}));
            StateListDrawable background = new StateListDrawable();
            background.addState(SELECTED, new ColorDrawable(0x40000000));
            view.setBackground(background);
            view.setOnClickListener(v -> select(tab));
            addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        getChildAt(pager.getCurrentItem()).setSelected(true);
    }

    private void select(Tab tab) {
        // Tapping the tab that is already selected does nothing here, whereas the design library's
        // TabLayout reports it through onTabReselected.
        if (getChildAt(tab.getPosition()).isSelected()) return;
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setSelected(i == tab.getPosition());
        if (listener != null) listener.onTabSelected(tab);
    }
}
