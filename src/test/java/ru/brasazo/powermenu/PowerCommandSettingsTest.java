/*
 * Robolectric tests for the command settings screen: reaching it from PowerMenuSettings, picking a
 * command in each chooser and seeing PowerMenu run it, keeping a chooser across recreation, and
 * leaving by back or up. The shell commands read back through commands() show what the menu ran.
 */
package ru.brasazo.powermenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import ru.powermenu.R;

@RunWith(RobolectricTestRunner.class)
public class PowerCommandSettingsTest extends AppTest {

    @Test
    public void pickedCommandsAreShownStoredAndRunByTheMenu() throws Exception {
        // With confirmation off, a menu tap runs its command at once, so commands() can be checked
        // straight after the click.
        preferences.edit().putBoolean(context.getString(R.string.show_confirm_key), false).apply();
        PowerMenuSettings settings = start(PowerMenuSettings.class);
        settings.findViewById(R.id.layout_command_settings).performClick();
        assertTrue(settings.isFinishing());
        PowerCommandSettings commandSettings = (PowerCommandSettings) next(settings);
        int[] rows = {R.id.layout_command_power_off, R.id.layout_command_reboot,
                R.id.layout_command_hot_reboot, R.id.layout_command_recovery};
        int[] texts = {R.id.text_command_power_off, R.id.text_command_reboot,
                R.id.text_command_hot_reboot, R.id.text_command_recovery};
        int[] arrays = {R.array.command_power_off, R.array.command_reboot,
                R.array.command_hot_reboot, R.array.command_recovery};
        int[] menuRows = {R.id.layout_power_off, R.id.layout_reboot, R.id.layout_hot_reboot,
                R.id.layout_recovery};
        // rows, texts, arrays and menuRows line up by index; each pass expects the default
        // array[0], checks row 0, picks row 1 and expects a new menu to run exactly array[1], so
        // every array needs at least two entries.
        for (int i = 0; i < rows.length; i++) {
            TextView text = commandSettings.findViewById(texts[i]);
            assertEquals(array(arrays[i])[0], text.getText().toString());
            commandSettings.findViewById(rows[i]).performClick();
            ListView list = chooserList();
            assertTrue(checked(list, 0));
            // Clicks position 1 with id 1 and no view, as a tap on the second row would.
            list.performItemClick(null, 1, 1);
            assertNull(shownDialog());
            assertEquals(array(arrays[i])[1], text.getText().toString());
            // Cleared so the list holds only the command from the menu tap below.
            commands().clear();
            start(PowerMenu.class).findViewById(menuRows[i]).performClick();
            assertEquals(Arrays.asList(array(arrays[i])[1]), commands());
        }
    }

    @Test
    public void chooserClosesOnCancelAndBackAndReopensAfterRecreation() {
        ActivityController<PowerCommandSettings> controller =
                Robolectric.buildActivity(PowerCommandSettings.class).setup();
        // After the helper, the reboot chooser is left open through a recreation, so the dialog
        // checked next is the reopened one.
        closeAndReopenChooser(controller, R.id.layout_command_reboot);
        assertEquals(context.getString(R.string.apm_reboot),
                ((TextView) shownDialog().findViewById(R.id.dialog_title)).getText().toString());
        // Neither cancel, back nor the reopening stored a reboot command.
        assertFalse(preferences.contains(context.getString(R.string.command_reboot_key)));
    }

    @Test
    public void backAndUpReturnToSettings() throws Exception {
        backAndUpStart(PowerCommandSettings.class, PowerMenuSettings.class);
    }
}
