/*
 * Holds one contact row's name, detail and icon views, so a reused row does not need to search its
 * layout again.
 */
package com.selsafen.ui2.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one contacts row, kept in the row's tag by ContactsAdapter.
 */
final class ContactViewHolder {
	TextView nameView;
	TextView detailView;
	ImageView iconView;
}
