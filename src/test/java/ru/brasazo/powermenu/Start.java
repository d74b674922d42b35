/*
 * Runs as a JUnit test so Robolectric can resolve the launcher activity from the manifest and
 * build it with the same intent. It then prints either the title and message of a showing alert
 * dialog or the text of every visible TextView.
 */
package ru.brasazo.powermenu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start, not a test: in Robolectric, launches the activity that the manifest marks
 * MAIN/LAUNCHER, as Android would, and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // Limiting the intent to this package makes resolveActivity answer with this app's
        // launcher entry, whose class name is then loaded by reflection.
        String name = context.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        // setClassName makes the intent explicit, and it is handed to the activity just as a real
        // launch would hand it.
        Activity activity = Robolectric.buildActivity(
                Class.forName(name).asSubclass(Activity.class), intent.setClassName(context, name))
                .setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A showing dialog, such as the root error, covers the screen, so its text is printed
        // instead of the views behind it.
        if (dialog != null && dialog.isShowing()) {
            System.out.println(shadowOf(dialog).getTitle() + "\n" + shadowOf(dialog).getMessage());
        } else {
            print(activity.getWindow().getDecorView());
        }
    }

    private static void print(View view) {
        // A hidden or gone view is skipped with all its children, and the walk is depth first, so
        // texts print in layout order.
        if (view.getVisibility() != View.VISIBLE) return;
        // Subclasses of TextView, such as Button, print their text as well.
        if (view instanceof TextView) System.out.println(((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
