/*
 * Shows a menu of power actions (power off, reboot, hot reboot, boot loader, recovery, sleep) and
 * runs the chosen one as a root shell command through RootShell. onCreate reads the theme, icon
 * set, confirmation flag and per-action visibility from default shared preferences, then builds
 * the menu or, without root access, only an error dialog. A click either runs the action at once
 * or, when confirmations are on, records it in pendingDialog and opens a dialog handled by the
 * PowerMenu*Listener classes. pendingDialog is saved in onSaveInstanceState so an open dialog is
 * shown again after the activity is recreated.
 */
package ru.brasazo.powermenu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import rootaccess.shell.core.RootShell;
import rootaccess.shell.core.commands.RootCommand;
import ru.powermenu.R;

public class PowerMenu extends Activity implements View.OnClickListener {
    /**
     * Icon set from preferences: "0" colored circles, "1" colored squares, "2" circles and "3"
     * squares drawn in dark or light to match the theme; any other value leaves the drawables the
     * layout declares.
     */
    private String iconTheme;
    /**
     * Replaced with a new builder on every showConfirmDialog call.
     */
    private AlertDialog.Builder dialogBuilder;
    private boolean showConfirm;
    /**
     * Latest dialog shown, kept so onDestroy can dismiss it when the activity goes away instead of
     * leaking its window.
     */
    AlertDialog dialog;
    private boolean darkTheme;
    /**
     * dialogStyle and menuStyle are always chosen together from darkTheme in onCreate.
     */
    private int dialogStyle;
    private int menuStyle;
    private SharedPreferences preferences;
    /**
     * Values held in pendingDialog and saved under "dialogIsShow". STATE_ROOT_ERROR has no case in
     * onCreate's restore switch, because the no-root path shows its own dialog on every creation.
     */
    static final int STATE_NONE = 0,
            STATE_POWER_OFF = 1,
            STATE_REBOOT = 2,
            STATE_HOT_REBOOT = 3,
            STATE_BOOT_LOADER = 4,
            STATE_RECOVERY = 5,
            STATE_ROOT_ERROR = 6;
    /**
     * Records which confirmation dialog is open so it can be shown again after the activity is
     * recreated. The dialog listeners clear it when the dialog closes.
     */
    int pendingDialog = STATE_NONE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Restored first so the switch at the end of onCreate can reopen the dialog; the default
        // covers a bundle saved without the key.
        if (savedInstanceState != null) pendingDialog = savedInstanceState.getInt("dialogIsShow", STATE_NONE);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // With nothing saved yet, confirmation defaults to on, dark theme to off and the icon set
        // to "0".
        showConfirm = preferences.getBoolean(getString(R.string.show_confirm_key), true);
        darkTheme = preferences.getBoolean(getString(R.string.dark_theme_key), false);
        iconTheme = preferences.getString(getString(R.string.icon_theme_key), "0");
        if (darkTheme) {
            menuStyle = R.style.MenuDarkStyle;
            dialogStyle = R.style.DialogDarkStyle;
        } else {
            menuStyle = R.style.MenuLightStyle;
            dialogStyle = R.style.DialogLightStyle;
        }
        // setTheme has to run before super.onCreate and setContentView so the style applies to the
        // views being inflated.
        setTheme(menuStyle);
        super.onCreate(savedInstanceState);
        RootShell.debugMode = false;
        // Without root access the menu layout is never set; the activity only hosts the root error
        // dialog, which has no Cancel button.
        if (RootShell.isAccessGiven()) {
            setContentView(R.layout.power_menu);
            LinearLayout powerOff = findViewById(R.id.layout_power_off);
            // A disabled action is hidden with GONE so it takes no space, and made unfocusable so
            // key navigation skips it. Each key defaults to true, so all six actions show until
            // one is turned off.
            if (!preferences.getBoolean("power_off_enabled", true)) {
                powerOff.setVisibility(View.GONE);
                powerOff.setFocusable(false);
            }
            LinearLayout reboot = findViewById(R.id.layout_reboot);
            if (!preferences.getBoolean("reboot_enabled", true)) {
                reboot.setVisibility(View.GONE);
                reboot.setFocusable(false);
            }
            LinearLayout hotReboot = findViewById(R.id.layout_hot_reboot);
            if (!preferences.getBoolean("hot_reboot_enabled", true)) {
                hotReboot.setVisibility(View.GONE);
                hotReboot.setFocusable(false);
            }
            LinearLayout bootLoader = findViewById(R.id.layout_boot_loader);
            if (!preferences.getBoolean("boot_loader_enabled", true)) {
                bootLoader.setVisibility(View.GONE);
                bootLoader.setFocusable(false);
            }
            LinearLayout recovery = findViewById(R.id.layout_recovery);
            if (!preferences.getBoolean("recovery_enabled", true)) {
                recovery.setVisibility(View.GONE);
                recovery.setFocusable(false);
            }
            LinearLayout sleep = findViewById(R.id.layout_sleep);
            if (!preferences.getBoolean("sleep_enabled", true)) {
                sleep.setVisibility(View.GONE);
                sleep.setFocusable(false);
            }
            ImageView powerOffIcon = findViewById(R.id.img_power_off);
            ImageView rebootIcon = findViewById(R.id.img_reboot);
            ImageView hotRebootIcon = findViewById(R.id.img_hot_reboot);
            ImageView bootLoaderIcon = findViewById(R.id.img_boot_loader);
            ImageView recoveryIcon = findViewById(R.id.img_recovery);
            ImageView sleepIcon = findViewById(R.id.img_sleep);
            // No default branch: a stored value outside "0" to "3" keeps the layout's own icons.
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
                    // Themed sets pick dark or light artwork from the same darkTheme flag that
                    // chose menuStyle, so icons contrast with the background.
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
            // Reopens the confirmation that was open before recreation. For example, after a
            // rotation with pendingDialog 2 the reboot dialog appears again. STATE_NONE and any
            // unmatched value show nothing.
            switch (pendingDialog) {
                case STATE_NONE:
                    break;
                case STATE_POWER_OFF:
                    showConfirmDialog(R.string.confirm_dialog_title, R.string.apm_power_off, true);
                    break;
                case STATE_REBOOT:
                    showConfirmDialog(R.string.confirm_dialog_title, R.string.apm_reboot, true);
                    break;
                case STATE_HOT_REBOOT:
                    showConfirmDialog(R.string.confirm_dialog_title, R.string.apm_hot_reboot, true);
                    break;
                case STATE_BOOT_LOADER:
                    showConfirmDialog(R.string.confirm_dialog_title, R.string.apm_boot_loader, true);
                    break;
                case STATE_RECOVERY:
                    showConfirmDialog(R.string.confirm_dialog_title, R.string.apm_recovery, true);
                    break;
            }
        } else {
            // Recorded so the saved state matches the open dialog.
            pendingDialog = STATE_ROOT_ERROR;
            showConfirmDialog(R.string.root_dialog_title, R.string.root_dialog_message, false);
        }
    }

    @Override
    public void onDestroy() {
        // Dismissing avoids a leaked window. pendingDialog is left as it is, so a recreated
        // activity can restore the same dialog from the saved state.
        if (dialog != null) dialog.dismiss();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean eventConsumed = false;
        // Back closes the menu directly; every other key falls through to the default Activity
        // handling.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            eventConsumed = true;
        } else {
            eventConsumed = super.onKeyDown(keyCode, event);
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
                // The state is recorded before the dialog opens, so a rotation while it is showing
                // reopens it.
                if (showConfirm) {
                    pendingDialog = STATE_POWER_OFF;
                    showConfirmDialog(R.string.confirm_dialog_title, R.string.apm_power_off, true);
                } else {
                    // finish() only schedules the activity to close, so the command below still
                    // runs in this call.
                    finish();
                    powerOff();

                }
                break;
            case R.id.layout_reboot:
                if (showConfirm) {
                    pendingDialog = STATE_REBOOT;
                    showConfirmDialog(R.string.confirm_dialog_title, R.string.apm_reboot, true);
                } else {
                    finish();
                    reboot();
                }
                break;
            case R.id.layout_hot_reboot:
                if (showConfirm) {
                    pendingDialog = STATE_HOT_REBOOT;
                    showConfirmDialog(R.string.confirm_dialog_title, R.string.apm_hot_reboot, true);
                } else {
                    finish();
                    hotReboot();
                }
                break;
            case R.id.layout_boot_loader:
                if (showConfirm) {
                    pendingDialog = STATE_BOOT_LOADER;
                    showConfirmDialog(R.string.confirm_dialog_title, R.string.apm_boot_loader, true);
                } else {
                    finish();
                    bootLoader();
                }
                break;
            case R.id.layout_recovery:
                if (showConfirm) {
                    pendingDialog = STATE_RECOVERY;
                    showConfirmDialog(R.string.confirm_dialog_title, R.string.apm_recovery, true);
                } else {
                    finish();
                    recovery();
                }
                break;
            // Sleep never asks for confirmation, whatever showConfirm says.
            case R.id.layout_sleep:
                finish();
                sleep();
                break;
            case R.id.btn_settings:
                // The menu finishes after starting settings, so it is not left on the back stack.
                // PowerMenuSettings starts it again when the user goes back.
                startActivity(new Intent(this, PowerMenuSettings.class));
                finish();
                break;
        }
    }

    private void showConfirmDialog(int titleId, int messageId, boolean showCancelButton) {
        // A new builder and dialog are made each time, and the dialog field then points at the
        // newest one.
        dialogBuilder = new AlertDialog.Builder(this, dialogStyle);
        dialogBuilder.setTitle(getString(titleId));
        dialogBuilder.setMessage(getString(messageId));
        // OK is always present, but Cancel only appears for confirmations, so the root error
        // dialog offers OK alone.
        dialogBuilder.setPositiveButton(getString(R.string.btn_ok),
                new PowerMenuActionListener(this));
        if (showCancelButton) {
            dialogBuilder.setNeutralButton(getString(R.string.btn_cancel),
                    new PowerMenuDismissListener(this));
        }
        // Back or a tap outside the dialog cancels it and goes to PowerMenuCancelListener.
        dialogBuilder.setCancelable(true);
        dialogBuilder.setOnCancelListener(new PowerMenuCancelListener(this));
        dialog = dialogBuilder.create();
        dialog.show();
    }

    /**
     * Package-private final so the dialog listeners can call it. Like the other actions, it does
     * nothing when root is unavailable, and shows a message when the shell fails to take the
     * command.
     */
    final void powerOff() {
        if (RootShell.isRootAvailable()) {
            try {
                // The command is the user's saved string for this action, falling back to the
                // first entry of the matching string array when none is saved. It is added to the
                // shell from RootShell.getShell(true), and any exception there shows command_error
                // as a long toast instead of crashing.
                RootShell.getShell(true).add(new RootCommand(1, new String[]{
                        preferences.getString(getString(R.string.command_power_off_key),
                                getResources().getStringArray(R.array.command_power_off)[0])}));
            } catch (Exception e) {
                Toast.makeText(this, R.string.command_error, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Same pattern as powerOff, using the reboot preference key and array.
     */
    final void reboot() {
        if (RootShell.isRootAvailable()) {
            try {
                RootShell.getShell(true).add(new RootCommand(1, new String[]{
                        preferences.getString(getString(R.string.command_reboot_key),
                                getResources().getStringArray(R.array.command_reboot)[0])}));
            } catch (Exception e) {
                Toast.makeText(this, R.string.command_error, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Same pattern as powerOff, using the hot reboot preference key and array.
     */
    final void hotReboot() {
        if (RootShell.isRootAvailable()) {
            try {
                RootShell.getShell(true).add(new RootCommand(1, new String[]{
                        preferences.getString(getString(R.string.command_hot_reboot_key),
                                getResources().getStringArray(R.array.command_hot_reboot)[0])}));
            } catch (Exception e) {
                Toast.makeText(this, R.string.command_error, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Unlike the preference-driven actions, the boot loader command is a fixed string resource
     * with no saved override.
     */
    final void bootLoader() {
        if (RootShell.isRootAvailable()) {
            try {
                RootShell.getShell(true).add(new RootCommand(1, new String[]{
                        getString(R.string.command_boot_loader)}));
            } catch (Exception e) {
                Toast.makeText(this, R.string.command_error, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Same pattern as powerOff, using the recovery preference key and array.
     */
    final void recovery() {
        if (RootShell.isRootAvailable()) {
            try {
                RootShell.getShell(true).add(new RootCommand(1, new String[]{
                        preferences.getString(getString(R.string.command_recovery_key),
                                getResources().getStringArray(R.array.command_recovery)[0])}));
            } catch (Exception e) {
                Toast.makeText(this, R.string.command_error, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Private, unlike the other actions, because only onClick calls it and it has no confirmation
     * path; its command is a fixed resource, as in bootLoader.
     */
    private void sleep() {
        if (RootShell.isRootAvailable()) {
            try {
                RootShell.getShell(true).add(new RootCommand(1, new String[]{
                        getString(R.string.command_sleep)}));
            } catch (Exception e) {
                Toast.makeText(this, R.string.command_error, Toast.LENGTH_LONG).show();
            }
        }
    }
}
