/*
 * Dismisses the shared progress dialog once the fetch thread finishes.
 */
package com.selsafen.account;

import com.selsafen.ui2.StartActivity;

final class DismissProgressAfterFetch implements Runnable {
	public final void run() {
		StartActivity.progressDialog.dismiss();
	}
}
