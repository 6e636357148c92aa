/*
 * Turns the speaker volume seek bar position into a gain factor in AppConfig while it moves, and
 * saves the position once the user lets go.
 */
package com.selsafen.ui2;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.SeekBar;

import com.selsafen.ui2.generic.AppConfig;

final class SpkVolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
    final CallLandingActivity activity;
    SharedPreferences.Editor editor;

    SpkVolumeSeekListener(CallLandingActivity activity) {
        this.activity = activity;
        this.editor = PreferenceManager.getDefaultSharedPreferences(this.activity).edit();
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // For example, progress 250 gives 1.25 and 1000 gives 2.0. This is called for every
        // change, including ones the user did not make.
        AppConfig.spkVolume = progress / 1000.0d + 1.0d;
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        AppConfig.spkVolume = seekBar.getProgress() / 1000.0d + 1.0d;
        // Stores the seek bar position as text, so the key holds the position rather than the
        // factor.
        this.editor.putString(AppConfig.spkVolumeKey, String.valueOf(seekBar.getProgress()));
        this.editor.commit();
        this.editor.apply();
        if (AppConfig.debugLogging) {
            Log.e("spk volume progress", "===> " + String.valueOf((double) seekBar.getProgress()));
        }
    }
}
