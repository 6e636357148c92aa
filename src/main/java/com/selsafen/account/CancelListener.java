/*
 * Cancel handler for the account chooser; it intentionally does nothing.
 */
package com.selsafen.account;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnClickListener {
  public final void onClick(DialogInterface dialog, int which) {
  }
}
