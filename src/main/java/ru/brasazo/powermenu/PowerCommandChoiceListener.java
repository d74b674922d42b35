/*
 * Applies a choice from a power command list. If the picked entry differs from the shown text, the
 * text view is updated and the entry is saved in preferences under the given key. Either way, the
 * pending state is reset and the dialog is dismissed and cleared.
 */
package ru.brasazo.powermenu;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class PowerCommandChoiceListener implements AdapterView.OnItemClickListener {

    final PowerCommandSettings settings;
    final TextView textView;
    final String[] items;
    final String key;

    PowerCommandChoiceListener(PowerCommandSettings settings, TextView textView, String[] items, String key) {
        this.settings = settings;
        this.textView = textView;
        this.items = items;
        this.key = key;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The check uses the text view's current text, so picking the value already shown writes
        // nothing.
        if (!textView.getText().equals(items[position])) {
            textView.setText(items[position]);
            // apply() stores the value asynchronously, so this click handler does not wait on
            // disk.
            settings.preferences.edit().putString(key, items[position]).apply();
            settings.pendingDialog = PowerCommandSettings.STATE_NONE;
            settings.dialog.dismiss();
            settings.dialog = null;
        } else {
            settings.pendingDialog = PowerCommandSettings.STATE_NONE;
            settings.dialog.dismiss();
            settings.dialog = null;
        }
    }
}
