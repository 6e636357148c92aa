package com.selsafen.ui2;

import android.support.design.widget.TabLayout;

final class TabSelectedListener implements TabLayout.OnTabSelectedListener {
    final MainActivity activity;

    TabSelectedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        // Passes the tab's position on unchanged; no state is kept here.
        MainActivity.handleTabSelected(tab.getPosition());
    }
}
