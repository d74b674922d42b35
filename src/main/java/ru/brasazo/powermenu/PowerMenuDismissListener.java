/*
 * Button handler that closes a power menu dialog without any action. It resets the pending dialog
 * to none, dismisses the dialog, clears the reference and leaves the menu activity open.
 */
package ru.brasazo.powermenu;

import android.content.DialogInterface;

class PowerMenuDismissListener implements DialogInterface.OnClickListener {

    final PowerMenu menu;

    PowerMenuDismissListener(PowerMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        menu.pendingDialog = PowerMenu.STATE_NONE;
        menu.dialog.dismiss();
        menu.dialog = null;
    }
}
