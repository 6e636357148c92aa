/*
 * Binds a long press on the dialpad's 0 key to DialpadFragment.insertAtCursor.
 */
package com.selsafen.ui2.dialpad;

import android.view.View;

final class ZeroLongClickListener implements View.OnLongClickListener {
    final DialpadFragment dialpad;

    ZeroLongClickListener(final DialpadFragment dialpad) {
        this.dialpad = dialpad;
    }

    // A long press on 0 puts "+" at the cursor, for international numbers.
    @Override
    public final boolean onLongClick(final View v) {
        this.dialpad.insertAtCursor("+");
        // Returning true consumes the press, so no ordinary click follows the insert.
        return true;
    }
}
