/*
 * Robolectric tests for PowerMenu: which rows and icons it shows, what happens without root, and
 * which command each action hands to the shell with and without the confirmation dialog. Commands
 * are read back through commands() and cleared before each tap when one test starts several menus.
 * A menu that runs a command is expected to be finishing.
 */
package ru.brasazo.powermenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import rootaccess.shell.core.RootShell;
import ru.powermenu.R;

@RunWith(RobolectricTestRunner.class)
public class PowerMenuTest extends AppTest {

    @Test
    public void menuShowsVisibleRowsWithThemeIcons() {
        // "reboot_enabled" false must hide only the reboot row, and the stored icon theme "3"
        // decides the drawables asserted below.
        preferences.edit().putString(context.getString(R.string.icon_theme_key), "3")
                .putBoolean("reboot_enabled", false).apply();
        PowerMenu menu = start(PowerMenu.class);
        for (int row : ROWS) {
            assertEquals(row == R.id.layout_reboot ? View.GONE : View.VISIBLE,
                    menu.findViewById(row).getVisibility());
        }
        // No dark-theme flag is stored, so the menu is light.
        assertTrue(isLight(menu));
        assertEquals(R.drawable.icon_square_power_off_light, icon(menu, R.id.img_power_off));
        assertEquals(R.drawable.icon_square_sleep_light, icon(menu, R.id.img_sleep));
    }

    @Test
    public void withoutRootOnlyTheErrorDialogShowsAndOkClosesTheMenu() {
        // Root is off before the menu starts, so it builds no rows (findViewById returns null) and
        // shows only the root error dialog.
        RootShell.rootGranted = false;
        PowerMenu menu = start(PowerMenu.class);
        assertNull(menu.findViewById(R.id.layout_power_off));
        AlertDialog dialog = shownDialog();
        assertEquals(context.getString(R.string.root_dialog_title),
                shadowOf(dialog).getTitle().toString());
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(menu.isFinishing());
        // Closing through OK runs nothing.
        assertTrue(commands().isEmpty());
    }

    @Test
    public void aRootShellThatFailsToOpenIsReported() {
        PowerMenu menu = start(PowerMenu.class);
        // Root is taken away only after the menu is built; opening a root shell then fails, since
        // RootShell.getShell(true) throws, and confirming must show the command_error toast and
        // still finish.
        RootShell.rootGranted = false;
        menu.findViewById(R.id.layout_power_off).performClick();
        click(shownDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(menu.isFinishing());
        assertEquals(context.getString(R.string.command_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void confirmedActionsRunTheirCommandsAfterOk() {
        // Ordered like ROWS, so sleep at ROWS[5] falls outside the loop; boot loader uses a single
        // string resource instead of an array.
        String[] expected = {array(R.array.command_power_off)[0], array(R.array.command_reboot)[0],
                array(R.array.command_hot_reboot)[0], context.getString(R.string.command_boot_loader),
                array(R.array.command_recovery)[0]};
        for (int i = 0; i < expected.length; i++) {
            commands().clear();
            PowerMenu menu = start(PowerMenu.class);
            menu.findViewById(ROWS[i]).performClick();
            // Nothing may run before OK.
            assertTrue(commands().isEmpty());
            click(shownDialog(), DialogInterface.BUTTON_POSITIVE);
            assertTrue(menu.isFinishing());
            assertEquals(Arrays.asList(expected[i]), commands());
        }
    }

    @Test
    public void cancelOrBackOnTheConfirmationClosesOnlyTheDialog() {
        PowerMenu menu = start(PowerMenu.class);
        menu.findViewById(R.id.layout_power_off).performClick();
        // The neutral button acts as the confirmation's cancel and closes only the dialog.
        click(shownDialog(), DialogInterface.BUTTON_NEUTRAL);
        assertNull(shownDialog());
        menu.findViewById(R.id.layout_power_off).performClick();
        back(shownDialog());
        assertNull(shownDialog());
        assertFalse(menu.isFinishing());
        assertTrue(commands().isEmpty());
    }

    @Test
    public void withoutConfirmationATapRunsTheChosenCommandAtOnce() {
        // Stored commands replace the arrays' first entries for the four actions that have a
        // setting; boot loader still runs its fixed string.
        preferences.edit().putBoolean(context.getString(R.string.show_confirm_key), false)
                .putString(context.getString(R.string.command_power_off_key), "power")
                .putString(context.getString(R.string.command_reboot_key), "reboot")
                .putString(context.getString(R.string.command_hot_reboot_key), "hot")
                .putString(context.getString(R.string.command_recovery_key), "recovery").apply();
        String[] expected = {"power", "reboot", "hot",
                context.getString(R.string.command_boot_loader), "recovery"};
        for (int i = 0; i < expected.length; i++) {
            commands().clear();
            PowerMenu menu = start(PowerMenu.class);
            menu.findViewById(ROWS[i]).performClick();
            assertNull(shownDialog());
            assertTrue(menu.isFinishing());
            assertEquals(Arrays.asList(expected[i]), commands());
        }
    }

    @Test
    public void sleepNeverAsks() {
        PowerMenu menu = start(PowerMenu.class);
        menu.findViewById(R.id.layout_sleep).performClick();
        assertNull(shownDialog());
        assertTrue(menu.isFinishing());
        // Sleep runs its fixed command with no dialog even though confirmation is on by default.
        assertEquals(Arrays.asList(context.getString(R.string.command_sleep)), commands());
    }

    @Test
    public void openConfirmationIsShownAgainAfterRecreation() {
        ActivityController<PowerMenu> controller =
                Robolectric.buildActivity(PowerMenu.class).setup();
        // The recovery confirmation is left open through recreation and must come back with the
        // recovery label as its message.
        controller.get().findViewById(R.id.layout_recovery).performClick();
        controller.recreate();
        AlertDialog dialog = shownDialog();
        assertEquals(context.getString(R.string.apm_recovery),
                shadowOf(dialog).getMessage().toString());
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList(array(R.array.command_recovery)[0]), commands());
    }

    @Test
    public void settingsButtonOpensSettingsAndBackClosesTheMenu() throws Exception {
        PowerMenu menu = start(PowerMenu.class);
        // The settings button opens settings and finishes the menu, while back only finishes it.
        menu.findViewById(R.id.btn_settings).performClick();
        assertTrue(menu.isFinishing());
        assertTrue(next(menu) instanceof PowerMenuSettings);
        menu = start(PowerMenu.class);
        back(menu);
        assertTrue(menu.isFinishing());
    }
}
