/*
 * Dismisses the shared progress dialog when no token was obtained.
 */
package com.selsafen.account;

import com.selsafen.ui2.StartActivity;

final class DismissProgressNoToken implements Runnable {
	public final void run() {
		StartActivity.progressDialog.dismiss();
	}
}
