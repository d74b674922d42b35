/*
 * Edits the options in default shared preferences that the power menu depends on: which actions
 * appear, dark theme, confirmations and the icon set. It also links to the command settings
 * screen. onCreate loads each value into a checkbox and previews the icon set, and onClick flips
 * one value and resyncs its checkbox from the stored result. A dark theme change restarts the
 * activity so the new style applies. The icon theme dialog is tracked in pendingDialog and saved
 * across recreation, and leaving by back or the up arrow starts PowerMenu again.
 */
package ru.brasazo.powermenu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import ru.powermenu.R;

public class PowerMenuSettings extends Activity implements View.OnClickListener {
    SharedPreferences preferences;
    private boolean darkTheme;
    private int dialogStyle;
    private int settingsStyle;
    AlertDialog dialog;
    /**
     * Raw stored string, parsed to a list index in showIconThemeDialog.
     */
    String iconTheme;
    private ImageView powerOffIcon;
    private ImageView rebootIcon;
    private ImageView hotRebootIcon;
    private ImageView bootLoaderIcon;
    private ImageView recoveryIcon;
    private ImageView sleepIcon;
    private CheckBox powerOffCheck;
    private CheckBox rebootCheck;
    private CheckBox hotRebootCheck;
    private CheckBox bootLoaderCheck;
    private CheckBox recoveryCheck;

