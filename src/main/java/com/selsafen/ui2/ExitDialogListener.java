/*
 * When clicked, it cleans up the main screen, restores the audio state, finishes the activity and
 * then ends its own process.
 */
package com.selsafen.ui2;

import android.content.DialogInterface;
import android.os.Process;

import com.selsafen.audio.AudioModeHelper;

final class ExitDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    ExitDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MainActivity.cleanUp();
        AudioModeHelper.restoreAudioState();
        this.activity.finish();
        // Comes last, since nothing after killProcess runs.
        Process.killProcess(Process.myPid());
    }
}
