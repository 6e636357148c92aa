/*
 * Handles the dialpad's delete key, editing numberField through the fragment's shared cursorStart,
 * cursorEnd and dialedText fields and writing the result back with the cursor at cursorStart.
 */
package com.selsafen.ui2.dialpad;

import android.util.Log;
import android.view.View;

import com.selsafen.ui2.generic.AppConfig;

final class DeleteClickListener implements View.OnClickListener {
    final DialpadFragment dialpad;

    DeleteClickListener(final DialpadFragment dialpad) {
        this.dialpad = dialpad;
    }

    // Removes the character before the cursor, or the selected range if there is one.
    @Override
    public final void onClick(final View v) {
        this.dialpad.cursorStart = this.dialpad.numberField.getSelectionStart();
        this.dialpad.cursorEnd = this.dialpad.numberField.getSelectionEnd();
        this.dialpad.dialedText = this.dialpad.numberField.getText().toString();
        String newText = this.dialpad.dialedText;
        // Cursor at position 0 with no selection: there is nothing to delete, so the unchanged
        // text is set back.
        if (this.dialpad.cursorStart == 0 && this.dialpad.cursorEnd == 0) {
            if (AppConfig.debugLogging) {
                Log.i("No Phone numbers found", this.dialpad.dialedText);
            }
        } else if (this.dialpad.cursorStart == this.dialpad.cursorEnd && this.dialpad.cursorStart > 0) {
            final String fst = this.dialpad.dialedText.substring(0, this.dialpad.cursorStart);
            final String snd = this.dialpad.dialedText.substring(this.dialpad.cursorStart, this.dialpad.dialedText.getBytes().length);
            newText = fst.substring(0, fst.getBytes().length - 1) + snd;
            this.dialpad.cursorStart--;
        } else if (this.dialpad.cursorStart != this.dialpad.cursorEnd) {
            newText = this.dialpad.dialedText.substring(0, this.dialpad.cursorStart) + this.dialpad.dialedText.substring(this.dialpad.cursorEnd, this.dialpad.dialedText.getBytes().length);
        }
        this.dialpad.numberField.setText(newText);
        this.dialpad.numberField.setSelection(this.dialpad.cursorStart);
    }
}
