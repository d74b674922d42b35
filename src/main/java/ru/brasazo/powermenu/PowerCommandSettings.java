/*
 * Lets the user pick, for each of four power actions, the shell command to run from a fixed string
 * array per action. onCreate chooses light or dark styles from the dark-theme preference and fills
 * four text views with the stored command or the array's first entry. It then reopens any chooser
 * recorded in pendingDialog. A row tap sets pendingDialog and calls showPendingDialog, which
 * builds the list dialog through showCommandDialog and hands the text view, items and preference
 * key to the attached listeners. pendingDialog is saved under "dialogIsShow" so an open chooser
 * survives recreation.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import ru.powermenu.R;

/**
 * Settings screen for the shell commands that power off, reboot, hot reboot and recovery run.
 * Every pick is written straight to the default SharedPreferences, where PowerMenu reads it.
 */
public class PowerCommandSettings extends Activity implements View.OnClickListener {
    /**
     * Default shared preferences, read for the dark-theme flag and the four stored commands.
     */
    SharedPreferences preferences;
    /**
     * Chosen in onCreate with settingsStyle and later passed to AlertDialog.Builder, so the
     * chooser matches the screen's theme.
     */
    private int dialogStyle;
    private int settingsStyle;
    /**
     * The chooser built last; each showCommandDialog call replaces it, and onDestroy dismisses it
     * so its window does not outlive the activity.
     */
    AlertDialog dialog;
    private TextView powerOffCommand;
    private TextView rebootCommand;
    private TextView hotRebootCommand;
    private TextView recoveryCommand;
    /**
     * Values of pendingDialog: each nonzero value names one action whose chooser showPendingDialog
     * opens.
     */
    static final int STATE_NONE = 0,
            STATE_POWER_OFF_DIALOG = 1,
            STATE_REBOOT_DIALOG = 2,
            STATE_HOT_REBOOT_DIALOG = 3,
            STATE_RECOVERY_DIALOG = 4;
    /**
     * Records which command chooser is open, so it can be reopened after recreation.
     */
    int pendingDialog = STATE_NONE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before anything else, so the showPendingDialog call at the end of onCreate can
        // reopen a chooser that was open before recreation; a fresh start keeps STATE_NONE.
        if (savedInstanceState != null) pendingDialog = savedInstanceState.getInt("dialogIsShow", STATE_NONE);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // setTheme has to run before super.onCreate and setContentView for the inflated views to
        // take the style; with the flag true, for example, the screen gets SettingsDarkStyle and
        // choosers DialogDarkStyle.
        if (preferences.getBoolean(getString(R.string.dark_theme_key), false)) {
            settingsStyle = R.style.SettingsDarkStyle;
            dialogStyle = R.style.DialogDarkStyle;
        } else {
            settingsStyle = R.style.SettingsLightStyle;
            dialogStyle = R.style.DialogLightStyle;
        }
        setTheme(settingsStyle);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.command_settings);
        // The up arrow comes back as android.R.id.home in onOptionsItemSelected, and the
        // transparent logo leaves no icon beside it.
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setLogo(android.R.color.transparent);
        powerOffCommand = findViewById(R.id.text_command_power_off);
        rebootCommand = findViewById(R.id.text_command_reboot);
        hotRebootCommand = findViewById(R.id.text_command_hot_reboot);
        recoveryCommand = findViewById(R.id.text_command_recovery);
        // The same values PowerMenu runs: the stored command, else the first entry of the array.
        powerOffCommand.setText(preferences.getString(getString(R.string.command_power_off_key),
                getResources().getStringArray(R.array.command_power_off)[0]));
        rebootCommand.setText(preferences.getString(getString(R.string.command_reboot_key),
                getResources().getStringArray(R.array.command_reboot)[0]));
        hotRebootCommand.setText(preferences.getString(getString(R.string.command_hot_reboot_key),
                getResources().getStringArray(R.array.command_hot_reboot)[0]));
        recoveryCommand.setText(preferences.getString(getString(R.string.command_recovery_key),
                getResources().getStringArray(R.array.command_recovery)[0]));
        // Comes after the texts are set, because the chooser finds its checked row by matching the
        // text view's current text.
        showPendingDialog();
    }

    /**
     * Opens the command chooser that pendingDialog names, if any.
     */
    private void showPendingDialog() {
        // STATE_NONE or any value outside 1 to 4 opens nothing; each case passes the title, text
        // view, array and preference key of one action.
        switch (pendingDialog) {
            case STATE_POWER_OFF_DIALOG:
                showCommandDialog(R.string.apm_power_off, powerOffCommand,
                        R.array.command_power_off, R.string.command_power_off_key);
                break;
            case STATE_REBOOT_DIALOG:
                showCommandDialog(R.string.apm_reboot, rebootCommand,
                        R.array.command_reboot, R.string.command_reboot_key);
                break;
            case STATE_HOT_REBOOT_DIALOG:
                showCommandDialog(R.string.apm_hot_reboot, hotRebootCommand,
                        R.array.command_hot_reboot, R.string.command_hot_reboot_key);
                break;
            case STATE_RECOVERY_DIALOG:
                showCommandDialog(R.string.apm_recovery, recoveryCommand,
                        R.array.command_recovery, R.string.command_recovery_key);
                break;
        }
    }

    /**
     * Shows a list chooser of the action's commands with the one in textView checked. A stored
     * command that is not in the array leaves every row unchecked.
     */
    private void showCommandDialog(int titleId, TextView textView, int arrayId, int keyId) {
        String[] items = getResources().getStringArray(arrayId);
        // Inflating against a throwaway LinearLayout with attachToRoot false lets the root's
        // layout parameters apply without attaching it anywhere.
        LinearLayout lay = (LinearLayout) getLayoutInflater().inflate(
                R.layout.dialog_choose_value, new LinearLayout(this), false);
        ((TextView) lay.findViewById(R.id.dialog_title)).setText(getText(titleId));
        ListView listView = lay.findViewById(android.R.id.list);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // The checked index comes from an exact string match of the shown text against items, so
        // text equal to items[1] passes 1 and an unmatched text passes -1.
        listView.setAdapter(new ChooseValueAdapter(this, items,
                Arrays.asList(items).indexOf(textView.getText().toString())));
        // The listener gets the text view and the key string resolved here, so one listener class
        // serves all four actions.
        listView.setOnItemClickListener(new PowerCommandChoiceListener(this, textView, items,
                getString(keyId)));
        Button cancel = lay.findViewById(R.id.btn_cancel);
        cancel.setOnClickListener(new PowerCommandDismissListener(this));
        AlertDialog.Builder builder = new AlertDialog.Builder(this, dialogStyle);
        // Cancelable lets back close the chooser, which then reaches the cancel listener set below
        // rather than the Cancel button's listener.
        builder.setView(lay).setCancelable(true);
        dialog = builder.create();
        dialog.setOnCancelListener(new PowerCommandCancelListener(this));
        dialog.show();
    }

    @Override
    public void onDestroy() {
        // Null when no chooser was opened during this activity's life.
        if (dialog != null) dialog.dismiss();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean eventConsumed = false;
        // Back and the up arrow both start PowerMenuSettings and finish this screen; every other
        // key goes to the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            // Back returns to a new PowerMenuSettings, because settings finished itself when
            // opening this screen.
            startActivity(new Intent(this, PowerMenuSettings.class));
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
            // Same path as the back key in onKeyDown.
            case android.R.id.home:
                startActivity(new Intent(this, PowerMenuSettings.class));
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
        // Written under the same key onCreate reads, so a chooser that is open at save time is
        // reopened after recreation.
        savedInstanceState.putInt("dialogIsShow", pendingDialog);
    }

    @Override
    public void onClick(View v) {
        // A view with any other id leaves pendingDialog as it is, so showPendingDialog then
        // reopens whatever was already pending, or nothing.
        switch (v.getId()) {
            case R.id.layout_command_power_off:
                pendingDialog = STATE_POWER_OFF_DIALOG;
                break;
            case R.id.layout_command_reboot:
                pendingDialog = STATE_REBOOT_DIALOG;
                break;
            case R.id.layout_command_hot_reboot:
                pendingDialog = STATE_HOT_REBOOT_DIALOG;
                break;
            case R.id.layout_command_recovery:
                pendingDialog = STATE_RECOVERY_DIALOG;
                break;
        }
        showPendingDialog();
    }
}
