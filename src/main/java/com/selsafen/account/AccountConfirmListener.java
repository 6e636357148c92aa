/*
 * Starts the profile fetch for the chosen account when the chooser's confirm button is pressed,
 * looking up the name by the index that AccountChoiceListener stored.
 */
package com.selsafen.account;

import android.content.DialogInterface;

final class AccountConfirmListener implements DialogInterface.OnClickListener {
	final String[] accounts;
	
	AccountConfirmListener(String[] accounts) {
		this.accounts = accounts;
	}

	public final void onClick(DialogInterface dialog, int which) {
		if (AccountSync.selectedIndex != -1) {
			AccountSync.startFetch(accounts[AccountSync.selectedIndex]);
		}
	}
}
