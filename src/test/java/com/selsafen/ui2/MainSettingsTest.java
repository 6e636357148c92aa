/*
 * Checks that the summaries on the settings screen follow their preference values. A value may be
 * set directly, through the change listener, or by writing shared preferences, and the summary
 * must update in each case. The fragment is looked up in android.R.id.content of a fully set up
 * SettingsPreferenceActivity.
 */
package com.selsafen.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.preference.CheckBoxPreference;
import android.preference.ListPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainSettingsTest {
    @Test
    public void summariesFollowValues() {
        SettingsPreferenceActivity screen = Robolectric.buildActivity(SettingsPreferenceActivity.class).setup().get();
        SettingsFragment settings = (SettingsFragment) screen.getFragmentManager().findFragmentById(android.R.id.content);
        ListPreference list = (ListPreference) settings.findPreference(SettingsPreferenceActivity.optimizationKey);
        assertEquals("Balanced", list.getSummary());
        // setValue alone updates the summary. Calling the change listener directly with "1"
        // changes it as well.
        list.setValue("3");
        assertEquals("High quality", list.getSummary());
        list.getOnPreferenceChangeListener().onPreferenceChange(list, "1");
        assertEquals("Low data", list.getSummary());
        CheckBoxPreference echo = (CheckBoxPreference) settings.findPreference(SettingsPreferenceActivity.echoKey);
        assertEquals("Enabled", echo.getSummary());
        // Writing false straight to shared preferences must update both the summary and the
        // checkbox, so the fragment follows stored changes, not only clicks.
        settings.getPreferenceScreen().getSharedPreferences().edit().putBoolean(SettingsPreferenceActivity.echoKey, false).commit();
        assertEquals("Select AcousticEchoCanceler", echo.getSummary());
        assertFalse(echo.isChecked());
    }
}
