/*
 * Keeps the card expiry field in MM/YYYY form while the user types. On each change it keeps only
 * digits and dots and pads short input with letters from the MMYYYY mask. A complete month and
 * year are clamped, and the result is written back with the cursor restored.
 */
package com.selsafen.Payment;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.Calendar;

final class ExpiryTextWatcher
  implements TextWatcher
{
  final GetCardDetails activity;
  /**
   * The text this watcher last wrote. Input equal to it comes from the watcher's own setText and
   * is skipped.
   */
  private String lastText;
  private String dateMask;
  private Calendar calendar;

  ExpiryTextWatcher(GetCardDetails activity)
  {
    this.activity = activity;
    this.lastText = "";
    this.dateMask = "MMYYYY";
    this.calendar = Calendar.getInstance();
  }

  public final void afterTextChanged(Editable paramEditable)
  {
  }

  public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  // Reformats the typed digits as MM/YYYY, filling missing digits from the mask
  public final void onTextChanged(CharSequence s, int start, int before, int count)
  {
    if (!s.toString().equals(this.lastText)) {
      String text = s.toString().replaceAll("[^\\d.]", "");
      String lastReal = this.lastText.replaceAll("[^\\d.]", "");
      // The cursor goes after the digits, plus one for each finished pair. For example, typing 2
      // after 1 gives digits 12 and cursor 3, just past the slash in 12/YYYY.
      int prevCursor = text.length();

      for (int i = 2; (i <= text.length()) && (i < 6); i += 2)
        prevCursor++;
      // If the digits are unchanged, a slash or mask letter was deleted, so the cursor steps back
      // by one.
      if (text.equals(lastReal)) {
        prevCursor--;
      }
      if (text.length() < 6) {
        text = text + this.dateMask.substring(text.length());
      } else {
        int month = Integer.parseInt(text.substring(0, 2));
        int year = Integer.parseInt(text.substring(2, 6));
        if (month > 12) {
          month = 12;
        }
        this.calendar.set(2, month - 1);
        if (year < 1900)
          year = 1900;
        else if (year > 2100) {
          year = 2100;
        }
        this.calendar.set(1, year);
        text = String.format("%02d%02d", new Object[] { Integer.valueOf(month), Integer.valueOf(year) });
      }
      String new_text = String.format("%s/%s", new Object[] { text.substring(0, 2), text.substring(2, 6) });
      if (prevCursor < 0) {
        prevCursor = 0;
      }
      // Set before setText, because setText calls this method again.
      this.lastText = new_text;
      this.activity.expiryEdit.setText(this.lastText);
      this.activity.expiryEdit.setSelection(prevCursor < this.lastText.length() ? prevCursor : this.lastText.length());
    }
  }
}
