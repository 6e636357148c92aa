/*
 * Builds the dialpad page and keeps its dialed number. onCreateView inflates the layout, publishes
 * it as AppConfig.dialpadView and attaches the delete, dial and long-press listeners, which share
 * numberField, the cursor fields and phoneHelper with this fragment. Keypad presses arrive through
 * numberOnClick, which inserts a digit at the cursor. The callbacks find their widgets through
 * AppConfig.dialpadView, so they need onCreateView to have run first; numberOnClick has no null
 * check. onActivityCreated starts a balance refresh, and setMenuVisibility loads a number left
 * pending in AppConfig when the page is shown.
 */
package com.selsafen.ui2.dialpad;

import android.graphics.Color;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.dialer.callcom.app.R;
import com.selsafen.calllog.CallLogHelper;
import com.selsafen.ui2.callbacks.DialpadCallbacks;
import com.selsafen.ui2.generic.AppConfig;
import com.selsafen.utils.WebApi;

/**
 * Dialpad page. It also answers the DialpadCallbacks, which reach their widgets through
 * AppConfig.dialpadView rather than through this fragment's own view.
 */
public final class DialpadFragment extends Fragment implements DialpadCallbacks {
    /**
     * Set in onCreateView and again from AppConfig.dialpadView on each keypad press; the listeners
     * read and write it directly.
     */
    EditText         numberField;
    /**
     * Selection bounds, refreshed from numberField before each edit by insertAtCursor and
     * DeleteClickListener and then used to place the cursor afterwards.
     */
    int              cursorEnd;
    int              cursorStart;
    CallLogHelper    phoneHelper;
    String           dialedText;
    ToneGenerator    toneGenerator = null;

    final void clearNumber() {
        this.numberField.setText("");
    }

    /**
     * Inserts value at the selection start and ignores the selection end, so a selected range is
     * kept rather than replaced, then puts the cursor right after it; e.g. "123" with cursor 1 and
     * value "9" gives "1923" with cursor 2. The single increment fits the one-character values
     * numberOnClick passes.
     */
    final void insertAtCursor(final String value) {
        final String text = this.numberField.getText().toString();
        this.cursorStart = this.numberField.getSelectionStart();
        final String updated = text.substring(0, this.cursorStart) + value + text.substring(this.cursorStart, text.getBytes().length);
        this.cursorStart++;
        this.numberField.setText(updated);
        this.numberField.setSelection(this.cursorStart);
    }

    @Override
    public final void refreshBalance() {
        if (AppConfig.debugLogging) {
            Log.e("get balance", "********** get balance started ********");
        }
        new BalanceTask(this).execute(new String[0]);
        // The task runs asynchronously, so this "finished" log is written as soon as the task is
        // started, before the balance arrives.
        if (AppConfig.debugLogging) {
            Log.e("get balance", "********** get balance finished **********");
        }
    }

    @Override
    public final void showStatus(final String status) {
        // Each widget access is guarded, so a call made before onCreateView, with no dialpad view
        // yet, changes nothing.
        if (AppConfig.dialpadView != null)
            ((TextView)AppConfig.dialpadView.findViewById(R.id.statusTxt)).setText(status);

        // The icon follows AppConfig.disconnected: the disconnect image when true, the online
        // image otherwise.
        if (AppConfig.dialpadView != null && AppConfig.disconnected)
            ((ImageView)AppConfig.dialpadView.findViewById(R.id.status_icon)).setImageResource(R.drawable.disconnect);
        else if(AppConfig.dialpadView != null && !AppConfig.disconnected)
            ((ImageView)AppConfig.dialpadView.findViewById(R.id.status_icon)).setImageResource(R.drawable.online);
    }

    @Override
    public final void applyColors() {
        // Colors are read from WebApi on each call; with no dialpad view yet nothing is painted.
        if(AppConfig.dialpadView != null) {
            ((TableLayout)AppConfig.dialpadView.findViewById(R.id.Num_layout)).setBackgroundColor(WebApi.getDialPadBackgroundColor());
            ((ImageButton)AppConfig.dialpadView.findViewById(R.id.phone_dial)).setBackgroundColor(WebApi.getCallButtonColor());
        }
    }

