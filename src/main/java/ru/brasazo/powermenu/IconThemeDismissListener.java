package ru.brasazo.powermenu;

import android.view.View;

/**
 * Closes the icon theme dialog from a view button and resets the pending dialog marker.
 */
class IconThemeDismissListener implements View.OnClickListener {

    final PowerMenuSettings settings;

    IconThemeDismissListener(PowerMenuSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View view) {
        settings.pendingDialog = 0;
        settings.dialog.dismiss();
        settings.dialog = null;
    }
}
