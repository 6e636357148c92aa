/*
 * Records the tapped row of the account chooser in AccountSync.selectedIndex, which the confirm
 * button reads later.
 */
package com.selsafen.account;

import android.content.DialogInterface;

final class AccountChoiceListener implements DialogInterface.OnClickListener {
	
	public final void onClick(DialogInterface dialog, int which) {
		AccountSync.selectedIndex = which;
}
}
