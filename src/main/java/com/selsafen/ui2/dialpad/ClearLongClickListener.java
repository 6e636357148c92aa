/*
 * Long-press handler for the dialpad's delete key. It hands the work to
 * DialpadFragment.clearNumber.
 */
package com.selsafen.ui2.dialpad;

import android.view.View;

final class ClearLongClickListener implements View.OnLongClickListener {
    final DialpadFragment dialpad;

    ClearLongClickListener(final DialpadFragment dialpad) {
        this.dialpad = dialpad;
    }

    // A long press on delete empties the whole field.
    @Override
    public final boolean onLongClick(final View v) {
        this.dialpad.clearNumber();
        // Returning true consumes the press, so no ordinary click follows it.
        return true;
    }
}
