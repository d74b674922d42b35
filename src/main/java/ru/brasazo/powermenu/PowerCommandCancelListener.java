/*
 * When the power command dialog is cancelled, this resets the pending dialog to none and clears
 * the dialog reference. It does not call dismiss, because a cancelled dialog already closes
 * itself.
 */
package ru.brasazo.powermenu;

import android.content.DialogInterface;

class PowerCommandCancelListener implements DialogInterface.OnCancelListener {

    final PowerCommandSettings settings;

    PowerCommandCancelListener(PowerCommandSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        settings.pendingDialog = PowerCommandSettings.STATE_NONE;
        settings.dialog = null;
    }
}
