package com.selsafen.ui2;

import android.support.design.widget.al;
import android.support.design.widget.ap;

final class TabSelectedListener implements al {
    final MainActivity activity;

    TabSelectedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(ap tab) {
        // Passes tab.d on unchanged; no state is kept here.
        MainActivity.handleTabSelected(tab.d);
    }
}
