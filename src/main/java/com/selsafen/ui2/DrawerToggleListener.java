/*
 * Ties the navigation drawer to the toolbar toggle and refreshes the main activity's options menu
 * each time the drawer finishes opening or closing.
 */
package com.selsafen.ui2;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.dialer.callcom.app.R;

final class DrawerToggleListener extends ActionBarDrawerToggle {
    final MainActivity activity;

    /**
     * activity is kept for the open and close callbacks, while hostActivity only goes to the
     * superclass.
     */
    DrawerToggleListener(MainActivity activity, Activity hostActivity, DrawerLayout drawerLayout, Toolbar toolbar) {
        // The two string resources are the accessibility descriptions for the open and closed
        // states of the toggle.
        super(hostActivity, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        this.activity = activity;
    }

    @Override
    public final void onDrawerClosed(View drawerView) {
        // invalidateOptionsMenu makes the system rebuild the menu, so menu items can follow the
        // drawer state.
        this.activity.invalidateOptionsMenu();
    }

    @Override
    public final void onDrawerOpened(View drawerView) {
        this.activity.invalidateOptionsMenu();
    }
}
