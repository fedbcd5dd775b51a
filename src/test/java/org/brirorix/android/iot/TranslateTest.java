/*
 * Tests translation through the local server: one row per active engine, notices when an engine
 * lacks a language, and the no-network path. Its helpers type text and press translate, read each
 * row back as icon name and text, and open the screen with both engines on and a chosen pair.
 * Other tests call these helpers too.
 */
package org.brirorix.android.iot;

import android.app.AlertDialog;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class TranslateTest extends AppTestCase {

    @Before
    public void setUp() throws Exception {
        startServer();
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
    }

    /** Types the text, presses translate and returns each result row's engine icon and text. */
    static List<String> translate(IOTActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.txt_source_value)).setText(text);
        // AsyncTask work runs inline, so after idle every engine's row is on screen.
        activity.findViewById(R.id.imgBtn_translate).performClick();
        idle();
        return rows(activity);
    }

    static List<String> rows(IOTActivity activity) {
        List<String> rows = new ArrayList<>();
        ViewGroup results = (ViewGroup) activity.findViewById(R.id.layout_translated_result_parent);
        for (int i = 0; i < results.getChildCount(); i++) {
            ImageView engine = (ImageView) results.getChildAt(i).findViewById(R.id.img_translated_result_engine);
            if (engine == null) {
                continue; // the app's share row, shown until results come
            }
            EditText text = (EditText) results.getChildAt(i).findViewById(R.id.txt_translator_result_data);
            int icon = shadowOf(engine.getDrawable()).getCreatedFromResId();
            // Each row reads as icon entry name, a colon, then the text, for example ic_google:
            // [es] hello.
            rows.add(activity.getResources().getResourceEntryName(icon) + ": " + text.getText());
        }
        return rows;
    }

    static IOTActivity startWithBothEngines(String source, String target) {
        IOTActivity activity = startActivity();
        // Yandex is enabled next to Google, and the pair is set directly in the settings without
        // the menu.
        activity.getIoSettings().getEngineSettings().changeEngineEnable("yandex_is_active", true);
        activity.getIoSettings().getLangeuageSettings().setSourceLang(source);
        activity.getIoSettings().getLangeuageSettings().setTargetLang(target);
        return activity;
    }

    @Test
    public void showsOneRowPerEngineAndKeepsThem() {
        ActivityController<IOTActivity> controller = Robolectric.buildActivity(IOTActivity.class).setup();
        IOTActivity activity = controller.get();
        activity.getIoSettings().getEngineSettings().changeEngineEnable("yandex_is_active", true);
        activity.getIoSettings().getLangeuageSettings().setTargetLang("de");
        // Translate is disabled while the source text is empty.
        assertFalse(activity.findViewById(R.id.imgBtn_translate).isEnabled());

        // The 25 counted characters are 12 for good morning, 2 newlines and 11 for the spaced good
        // night. The rows drop the blank line and the leading space.
        List<String> rows = translate(activity, "good morning\n\n good night");
        assertEquals("25/500", ((TextView) activity.findViewById(R.id.txt_source_value_size)).getText().toString());

        // Expected rows follow the active engines' iteration order, with each line prefixed by the
        // target code.
        List<String> expected = new ArrayList<>(IOTEngineSettings.getActiveEngines());
        expected.replaceAll(engine -> "ic_" + engine + ": [de] good morning\n[de] good night");
        assertEquals(expected, rows);
        // The application keeps one result model per engine, which is what brings the rows back
        // after recreate.
        assertEquals(2, IOTApplication.getApplication().getTranslateResultModels().size());
        assertEquals(rows, rows(controller.recreate().get()));
    }

    @Test
    public void anEngineThatLacksALanguageIsReplacedWithANotice() {
        // Google lacks the target: Yandex translates, and a row under Google's icon says so.
        List<String> rows = translate(startWithBothEngines("en", "ba"), "hello");
        assertEquals(2, rows.size());
        // The first row's icon is not checked, only its text.
        assertEquals("[ba] hello", rows.get(0).replaceFirst("^ic_\\w+: ", ""));
        // The notice names the engine in capitals and the language by its name.
        assertEquals("ic_google: GOOGLE does not translate Bashkir.", rows.get(1));
    }

    @Test
    public void yandexLackingALanguageIsReplacedByGoogle() {
        // In this reversed case Yandex lacks the source, so the working engine's row comes first
        // and the notice follows.
        List<String> rows = translate(startWithBothEngines("haw", "en"), "aloha");
        assertEquals("[en] aloha", rows.get(0).replaceFirst("^ic_\\w+: ", ""));
        assertEquals("ic_yandex: YANDEX does not translate Hawaiian.", rows.get(1));
    }

    @Test
    public void whenBothEnginesLackALanguageOnlyTheNoticeShows() {
        // Each engine lacks one of the two languages, so nothing translates, and the two notices
        // share one row, one per line.
        List<String> rows = translate(startWithBothEngines("ba", "haw"), "hello");
        assertEquals(1, rows.size());
        String notice = rows.get(0);
        assertEquals(notice, 2, notice.split("\n").length);
        assertEquals(notice, true, notice.contains("GOOGLE does not translate Bashkir.") && notice.contains("YANDEX does not translate Hawaiian."));
    }

    @Test
    public void withoutNetworkNothingIsTranslated() {
        IOTActivity activity = startActivity();
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);

        // The check fails before any request is made, so no row appears.
        assertEquals(0, translate(activity, "hello").size());

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.TYPE_NOT_CONNECTED), shadowOf(dialog).getMessage());
        // Results stay null and the translate count stays 0, so a failed attempt is neither stored
        // nor counted.
        assertNull(IOTApplication.getApplication().getTranslateResultModels());
        assertEquals(0, android.preference.PreferenceManager.getDefaultSharedPreferences(activity).getInt(IOTApplication.TRANSLATE_COUNT_KEY, 0));
    }

    @Test
    public void withoutNetworkTheApplicationsOwnCheckShowsAToast() {
        shadowOf(context().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);

        // Uses the application context without starting any activity.
        assertFalse(IOTApplication.getApplication().isNetworkActive());
        // A dialog needs an activity's window: on a device, showing one from the application crashes.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(context().getString(R.string.TYPE_NOT_CONNECTED), ShadowToast.getTextOfLatestToast());
    }
}
