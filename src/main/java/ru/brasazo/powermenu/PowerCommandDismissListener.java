/*
 * Click handler that closes the power command dialog. It resets the pending dialog to none,
 * dismisses the dialog and clears the settings object's reference to it.
 */
package ru.brasazo.powermenu;

import android.view.View;

class PowerCommandDismissListener implements View.OnClickListener {

    final PowerCommandSettings settings;

    PowerCommandDismissListener(PowerCommandSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View v) {
        settings.pendingDialog = PowerCommandSettings.STATE_NONE;
        settings.dialog.dismiss();
        settings.dialog = null;
    }
}
