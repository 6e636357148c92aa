/*
 * Runs fetchProfileName on the thread that AccountSync.startFetch creates.
 */
package com.selsafen.account;

final class ProfileFetchTask implements Runnable {
	public final void run() {
		AccountSync.fetchProfileName();
	}
}
