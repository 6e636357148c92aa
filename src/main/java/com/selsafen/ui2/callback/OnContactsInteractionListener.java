/*
 * ContactsFragment casts its activity to this type in onAttach and calls onCall when a row is
 * tapped.
 */
package com.selsafen.ui2.callback;

/**
 * Implemented by the activity that hosts the contacts and call history tabs: calls a number.
 */
public interface OnContactsInteractionListener {
	void onCall(String number);
}