    @Override
    public final void numberOnClick(final View v) {
        // Re-reads the field from the shared dialpad view, which must already exist here.
        this.numberField = (EditText)AppConfig.dialpadView.findViewById(R.id.dailedNumber);
        // Input is capped at 40 characters; at the cap a press neither animates nor inserts.
        if (this.numberField.getText().toString().length() < 40) {
            final AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
            fadeOut.setDuration(100L);
            fadeOut.setInterpolator(new LinearInterpolator());
            fadeOut.setBackgroundColor(Color.WHITE);
            fadeOut.setRepeatCount(1);
            // With one repeat the key fades out over 100 ms and back in over 100 ms, ending fully
            // visible.
            fadeOut.setRepeatMode(Animation.REVERSE);
            v.startAnimation(fadeOut);
            // A view id not listed here still gets the animation but leaves the text unchanged.
            switch (v.getId()) {
                case R.id.num_one: {
                    this.insertAtCursor("1");
                    break;
                }
                case R.id.num_two: {
                    this.insertAtCursor("2");
                    break;
                }
                case R.id.num_three: {
                    this.insertAtCursor("3");
                    break;
                }
                case R.id.num_four: {
                    this.insertAtCursor("4");
                    break;
                }
                case R.id.num_five: {
                    this.insertAtCursor("5");
                    break;
                }
                case R.id.num_six: {
                    this.insertAtCursor("6");
                    break;
                }
                case R.id.num_seven: {
                    this.insertAtCursor("7");
                    break;
                }
                case R.id.num_eight: {
                    this.insertAtCursor("8");
                    break;
                }
                case R.id.num_nine: {
                    this.insertAtCursor("9");
                    break;
                }
                case R.id.num_star: {
                    this.insertAtCursor("*");
                    break;
                }
                case R.id.num_zero: {
                    this.insertAtCursor("0");
                    break;
                }
                case R.id.num_hash: {
                    this.insertAtCursor("#");
                    break;
                }
            }
        }
    }

    @Override
    public final void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The balance is fetched again each time the host activity is created.
        refreshBalance();
        // The soft keyboard stays closed so digits come only from the keypad.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View viewDialPad = inflater.inflate(R.layout.activity_dialpad, container, false);
        // Overwrites the shared view reference so the callbacks and BalanceTask address this newly
        // inflated layout.
        AppConfig.dialpadView = viewDialPad;
        final ImageButton backButton = (ImageButton)viewDialPad.findViewById(R.id.backDelete);
        final LinearLayout numZero = (LinearLayout)viewDialPad.findViewById(R.id.num_zero);
        this.numberField = (EditText)viewDialPad.findViewById(R.id.dailedNumber);
        this.phoneHelper = new CallLogHelper(getActivity());
        backButton.setOnClickListener(new DeleteClickListener(this));
        ((ImageButton)viewDialPad.findViewById(R.id.phone_dial)).setOnClickListener(new DialClickListener(this));
        // The delete key gets both a tap and a long-press handler; the zero key gets only a
        // long-press handler here, while its tap is handled in numberOnClick through
        // R.id.num_zero.
        backButton.setOnLongClickListener(new ClearLongClickListener(this));
        numZero.setOnLongClickListener(new ZeroLongClickListener(this));
        return viewDialPad;
    }

    @Override
    public final void setMenuVisibility(final boolean show) {
        super.setMenuVisibility(show);
        // A number marked pending in AppConfig is copied into the field once when the page is
        // shown, then the flag is cleared so later shows don't overwrite what the user typed.
        if (show && AppConfig.numberPending) {
            ((EditText)AppConfig.dialpadView.findViewById(R.id.dailedNumber)).setText(AppConfig.dialedNumber);
            AppConfig.numberPending = false;
        }
    }
}
