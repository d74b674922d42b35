/*
 * Robolectric tests for PowerMenuSettings in which each row tap toggles a checkbox or opens a
 * chooser. Each effect is then checked on a freshly started PowerMenu, so the settings must reach
 * the menu through the stored preferences. The tests cover hiding and showing menu rows, the dark
 * theme, the confirmation switch, the icon theme chooser and its survival across recreation, and
 * back or up opening a new menu.
 */
package ru.brasazo.powermenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import ru.powermenu.R;

@RunWith(RobolectricTestRunner.class)
public class PowerMenuSettingsTest extends AppTest {

    /**
     * Checkboxes in the same order as AppTest's ROWS, so CHECKS[i] belongs to ROWS[i].
     */
    static final int[] CHECKS = {R.id.check_power_off, R.id.check_reboot, R.id.check_hot_reboot,
            R.id.check_boot_loader, R.id.check_recovery, R.id.check_sleep};

    /**
     * Overloads AppTest's checked(ListView, int) by parameter types, reading a settings checkbox
     * instead of a chooser row.
     */
    static boolean checked(PowerMenuSettings settings, int id) {
        return ((CheckBox) settings.findViewById(id)).isChecked();
    }

    @Test
    public void rowTapsHideAndShowMenuRows() {
        PowerMenuSettings settings = start(PowerMenuSettings.class);
        // All rows start shown, so the first pass of taps unchecks and hides each one and the
        // second pass checks and shows them again.
        for (int visibility : new int[]{View.GONE, View.VISIBLE}) {
            for (int i = 0; i < ROWS.length; i++) {
                settings.findViewById(ROWS[i]).performClick();
                assertEquals(visibility == View.VISIBLE, checked(settings, CHECKS[i]));
            }
            // A new menu reads the flags just stored, so every row's visibility must match this
            // pass.
            PowerMenu menu = start(PowerMenu.class);
            for (int row : ROWS) assertEquals(visibility, menu.findViewById(row).getVisibility());
        }
    }

    @Test
    public void darkThemeRestartsSettingsAndTheMenuFollows() throws Exception {
        // Fixes the icon theme, so the reboot drawable expected below is known in advance.
        preferences.edit().putString(context.getString(R.string.icon_theme_key), "2").apply();
        PowerMenuSettings settings = start(PowerMenuSettings.class);
        assertTrue(isLight(settings));
        // Switching the theme finishes this screen and starts a new settings screen, which next
        // builds.
        settings.findViewById(R.id.layout_dark_theme).performClick();
        assertTrue(settings.isFinishing());
        settings = (PowerMenuSettings) next(settings);
        assertFalse(isLight(settings));
        assertTrue(checked(settings, R.id.check_dark_theme));
        assertEquals(R.drawable.icon_circle_reboot_dark, icon(settings, R.id.img_reboot));
        PowerMenu menu = start(PowerMenu.class);
        assertFalse(isLight(menu));
        assertEquals(R.drawable.icon_circle_reboot_dark, icon(menu, R.id.img_reboot));
        // The confirmation that the reboot row opens must take the dark theme too.
        menu.findViewById(R.id.layout_reboot).performClick();
        assertFalse(isLight(shownDialog().getContext()));
        // Tapping again on the new screen turns the dark theme off, and the screen started after
        // it is light.
        settings.findViewById(R.id.layout_dark_theme).performClick();
        assertTrue(isLight(next(settings)));
    }

    @Test
    public void confirmationRowTurnsTheMenuDialogOffAndOn() {
        PowerMenuSettings settings = start(PowerMenuSettings.class);
        // Confirmation starts on, so this first tap turns it off.
        settings.findViewById(R.id.layout_show_confirm).performClick();
        assertFalse(checked(settings, R.id.check_show_confirm));
        PowerMenu menu = start(PowerMenu.class);
        menu.findViewById(R.id.layout_power_off).performClick();
        assertNull(shownDialog());
        // With no dialog, power off runs the array's first entry at once.
        assertEquals(Arrays.asList(array(R.array.command_power_off)[0]), commands());
        settings.findViewById(R.id.layout_show_confirm).performClick();
        assertTrue(checked(settings, R.id.check_show_confirm));
        start(PowerMenu.class).findViewById(R.id.layout_power_off).performClick();
        assertTrue(shownDialog().isShowing());
    }

    @Test
    public void iconThemeChooserStoresThePickAndRestartsSettings() throws Exception {
        // With the stored theme "2", the chooser must show row 2 as checked.
        preferences.edit().putString(context.getString(R.string.icon_theme_key), "2").apply();
        PowerMenuSettings settings = start(PowerMenuSettings.class);
        settings.findViewById(R.id.layout_icon_theme).performClick();
        ListView list = chooserList();
        assertEquals(4, list.getCount());
        for (int i = 0; i < 4; i++) {
            assertEquals(i == 2, checked(list, i));
        }
        // Picking position 1 must close the chooser, store "1" and restart settings with that
        // theme's icons.
        list.performItemClick(null, 1, 1);
        assertNull(shownDialog());
        assertEquals("1", preferences.getString(context.getString(R.string.icon_theme_key), null));
        assertTrue(settings.isFinishing());
        assertEquals(R.drawable.icon_square_sleep_colored,
                icon(next(settings), R.id.img_sleep));
    }

    @Test
    public void iconThemeChooserClosesOnCancelAndBackAndReopensAfterRecreation() {
        ActivityController<PowerMenuSettings> controller =
                Robolectric.buildActivity(PowerMenuSettings.class).setup();
        // Cancel and back must keep the chooser closed after recreation, while an open one must
        // come back with its four rows.
        closeAndReopenChooser(controller, R.id.layout_icon_theme);
        assertEquals(4, chooserList().getCount());
        // Closing or reopening the chooser stored no icon theme.
        assertFalse(preferences.contains(context.getString(R.string.icon_theme_key)));
    }

    @Test
    public void backAndUpOpenANewMenu() throws Exception {
        // Unlike the command screen, settings leads back to a new PowerMenu.
        backAndUpStart(PowerMenuSettings.class, PowerMenu.class);
    }
}
