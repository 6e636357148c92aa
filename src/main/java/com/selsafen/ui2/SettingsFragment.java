/*
 * Shows the settings screen from an XML resource. It keeps the summaries and check states of the
 * optimization list and three audio checkboxes in step with the stored values. Summaries are set
 * once in onCreate, then again on every shared preference change while the fragment is resumed.
 * The list's own change listener updates its summary as soon as a new value is picked.
 */
package com.selsafen.ui2;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.util.Log;

import com.dialer.callcom.app.R;
import com.selsafen.ui2.generic.AppConfig;

public final class SettingsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
    private void updateSummaries(SharedPreferences sharedPreferences) {
        // findPreference needs the fragment to be attached. When it is not, only a debug log is
        // written.
        if (isAdded()) {
            ListPreference optimization = (ListPreference) findPreference(SettingsPreferenceActivity.optimizationKey);
            // With no stored value, the list is set to "2", which is shown as the second entry.
            if (optimization.getValue() == null) {
                optimization.setValue("2");
                optimization.setSummary(optimization.getEntries()[1]);
            } else {
                // Values are 1-based indexes into the entries, so "3" shows entries[2]. A value
                // that is not a number throws NumberFormatException.
                optimization.setSummary(optimization.getEntries()[Integer.parseInt(optimization.getValue()) - 1]);
            }
            // Each one reads as enabled when its key is missing.
            CheckBoxPreference echoCanceller = (CheckBoxPreference) findPreference(SettingsPreferenceActivity.echoKey);
            CheckBoxPreference noiseSuppressor = (CheckBoxPreference) findPreference(SettingsPreferenceActivity.noiseKey);
            CheckBoxPreference gainControl = (CheckBoxPreference) findPreference(SettingsPreferenceActivity.gaintKey);
            if (sharedPreferences.getBoolean(SettingsPreferenceActivity.echoKey, true)) {
                echoCanceller.setChecked(true);
                echoCanceller.setSummary("Enabled");
            } else {
                echoCanceller.setChecked(false);
                echoCanceller.setSummary("Select AcousticEchoCanceler");
            }
            if (sharedPreferences.getBoolean(SettingsPreferenceActivity.noiseKey, true)) {
                noiseSuppressor.setChecked(true);
                noiseSuppressor.setSummary("Enabled");
            } else {
                noiseSuppressor.setChecked(false);
                noiseSuppressor.setSummary("Select Noise Suppressor");
            }
            if (sharedPreferences.getBoolean(SettingsPreferenceActivity.gaintKey, true)) {
                gainControl.setChecked(true);
                gainControl.setSummary("Enabled");
                // Returning here skips the unchecked branch and the not-attached log below.
                return;
            }
            gainControl.setChecked(false);
            gainControl.setSummary("Select AutomaticGainControl");
            return;
        }
        if (AppConfig.debugLogging) {
            Log.e("", "not added");
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.setting_preference);
        ((ListPreference) findPreference(SettingsPreferenceActivity.optimizationKey)).setOnPreferenceChangeListener(new ListSummaryChangeListener(this));
        // Runs before onResume registers the listener, so the first display is set here.
        updateSummaries(getPreferenceScreen().getSharedPreferences());
    }

    @Override
    public final void onPause() {
        // Unregistered while paused, so updates stop when the screen is not in front.
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }

    @Override
    public final void onResume() {
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        super.onResume();
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Any key change refreshes all four preferences, not only the key that changed.
        updateSummaries(sharedPreferences);
    }
}
