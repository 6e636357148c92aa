/*
 * Puts SettingsFragment in as the screen's whole content. The public static strings give the
 * preference keys for the echo, noise and gain settings, so other classes can read the same
 * entries.
 */
package com.selsafen.ui2;

import android.app.Activity;
import android.os.Bundle;

/**
 * Settings screen from the drawer. SettingsFragment shows the preferences stored under these keys.
 */
public final class SettingsPreferenceActivity extends Activity {
    /**
     * These are public and not final, so a reassignment changes the key for every later read.
     */
    public static String optimizationKey = "optimization";
    public static String echoKey = "echo_canceller";
    public static String noiseKey = "noise_suppressor";
    public static String gaintKey = "gain_control";

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // replace, rather than add, swaps out any fragment restored into the content view on
        // re-creation, so only one settings fragment is shown.
        getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
    }
}
