/*
 * When a power menu dialog is cancelled, this clears the pending dialog state, dismisses the
 * dialog and drops the menu's reference to it. No power action runs.
 */
package ru.brasazo.powermenu;

import android.content.DialogInterface;

class PowerMenuCancelListener implements DialogInterface.OnCancelListener  {

    final PowerMenu menu;

    PowerMenuCancelListener(PowerMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        menu.pendingDialog = PowerMenu.STATE_NONE;
        menu.dialog.dismiss();
        menu.dialog = null;
    }
}