    private CheckBox sleepCheck;
    /**
     * Builds a single-choice list from the icon_theme_array labels and preselects the stored
     * index. For example, iconTheme "3" selects row 3, and a non-numeric value falls back to row
     * 0. Row clicks, the Cancel button and cancellation each go to their own listener class; the
     * row listener also receives the values array.
     */
    private void showIconThemeDialog() {
        int currentValue = 0;
        try {
            currentValue = Integer.parseInt(iconTheme);
        } catch (NumberFormatException ignored) {}
        String[] items = getResources().getStringArray(R.array.icon_theme_array);
        String[] values = getResources().getStringArray(R.array.icon_theme_array_values);
        // A throwaway parent with attachToRoot false lets the root's layout params resolve without
        // attaching it; setView on the builder attaches it.
        LinearLayout lay = (LinearLayout) getLayoutInflater().inflate(
                R.layout.dialog_choose_value, new LinearLayout(this), false);
        ((TextView) lay.findViewById(R.id.dialog_title)).setText(getText(
                R.string.settings_icon_theme));
        ListView listView = lay.findViewById(android.R.id.list);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ChooseValueAdapter(this, items, currentValue));
        listView.setOnItemClickListener(new IconThemeChoiceListener(this, values));
        Button cancel = lay.findViewById(R.id.btn_cancel);
        cancel.setOnClickListener(new IconThemeDismissListener(this));
        AlertDialog.Builder builder = new AlertDialog.Builder(this, dialogStyle);
        builder.setView(lay).setCancelable(true);
        dialog = builder.create();
        // The cancel listener is set on the created dialog rather than the builder.
        dialog.setOnCancelListener(new IconThemeCancelListener(this));
        dialog.show();
    }
    private CheckBox darkThemeCheck;

    private CheckBox showConfirmCheck;
    /**
     * Values held in pendingDialog and saved under "dialogIsShow".
     */
    static final int STATE_NONE = 0, STATE_ICON_THEME_DIALOG = 1;
    int pendingDialog = STATE_NONE;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Restored first so the switch at the end of onCreate can reopen the icon theme dialog.
        if (savedInstanceState != null) pendingDialog = savedInstanceState.getInt("dialogIsShow", STATE_NONE);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        darkTheme = preferences.getBoolean(getString(R.string.dark_theme_key), false);
        iconTheme = preferences.getString(getString(R.string.icon_theme_key), "0");
        if (darkTheme) {
            settingsStyle = R.style.SettingsDarkStyle;
            dialogStyle = R.style.DialogDarkStyle;
        } else {
            settingsStyle = R.style.SettingsLightStyle;
            dialogStyle = R.style.DialogLightStyle;
        }
        // setTheme has to run before super.onCreate and setContentView to affect the inflated
        // views.
        setTheme(settingsStyle);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_settings);
        // Shows the up arrow, which onOptionsItemSelected handles as a return to PowerMenu, with a
        // transparent logo beside it.
        if (settingsStyle == R.style.SettingsDarkStyle ||
                settingsStyle == R.style.SettingsLightStyle) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
            getActionBar().setLogo(android.R.color.transparent);
        }
        powerOffIcon = findViewById(R.id.img_power_off);
        rebootIcon = findViewById(R.id.img_reboot);
        hotRebootIcon = findViewById(R.id.img_hot_reboot);
        bootLoaderIcon = findViewById(R.id.img_boot_loader);
        recoveryIcon = findViewById(R.id.img_recovery);
        sleepIcon = findViewById(R.id.img_sleep);
        powerOffCheck = findViewById(R.id.check_power_off);
        rebootCheck = findViewById(R.id.check_reboot);
        hotRebootCheck = findViewById(R.id.check_hot_reboot);
        bootLoaderCheck = findViewById(R.id.check_boot_loader);
        recoveryCheck = findViewById(R.id.check_recovery);
        sleepCheck = findViewById(R.id.check_sleep);
        darkThemeCheck = findViewById(R.id.check_dark_theme);
        showConfirmCheck = findViewById(R.id.check_show_confirm);
        // Every action defaults to checked and dark theme to unchecked, so a box is unticked only
        // when the opposite value has been saved.
        powerOffCheck.setChecked(preferences.getBoolean(getString(R.string.power_off_enabled_key), true));
        rebootCheck.setChecked(preferences.getBoolean(getString(R.string.reboot_enabled_key), true));
        hotRebootCheck.setChecked(preferences.getBoolean(getString(R.string.hot_reboot_enabled_key), true));
        bootLoaderCheck.setChecked(preferences.getBoolean(getString(R.string.boot_loader_enabled_key), true));
        recoveryCheck.setChecked(preferences.getBoolean(getString(R.string.recovery_enabled_key), true));
        sleepCheck.setChecked(preferences.getBoolean(getString(R.string.sleep_enabled_key), true));
        darkThemeCheck.setChecked(preferences.getBoolean(getString(R.string.dark_theme_key), false));
        showConfirmCheck.setChecked(preferences.getBoolean(getString(R.string.show_confirm_key), true));
        // Same icon selection as the menu, so the preview matches it. A value outside "0" to "3"
        // keeps the layout's drawables.
        switch (iconTheme) {
            case "0":
                powerOffIcon.setImageResource(R.drawable.icon_circle_power_off_colored);
                rebootIcon.setImageResource(R.drawable.icon_circle_reboot_colored);
                hotRebootIcon.setImageResource(R.drawable.icon_circle_hot_reboot_colored);
                bootLoaderIcon.setImageResource(R.drawable.icon_circle_boot_loader_colored);
                recoveryIcon.setImageResource(R.drawable.icon_circle_recovery_colored);
                sleepIcon.setImageResource(R.drawable.icon_circle_sleep_colored);
                break;
            case "1":
                powerOffIcon.setImageResource(R.drawable.icon_square_power_off_colored);
                rebootIcon.setImageResource(R.drawable.icon_square_reboot_colored);
                hotRebootIcon.setImageResource(R.drawable.icon_square_hot_reboot_colored);
                bootLoaderIcon.setImageResource(R.drawable.icon_square_boot_loader_colored);
                recoveryIcon.setImageResource(R.drawable.icon_square_recovery_colored);
                sleepIcon.setImageResource(R.drawable.icon_square_sleep_colored);
                break;
            case "2":
                if (darkTheme) {
                    powerOffIcon.setImageResource(R.drawable.icon_circle_power_off_dark);
                    rebootIcon.setImageResource(R.drawable.icon_circle_reboot_dark);
                    hotRebootIcon.setImageResource(R.drawable.icon_circle_hot_reboot_dark);
                    bootLoaderIcon.setImageResource(R.drawable.icon_circle_boot_loader_dark);
                    recoveryIcon.setImageResource(R.drawable.icon_circle_recovery_dark);
                    sleepIcon.setImageResource(R.drawable.icon_circle_sleep_dark);
                } else {
                    powerOffIcon.setImageResource(R.drawable.icon_circle_power_off_light);
                    rebootIcon.setImageResource(R.drawable.icon_circle_reboot_light);
                    hotRebootIcon.setImageResource(R.drawable.icon_circle_hot_reboot_light);
                    bootLoaderIcon.setImageResource(R.drawable.icon_circle_boot_loader_light);
                    recoveryIcon.setImageResource(R.drawable.icon_circle_recovery_light);
                    sleepIcon.setImageResource(R.drawable.icon_circle_sleep_light);
                }
                break;
            case "3":
                if (darkTheme) {
                    powerOffIcon.setImageResource(R.drawable.icon_square_power_off_dark);
                    rebootIcon.setImageResource(R.drawable.icon_square_reboot_dark);
                    hotRebootIcon.setImageResource(R.drawable.icon_square_hot_reboot_dark);
                    bootLoaderIcon.setImageResource(R.drawable.icon_square_boot_loader_dark);
                    recoveryIcon.setImageResource(R.drawable.icon_square_recovery_dark);
                    sleepIcon.setImageResource(R.drawable.icon_square_sleep_dark);
                } else {
                    powerOffIcon.setImageResource(R.drawable.icon_square_power_off_light);
                    rebootIcon.setImageResource(R.drawable.icon_square_reboot_light);
                    hotRebootIcon.setImageResource(R.drawable.icon_square_hot_reboot_light);
                    bootLoaderIcon.setImageResource(R.drawable.icon_square_boot_loader_light);
                    recoveryIcon.setImageResource(R.drawable.icon_square_recovery_light);
                    sleepIcon.setImageResource(R.drawable.icon_square_sleep_light);
                }
                break;
        }
        // Reopens the icon theme dialog if it was open before recreation.
        switch (pendingDialog) {
            case STATE_NONE:
                break;
            case STATE_ICON_THEME_DIALOG:
                showIconThemeDialog();
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Dismissing avoids a leaked window. pendingDialog is untouched, so the saved state can
        // still restore the dialog.
        if (dialog != null) dialog.dismiss();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean eventConsumed = false;
        // Back starts PowerMenu again, since it finished itself when opening settings; without
        // this the user would leave the app.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(this, PowerMenu.class));
            finish();
            eventConsumed = true;
        } else {
            eventConsumed = super.onKeyDown(keyCode, event);
        }
        return eventConsumed;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean eventConsumed = false;
        switch (item.getItemId()) {
            // The action bar up arrow behaves exactly like Back.
            case android.R.id.home:
                startActivity(new Intent(this, PowerMenu.class));
                finish();
                eventConsumed = true;
                break;
            default:
                eventConsumed = super.onOptionsItemSelected(item);
                break;
        }
        return eventConsumed;
    }
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Same key that onCreate reads back.
        savedInstanceState.putInt("dialogIsShow", pendingDialog);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_power_off:
                // Stores the opposite of the box's current state, then rereads the preference to
                // set the box. apply() updates the in-memory value at once, so the reread already
                // sees it. For example, a checked box writes false and ends unchecked. The other
                // toggles below follow the same pattern.
                if (powerOffCheck.isChecked()) {
                    preferences.edit().putBoolean(getString(R.string.power_off_enabled_key),
                            false).apply();
                } else {
                    preferences.edit().putBoolean(getString(R.string.power_off_enabled_key), true).
                            apply();
                }
                powerOffCheck.setChecked(preferences.getBoolean(
                        getString(R.string.power_off_enabled_key), true));
                break;
            case R.id.layout_reboot:
                if (rebootCheck.isChecked()) {
                    preferences.edit().putBoolean(getString(R.string.reboot_enabled_key),
                            false).apply();
                } else {
                    preferences.edit().putBoolean(getString(R.string.reboot_enabled_key), true).
                            apply();
                }
                rebootCheck.setChecked(preferences.getBoolean(
                        getString(R.string.reboot_enabled_key), true));
                break;
            case R.id.layout_recovery:
                if (recoveryCheck.isChecked()) {
                    preferences.edit().putBoolean(getString(R.string.recovery_enabled_key),
                            false).apply();
                } else {
                    preferences.edit().putBoolean(getString(R.string.recovery_enabled_key), true).
                            apply();
                }
                recoveryCheck.setChecked(preferences.getBoolean(
                        getString(R.string.recovery_enabled_key), true));
                break;
            case R.id.layout_hot_reboot:
                if (hotRebootCheck.isChecked()) {
                    preferences.edit().putBoolean(getString(R.string.hot_reboot_enabled_key),
                            false).apply();
                } else {
                    preferences.edit().putBoolean(getString(R.string.hot_reboot_enabled_key), true).
                            apply();
                }
                hotRebootCheck.setChecked(preferences.getBoolean(
                        getString(R.string.hot_reboot_enabled_key), true));
                break;
            case R.id.layout_boot_loader:
                if (bootLoaderCheck.isChecked()) {
                    preferences.edit().putBoolean(getString(R.string.boot_loader_enabled_key),
                            false).apply();
                } else {
                    preferences.edit().putBoolean(getString(R.string.boot_loader_enabled_key), true).
                            apply();
                }
                bootLoaderCheck.setChecked(preferences.getBoolean(
                        getString(R.string.boot_loader_enabled_key), true));
                break;
            case R.id.layout_sleep:
                if (sleepCheck.isChecked()) {
                    preferences.edit().putBoolean(getString(R.string.sleep_enabled_key),
                            false).apply();
                } else {
                    preferences.edit().putBoolean(getString(R.string.sleep_enabled_key), true).
                            apply();
                }
                sleepCheck.setChecked(preferences.getBoolean(
                        getString(R.string.sleep_enabled_key), true));
                break;
            // Settings finishes so it is not left on the back stack behind PowerCommandSettings.
            case R.id.layout_command_settings:
                startActivity(new Intent(this, PowerCommandSettings.class));
                finish();
                break;
            case R.id.layout_dark_theme:
                // The checkbox is not resynced. The activity restarts from its own intent instead,
                // so onCreate rereads the flag and calls setTheme, which only takes effect before
                // views are inflated.
                if (darkThemeCheck.isChecked()) {
                    preferences.edit().putBoolean(getString(R.string.dark_theme_key),
                            false).apply();
                } else {
                    preferences.edit().putBoolean(getString(R.string.dark_theme_key), true).
                            apply();
                }
                finish();
                startActivity(getIntent());
                break;
            case R.id.layout_show_confirm:
                // The stored value decides whether PowerMenu asks for confirmation on the next
                // click.
                if (showConfirmCheck.isChecked()) {
                    preferences.edit().putBoolean(getString(R.string.show_confirm_key),
                            false).apply();
                } else {
                    preferences.edit().putBoolean(getString(R.string.show_confirm_key), true).
                            apply();
                }
                showConfirmCheck.setChecked(preferences.getBoolean(
                        getString(R.string.show_confirm_key), true));
                break;
            case R.id.layout_icon_theme:
                showIconThemeDialog();
                // Recorded after the dialog is shown, so a rotation while it is open brings it
                // back in onCreate.
                pendingDialog = STATE_ICON_THEME_DIALOG;
                break;
        }
    }
}
