package org.brirorix.android.iot;

import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserSettingsActivityTest extends AppTestCase {

    /** Taps the check box with the key, as a user does in the list. */
    private static CheckBoxPreference tap(UserSettingsActivity settings, String key) {
        CheckBoxPreference box = (CheckBoxPreference) settings.findPreference(key);
        ListView list = settings.getListView();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) == box) {
                list.performItemClick(null, i, i);
            }
        }
        idle();
        return box;
    }

    private static String errorShown() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void enginesKeepOneAndChangesShowOnTheMainScreen() {
        ActivityController<IOTActivity> main = Robolectric.buildActivity(IOTActivity.class).setup();
        main.pause();
        UserSettingsActivity settings = Robolectric.buildActivity(UserSettingsActivity.class).setup().get();
        idle();

        assertTrue(tap(settings, "google_is_active").isChecked());
        assertEquals(settings.getString(R.string.engine_one_active), errorShown());

        assertTrue(tap(settings, "yandex_is_active").isChecked());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(settings).getBoolean("yandex_is_active", false));
        assertFalse(tap(settings, "ar_LANG_IS_ACTIVE").isChecked());

        main.resume();
        idle();
        assertEquals(2, ((ViewGroup) main.get().findViewById(R.id.ly_active_engines)).getChildCount());
        main.get().getMenu().performIdentifierAction(R.id.menu_item_source_lang, 0);
        assertFalse(Arrays.asList(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()).contains("Arabic"));
    }

    @Test
    public void threeLanguagesStayOn() {
        Robolectric.buildActivity(IOTActivity.class).setup();
        UserSettingsActivity settings = Robolectric.buildActivity(UserSettingsActivity.class).setup().get();
        idle();
        for (String code : new String[]{"ar", "ba", "zh", "fr", "de", "haw", "it", "ja", "ru", "tr"}) {
            assertFalse(tap(settings, code + "_LANG_IS_ACTIVE").isChecked());
        }

        assertTrue(tap(settings, "uk_LANG_IS_ACTIVE").isChecked());
        assertEquals(settings.getString(R.string.langeuage_two_active), errorShown());
    }
}
