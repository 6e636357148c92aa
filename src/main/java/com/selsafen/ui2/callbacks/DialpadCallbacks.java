/*
 * Lets the main screen drive its dialpad page without knowing its class. numberOnClick receives
 * the view of the key that was tapped.
 */
package com.selsafen.ui2.callbacks;

import android.view.View;

/**
 * What the main screen asks of its dialpad page: balance, registration status, colours and key
 * taps.
 */
public interface DialpadCallbacks {
    void refreshBalance();

    void showStatus(String status);

    void applyColors();

    void numberOnClick(View v);
}
