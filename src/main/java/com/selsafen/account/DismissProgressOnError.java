/*
 * Dismisses the shared progress dialog after reportError logs a failure.
 */
package com.selsafen.account;

import com.selsafen.ui2.StartActivity;

final class DismissProgressOnError implements Runnable {
	public final void run() {
		StartActivity.progressDialog.dismiss();
	}
}
