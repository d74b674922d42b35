/*
 * Handles a tap in the icon theme list. If the tapped theme differs from the current one, ignoring
 * case, it is saved in memory and in preferences, the dialog is closed, and the activity restarts
 * with its own intent. Picking the current theme only closes the dialog.
 */
package ru.brasazo.powermenu;

import android.view.View;
import android.widget.AdapterView;

import ru.powermenu.R;

class IconThemeChoiceListener implements AdapterView.OnItemClickListener {

    final PowerMenuSettings settings;
    final String[] themes;

    IconThemeChoiceListener(PowerMenuSettings settings, String[] themes) {
        this.settings = settings;
        this.themes = themes;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // Position indexes into themes, so themes must match the shown list entry for entry.
        if (!settings.iconTheme.equalsIgnoreCase(themes[position])) {
            settings.iconTheme = themes[position];
            settings.preferences.edit().putString(settings.getString(
                    R.string.icon_theme_key), settings.iconTheme).apply();
            settings.pendingDialog = PowerMenuSettings.STATE_NONE;
            settings.dialog.dismiss();
            settings.dialog = null;
            // Finishing and relaunching with the same intent rebuilds the screen under the new
            // theme.
            settings.finish();
            settings.startActivity(settings.getIntent());
        } else {
            settings.pendingDialog = PowerMenuSettings.STATE_NONE;
            settings.dialog.dismiss();
            settings.dialog = null;
        }
    }
}
