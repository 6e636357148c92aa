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
    /**
     * Brings checked states and summaries in line with the stored values. findPreference needs the
     * fragment attached, so nothing happens otherwise.
     */
    private void updateSummaries(SharedPreferences sharedPreferences) {
        if (isAdded()) {
            ListPreference less_data = (ListPreference) findPreference(SettingsPreferenceActivity.optimizationKey);
            // Values are 1-based indexes into the entries: "2" selects entries[1]. An unset value
            // defaults to "2". A non-numeric or out-of-range value throws.
            if (less_data.getValue() == null) {
                less_data.setValue("2");
                less_data.setSummary(less_data.getEntries()[1]);
            } else {
                less_data.setSummary(less_data.getEntries()[Integer.parseInt(less_data.getValue()) - 1]);
            }
            // The local names do not match the keys: these are the echo, noise and gaint
            // preferences. Each one reads as enabled when its key is missing.
            CheckBoxPreference speaker_phone = (CheckBoxPreference) findPreference(SettingsPreferenceActivity.echoKey);
            CheckBoxPreference back_camera = (CheckBoxPreference) findPreference(SettingsPreferenceActivity.noiseKey);
            CheckBoxPreference front_camera = (CheckBoxPreference) findPreference(SettingsPreferenceActivity.gaintKey);
            if (sharedPreferences.getBoolean(SettingsPreferenceActivity.echoKey, true)) {
                speaker_phone.setChecked(true);
                speaker_phone.setSummary("Enabled");
            } else {
                speaker_phone.setChecked(false);
                speaker_phone.setSummary("Select AcousticEchoCanceler");
            }
            if (sharedPreferences.getBoolean(SettingsPreferenceActivity.noiseKey, true)) {
                back_camera.setChecked(true);
                back_camera.setSummary("Enabled");
            } else {
                back_camera.setChecked(false);
                back_camera.setSummary("Select Noise Suppressor");
            }
            if (sharedPreferences.getBoolean(SettingsPreferenceActivity.gaintKey, true)) {
                front_camera.setChecked(true);
                front_camera.setSummary("Enabled");
                return;
            }
            front_camera.setChecked(false);
            front_camera.setSummary("Select AutomaticGainControl");
            return;
        }
        if (AppConfig.debugEnabled) {
            Log.e("", "not added");
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.setting_preference);
        ((ListPreference) findPreference(SettingsPreferenceActivity.optimizationKey)).setOnPreferenceChangeListener(new ListSummaryChangeListener(this));
        // Run once here because the change listener is only registered in onResume.
        updateSummaries(getPreferenceScreen().getSharedPreferences());
    }

    @Override
    public final void onPause() {
        // Pairs with the registration in onResume, so summaries update only while the fragment is
        // resumed.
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
        updateSummaries(sharedPreferences);
    }
}
