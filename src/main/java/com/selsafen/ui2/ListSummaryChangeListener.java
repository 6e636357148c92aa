/*
 * Sets a list preference's summary to the label of the newly chosen value.
 */
package com.selsafen.ui2;

import android.preference.ListPreference;
import android.preference.Preference;

final class ListSummaryChangeListener implements Preference.OnPreferenceChangeListener {
    final SettingsFragment fragment;

    ListSummaryChangeListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object value) {
        ListPreference lp = (ListPreference) preference;
        int prefIndex = 0;
        for (int i = 0; i < lp.getEntryValues().length; i++) {
            // If no entry value matches, prefIndex stays 0 and the first label is shown.
            if (lp.getEntryValues()[i].equals(value.toString())) {
                prefIndex = i;
                break;
            }
        }
        preference.setSummary(lp.getEntries()[prefIndex]);
        // Returning true lets the new value be stored.
        return true;
    }
}
