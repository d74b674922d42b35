package ru.brasazo.powermenu;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;

import java.util.List;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import rootaccess.shell.core.RootShell;
import ru.powermenu.R;

/** What the app's tests share: the stand-in shell reset, and ways to drive the screens. */
abstract class AppTest {

    /**
     * Order matters: tests index ROWS in step with CHECKS and with the expected command lists.
     * Sleep is last, so the five-command loops never reach it.
     */
    static final int[] ROWS = {R.id.layout_power_off, R.id.layout_reboot, R.id.layout_hot_reboot,
            R.id.layout_boot_loader, R.id.layout_recovery, R.id.layout_sleep};
    final Context context = RuntimeEnvironment.getApplication();
    final SharedPreferences preferences =
            PreferenceManager.getDefaultSharedPreferences(context);

    @Before
    public void grantRoot() {
        RootShell.rootGranted = true;
        commands().clear();
    }

    /** The commands handed to the stand-in, which keeps one shell for root and plain use. */
    static List<String> commands() {
        return RootShell.getShell(false).commands;
    }

    static <T extends Activity> T start(Class<T> activity) {
        return Robolectric.buildActivity(activity).setup().get();
    }

    /** Starts the activity that the given one asked for. */
    static Activity next(Activity activity) throws Exception {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The started intent itself is used so its extras reach the new activity. It must name a
        // component; if nothing was started, intent is null and this throws.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    /** Back, then the action bar's up arrow, each finish the screen and start target. */
    static void backAndUpStart(Class<? extends Activity> screen, Class<?> target) throws Exception {
        // Back runs first, then up. Each pass starts a fresh screen, since the previous one is
        // finished.
        for (boolean up : new boolean[]{false, true}) {
            Activity activity = start(screen);
            if (up) {
                shadowOf(activity).clickMenuItem(android.R.id.home);
            } else {
                back(activity);
            }
            assertTrue(activity.isFinishing());
            assertTrue(target.isInstance(next(activity)));
        }
    }

    /** Taps a button of a dialog; AlertDialog hands the tap on through the main looper. */
    static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void back(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    static void back(Dialog dialog) {
        // Back cancels the dialog; idling the looper lets its cancel listener run before the
        // caller checks.
        dialog.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static AlertDialog shownDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The latest dialog is returned even after dismissal, so the isShowing filter makes null
        // mean that none is open.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    static boolean isLight(Context themed) {
        TypedValue value = new TypedValue();
        themed.getTheme().resolveAttribute(android.R.attr.isLightTheme, value, true);
        // A boolean attribute resolves to nonzero data for true; an attribute that does not
        // resolve leaves data 0 and reads as dark.
        return value.data != 0;
    }

    /**
     * Closes the chooser that the row opens with its Cancel button, then with back: neither is
     * shown again at recreation. Then leaves it open and recreates the screen.
     */
    static void closeAndReopenChooser(ActivityController<?> controller, int row) {
        for (boolean cancelButton : new boolean[]{true, false}) {
            controller.get().findViewById(row).performClick();
            if (cancelButton) {
                shownDialog().findViewById(R.id.btn_cancel).performClick();
            } else {
                back(shownDialog());
            }
            // recreate saves and restores the state, so a chooser still recorded as pending would
            // show again here.
            controller.recreate();
            assertNull(shownDialog());
        }
        controller.get().findViewById(row).performClick();
        // Ends with the chooser reopened in the recreated activity; callers check its contents.
        controller.recreate();
    }

    static ListView chooserList() {
        return shownDialog().findViewById(android.R.id.list);
    }

    /** Whether the chooser's row at index shows a checked radio button. */
    static boolean checked(ListView list, int index) {
        // A null convertView builds a fresh row, so this reads the adapter's checked index, not
        // the ListView's.
        return ((RadioButton) list.getAdapter().getView(index, null, list)
                .findViewById(R.id.btn_radio)).isChecked();
    }

    static int icon(Activity activity, int id) {
        // Gives the drawable's resource id, which tests compare with R.drawable constants.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    String[] array(int id) {
        return context.getResources().getStringArray(id);
    }
}
