/*
 * A single method, refresh, for a page to rebuild its views from current data.
 */
package com.selsafen.ui2.callback;

/**
 * A pager page that is rebuilt when its data changes.
 */
public interface Refreshable {
	void refresh();
}
