/*
 * Shows the about layout and keeps no state of its own, so a recreated screen looks the same.
 */
package com.selsafen.ui2;

import android.app.Activity;
import android.os.Bundle;

import com.dialer.callcom.app.R;

/**
 * About screen from the drawer.
 */
public final class AboutActivity extends Activity {
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }
}
