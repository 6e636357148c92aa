/*
 * Ties a checkbox in CallLandingActivity's settings dialog to the mic booster setting. The
 * constructor finds the volume seek bar in that activity's settingsDialog, so the dialog must
 * exist and have its content before the listener is built. One preferences editor is kept for the
 * listener's life and reused by every click.
 */
package com.selsafen.ui2;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;

import com.dialer.callcom.app.R;
import com.selsafen.ui2.generic.AppConfig;

/**
 * Keeps the mic booster flag in AppConfig, the seek bar's enabled state and the stored
 * preference in step with the checkbox.
 */
final class VolumeCheckListener implements View.OnClickListener {
    final CallLandingActivity activity;
    final CheckBox checkBox;
    SharedPreferences.Editor editor;
    SeekBar volumeSeekBar;

    VolumeCheckListener(CallLandingActivity activity, CheckBox checkBox) {
        this.activity = activity;
        this.checkBox = checkBox;
        // A single editor serves all clicks; each click's put is written by that same click's
        // commit.
        this.editor = PreferenceManager.getDefaultSharedPreferences(this.activity).edit();
        this.volumeSeekBar = (SeekBar) this.activity.settingsDialog.findViewById(R.id.seek_volume);
    }

    @Override
    public final void onClick(View v) {
        // Reads the state after the click has already toggled it.
        if (this.checkBox.isChecked()) {
            AppConfig.micBoosterEnabled = true;
            this.volumeSeekBar.setEnabled(true);
            this.editor.putBoolean(AppConfig.micBoosterKey, true);
        } else {
            AppConfig.micBoosterEnabled = false;
            this.volumeSeekBar.setEnabled(false);
            this.editor.putBoolean(AppConfig.micBoosterKey, false);
        }
        // commit writes synchronously, so the flag is stored before onClick returns on the UI
        // thread.
        this.editor.commit();
    }
}
