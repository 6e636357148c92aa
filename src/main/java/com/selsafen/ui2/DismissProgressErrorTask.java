/*
 * Posted to the UI thread to close the shared progress dialog when saving the subscriber
 * preferences fails.
 */
package com.selsafen.ui2;

final class DismissProgressErrorTask implements Runnable {
    final SaveSubscriberPrefsTask task;

    DismissProgressErrorTask(SaveSubscriberPrefsTask saveSubscriberPrefsTask) {
        this.task = saveSubscriberPrefsTask;
    }

    @Override
    public final void run() {
        StartActivity.progressDialog.dismiss();
    }
}
