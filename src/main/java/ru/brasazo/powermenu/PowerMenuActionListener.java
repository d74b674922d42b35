/*
 * Runs the action behind a confirmation dialog's button. For each action state, the listener
 * resets the state, dismisses and forgets the dialog, and finishes the menu activity. It then
 * calls the matching menu method: power off, reboot, hot reboot, boot loader or recovery.
 */
package ru.brasazo.powermenu;

import android.content.DialogInterface;

class PowerMenuActionListener implements DialogInterface.OnClickListener {

    final PowerMenu menu;

    PowerMenuActionListener(PowerMenu menu) {
        this.menu = menu;
    }

    /**
     * pendingDialog records which confirmation is open. STATE_NONE, or any other value, leaves
     * everything unchanged.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Every handled case dismisses menu.dialog before clearing it, so the dialog must be set
        // whenever the state is not STATE_NONE.
        switch (menu.pendingDialog) {
            case PowerMenu.STATE_POWER_OFF:
                // The state is reset before the dialog is dismissed, so the menu does not still
                // report an open confirmation once the action begins.
                menu.pendingDialog = PowerMenu.STATE_NONE;
                menu.dialog.dismiss();
                menu.dialog = null;
                // finish() comes before the action call, so the menu activity is already closing
                // when the command starts.
                menu.finish();
                menu.powerOff();
                break;
            case PowerMenu.STATE_REBOOT:
                menu.pendingDialog = PowerMenu.STATE_NONE;
                menu.dialog.dismiss();
                menu.dialog = null;
                menu.finish();
                menu.reboot();
                break;
            case PowerMenu.STATE_HOT_REBOOT:
                menu.pendingDialog = PowerMenu.STATE_NONE;
                menu.dialog.dismiss();
                menu.dialog = null;
                menu.finish();
                menu.hotReboot();
                break;
            case PowerMenu.STATE_BOOT_LOADER:
                menu.pendingDialog = PowerMenu.STATE_NONE;
                menu.dialog.dismiss();
                menu.dialog = null;
                menu.finish();
                menu.bootLoader();
                break;
            case PowerMenu.STATE_RECOVERY:
                menu.pendingDialog = PowerMenu.STATE_NONE;
                menu.dialog.dismiss();
                menu.dialog = null;
                menu.finish();
                menu.recovery();
                break;
            // The root error dialog only closes the dialog and the menu, with no power action.
            case PowerMenu.STATE_ROOT_ERROR:
                menu.pendingDialog = PowerMenu.STATE_NONE;
                menu.dialog.dismiss();
                menu.dialog = null;
                menu.finish();
                break;
        }
    }
}
