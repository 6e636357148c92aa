/*
 * Handles taps in the navigation drawer. The drawer closes first, then the main activity either
 * signs out or starts one of four screens.
 */
package com.selsafen.ui2;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.MenuItem;

import com.dialer.callcom.app.R;
import com.selsafen.Payment.RechargeAccount;
import com.selsafen.ui2.generic.AppConfig;

final class NavigationItemListener implements NavigationView.OnNavigationItemSelectedListener {
    final MainActivity activity;

    NavigationItemListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onNavigationItemSelected(MenuItem menuItem) {
        MainActivity.drawerLayout.closeDrawers();
        MainActivity mainActivity = this.activity;
        Intent intent;
        switch (menuItem.getItemId()) {
            case R.id.nav_signout:
                // Sign-out is skipped while isActiveCall() returns 1, so the tap then only closes
                // the drawer.
                if (AppConfig.sipService.isActiveCall() != 1) {
                    mainActivity.logout();
                }
                return true;
            case R.id.nav_about:
                // Each screen opens as a new activity on top of the main one, which is not
                // finished here.
                intent = new Intent(mainActivity, AboutActivity.class);
                mainActivity.startActivity(intent);
                return true;
            case R.id.nav_myaccount:
                intent = new Intent(mainActivity, RechargeAccount.class);
                mainActivity.startActivity(intent);
                return true;
            case R.id.nav_color_settings:
                intent = new Intent(mainActivity, ColorChooserActivity.class);
                mainActivity.startActivity(intent);
                return true;
            case R.id.nav_settings:
                intent = new Intent(mainActivity, SettingsPreferenceActivity.class);
                mainActivity.startActivity(intent);
                return true;
            // Every item, known or not, returns true, so the selection counts as handled.
            default:
                return true;
        }
    }
}
