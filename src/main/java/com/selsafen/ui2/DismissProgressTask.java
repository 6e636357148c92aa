/*
 * Posted to the UI thread to close the shared progress dialog once the subscriber preferences are
 * saved.
 */
package com.selsafen.ui2;

final class DismissProgressTask implements Runnable {
    final SaveSubscriberPrefsTask task;

    DismissProgressTask(SaveSubscriberPrefsTask saveSubscriberPrefsTask) {
        this.task = saveSubscriberPrefsTask;
    }

    @Override
    public final void run() {
        StartActivity.progressDialog.dismiss();
    }
}
