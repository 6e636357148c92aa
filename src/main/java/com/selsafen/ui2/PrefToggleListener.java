/*
 * Saves the checkbox state under the auto login key in the default shared preferences each time it
 * changes.
 */
package com.selsafen.ui2;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;

import com.selsafen.ui2.generic.AppConfig;

final class PrefToggleListener implements CompoundButton.OnCheckedChangeListener {
    final StartActivity activity;

    PrefToggleListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.activity).edit();
        // Both branches store a value equal to isChecked, so checking stores true and unchecking
        // stores false. A new editor is taken on each change.
        if (isChecked) {
            editor.putBoolean(AppConfig.autoLoginKey, true);
            editor.commit();
            editor.apply();
            return;
        }
        editor.putBoolean(AppConfig.autoLoginKey, false);
        editor.commit();
        editor.apply();
    }
}
