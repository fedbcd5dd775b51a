/*
 * Launches the app as the launcher would, from the manifest's launch intent. It prints the chosen
 * source and target languages and the icon names of the active engines. Unlike the other tests, it
 * skips the settings reset and the local server.
 */
package org.brirorix.android.iot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host, as the launcher does: the application and the launcher activity from
 * the manifest. Prints what the main screen shows. Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launcher class is read from the manifest, so a renamed launcher is still found. The
        // cast at getMenu requires it to be IOTActivity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        shadowOf(activity.getMainLooper()).idle();

        Menu menu = ((IOTActivity) activity).getMenu();
        System.out.println("Source language: " + menu.findItem(R.id.menu_item_source_lang).getTitle());
        System.out.println("Target language: " + menu.findItem(R.id.menu_item_target_lang).getTitle());
        ViewGroup engines = activity.findViewById(R.id.ly_active_engines);
        for (int i = 0; i < engines.getChildCount(); i++) {
            int icon = shadowOf(((ImageView) engines.getChildAt(i)).getDrawable()).getCreatedFromResId();
            // Prints the icon's resource entry name, such as ic_google.
            System.out.println("Engine: " + context.getResources().getResourceEntryName(icon));
        }
    }
}
