/*
 * Handles the dial key: an empty field is filled from phoneHelper.getLastContactId() instead of
 * calling; otherwise the number is stored without whitespace in AppConfig.dialedNumber and
 * CallLandingActivity is started.
 */
package com.selsafen.ui2.dialpad;

import android.content.Intent;
import android.view.View;

import com.selsafen.audio.AudioModeHelper;
import com.selsafen.ui2.CallLandingActivity;
import com.selsafen.ui2.generic.AppConfig;

final class DialClickListener implements View.OnClickListener {
    final DialpadFragment dialpad;

    DialClickListener(final DialpadFragment dialpad) {
        this.dialpad = dialpad;
    }

    @Override
    public final void onClick(final View v) {
        AppConfig.dialedNumber = this.dialpad.numberField.getText().toString();
        if (AppConfig.dialedNumber.equals("")) {
            this.dialpad.numberField.setText(this.dialpad.phoneHelper.getLastContactId());
        }
        else if (!AppConfig.dialedNumber.equals("") && AppConfig.dialedNumber.length() > 0) {
            // Audio is switched to communication mode before the call screen opens.
            AudioModeHelper.setCommunicationMode();
            AppConfig.dialedNumber = AppConfig.dialedNumber.replaceAll("\\s", "");
            // The Intent carries no extras, so the number is handed over through
            // AppConfig.dialedNumber set above.
            final Intent intent = new Intent(this.dialpad.getActivity(), CallLandingActivity.class);
            this.dialpad.getActivity().startActivity(intent);
        }
    }
}
