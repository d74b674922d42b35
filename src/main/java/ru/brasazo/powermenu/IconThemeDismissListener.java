/*
 * When the attached view is clicked, this clears the settings screen's pending dialog state, then
 * dismisses and forgets the open dialog.
 */
package ru.brasazo.powermenu;

import android.view.View;

class IconThemeDismissListener implements View.OnClickListener {

    final PowerMenuSettings settings;

    IconThemeDismissListener(PowerMenuSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View view) {
        settings.pendingDialog = PowerMenuSettings.STATE_NONE;
        // settings.dialog must still be set here, because it is cleared only after the dismiss.
        settings.dialog.dismiss();
        settings.dialog = null;
    }
}
