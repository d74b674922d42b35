/*
 * When the icon theme dialog is cancelled, this resets the settings screen's pending dialog to
 * none and drops its dialog reference. It does not call dismiss, because a cancelled dialog
 * already closes itself.
 */
package ru.brasazo.powermenu;

import android.content.DialogInterface;

class IconThemeCancelListener implements DialogInterface.OnCancelListener  {

    final PowerMenuSettings settings;

    IconThemeCancelListener(PowerMenuSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        settings.pendingDialog = PowerMenuSettings.STATE_NONE;
        settings.dialog = null;
    }
}
