package ru.brasazo.powermenu;

import android.content.DialogInterface;

class PowerMenuActionListener implements DialogInterface.OnClickListener {

    final PowerMenu menu;

    PowerMenuActionListener(PowerMenu menu) {
        this.menu = menu;
    }

    /**
     * pendingDialog records which confirmation is open. Any value other than 1 to 6 leaves
     * everything unchanged.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        switch (menu.pendingDialog) {
            case 1:
                // Each case clears the dialog state and finishes the activity before it runs the
                // chosen power action.
                menu.pendingDialog = 0;
                menu.dialog.dismiss();
                menu.dialog = null;
                menu.finish();
                menu.powerOff();
                break;
            case 2:
                menu.pendingDialog = 0;
                menu.dialog.dismiss();
                menu.dialog = null;
                menu.finish();
                menu.reboot();
                break;
            case 3:
                menu.pendingDialog = 0;
                menu.dialog.dismiss();
                menu.dialog = null;
                menu.finish();
                menu.hotReboot();
                break;
            case 4:
                menu.pendingDialog = 0;
                menu.dialog.dismiss();
                menu.dialog = null;
                menu.finish();
                menu.bootLoader();
                break;
            case 5:
                menu.pendingDialog = 0;
                menu.dialog.dismiss();
                menu.dialog = null;
                menu.finish();
                menu.recovery();
                break;
            // Case 6 only closes the dialog and the menu, with no power action.
            case 6:
                menu.pendingDialog = 0;
                menu.dialog.dismiss();
                menu.dialog = null;
                menu.finish();
                break;
        }
    }
}
