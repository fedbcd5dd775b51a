/*
 * Drives the main screen through Robolectric: the language pickers in the menu, swapping the pair,
 * spoken commands, playing speech, sharing and copying result text, and hiding the source panel.
 * Each test starts the local translation server and runs AsyncTask work inline. Every shadow
 * MediaPlayer plays any source, and each player is recorded as it is created so audio tests can
 * read the URL it was given and its state.
 */
package org.brirorix.android.iot;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppTestCase {

    /**
     * JUnit builds a new instance per test, so this list holds only the players created by the
     * current test, in creation order.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        startServer();
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        // The shadow MediaPlayer is the device: it plays any URL for a second.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Registered before any activity starts, so every player made during the test is recorded.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    /**
     * getCurrent picks the drawable actually drawn by a state or level drawable. Its creating
     * resource id is what the icon checks compare.
     */
    private static int iconOf(ImageView view) {
        return shadowOf(view.getDrawable().getCurrent()).getCreatedFromResId();
    }

    @Test
    public void sourceItemPicksALanguageFromTheActiveOnes() {
        IOTActivity activity = startActivity();
        // Kept so its title and icon can be checked after the pick.
        MenuItem source = activity.getMenu().findItem(R.id.menu_item_source_lang);

        // Opening the source item shows a single-choice dialog, read back as the latest alert
        // dialog.
        activity.getMenu().performIdentifierAction(R.id.menu_item_source_lang, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        List<String> items = new ArrayList<>();
        for (CharSequence item : shadowOf(dialog).getItems()) {
            items.add(item.toString());
        }
        // The active language names come in alphabetical order, followed by one last entry that
        // leads to the language settings, fourteen items here.
        assertEquals(Arrays.asList("Arabic", "Bashkir", "Chinese", "English", "French", "German", "Hawaiian", "Italian", "Japanese",
                "Russian", "Spanish", "Turkish", "Ukrainian", "Choose languages…"), items);
        // Position 3 is English, the default source.
        assertEquals(3, dialog.getListView().getCheckedItemPosition());

        // Position 5 is German. The pick updates the title, the icon and the stored SOURCE_LANG at
        // once.
        shadowOf(dialog).clickOnItem(5);
        assertEquals("German", source.getTitle());
        assertEquals(R.drawable.de, shadowOf(source.getIcon()).getCreatedFromResId());
        assertEquals("de", PreferenceManager.getDefaultSharedPreferences(activity).getString("SOURCE_LANG", null));

        activity.getMenu().performIdentifierAction(R.id.menu_item_target_lang, 0);
        // Cancelling the target picker keeps Spanish. idle lets posted work run before the icon is
        // checked.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        idle();
        assertEquals(R.drawable.es, shadowOf(activity.getMenu().findItem(R.id.menu_item_target_lang).getIcon()).getCreatedFromResId());

        activity.getMenu().performIdentifierAction(R.id.menu_item_target_lang, 0);
        // Position 13 is the last entry. It opens the settings screen on its language page instead
        // of choosing a language.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 13, 13);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserSettingsActivity.class.getName(), settings.getComponent().getClassName());
        assertTrue(settings.getBooleanExtra("OPEN_LANGUAGE_SETTINGS", false));
    }

    @Test
    public void swapExchangesThePair() {
        IOTActivity activity = startActivity();
        Menu menu = activity.getMenu();

        // The default en-es pair becomes es-en, both in the menu and in the stored settings.
        menu.performIdentifierAction(R.id.menu_item_changer, 0);

        assertEquals("Spanish", menu.findItem(R.id.menu_item_source_lang).getTitle());
        assertEquals("English", menu.findItem(R.id.menu_item_target_lang).getTitle());
        assertEquals("en", activity.getIoSettings().getLangeuageSettings().getTargetLang());
    }

    @Test
    public void spokenCommandsClearAndTranslate() {
        IOTActivity activity = startActivity();
        // Set before the microphone press, so the recognizer is asked for French.
        activity.getIoSettings().getLangeuageSettings().setSourceLang("fr");
        EditText text = (EditText) activity.findViewById(R.id.txt_source_value);
        text.setText("old text");

        activity.findViewById(R.id.btnSpeak).performClick();
        Intent speech = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.getAction());
        assertEquals("fr", speech.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));

        // The phrase holds clear, hello and translate. The old text goes, hello stays, and one
        // translation runs.
        shadowOf(activity).receiveResult(speech, IOTActivity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("clear hello translate"))));
        idle();
        assertEquals("hello", text.getText().toString());
        assertEquals(Arrays.asList("ic_google: [es] hello"), TranslateTest.rows(activity));

        // A phrase without those words is added on a new line and translates nothing, so the row
        // count stays at 1.
        activity.executeCommand("world");
        assertEquals("hello\nworld", text.getText().toString());
        assertEquals(1, TranslateTest.rows(activity).size());
    }

    @Test
    public void listenPlaysTheSpeechUrlAndCountsTheAction() {
        IOTActivity activity = startActivity();
        View sourceAudio = activity.findViewById(R.id.imgBtn_source_audio);
        // Audio is off until a translation exists, shown by both the enabled flag and the icon.
        assertFalse(sourceAudio.isEnabled());
        assertEquals(R.drawable.ic_sound_disabled, iconOf((ImageView) sourceAudio));
        TranslateTest.translate(activity, "hello there");
        assertTrue(sourceAudio.isEnabled());
        assertEquals(R.drawable.ic_sound_enabled, iconOf((ImageView) sourceAudio));

        sourceAudio.performClick();
        ViewGroup results = (ViewGroup) activity.findViewById(R.id.layout_translated_result_parent);
        // One play comes from the source and one from the first result row, so two players are
        // created.
        results.getChildAt(0).findViewById(R.id.img_translated_result_sound).performClick();
        idle();

        assertEquals(2, players.size());
        assertEquals("http://translate.google.com/translate_tts?q=hello+there&tl=en", players.get(0).getSourceUri().toString());
        // The row plays its translated text in the target language. %5B and %5D are the
        // URL-encoded brackets of [es].
        assertEquals("http://translate.google.com/translate_tts?q=%5Bes%5D+hello+there&tl=es", players.get(1).getSourceUri().toString());
        // After idle the second player has prepared, and its prepared listener has started it.
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(1).getState());
        // The stored audio count rises once per play, so it is 2 here.
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(activity).getInt(IOTApplication.AUDIO_COUNT_KEY, 0));

        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // With no network the click creates no player and shows the not-connected dialog instead.
        sourceAudio.performClick();
        assertEquals(2, players.size());
        assertEquals(activity.getString(R.string.TYPE_NOT_CONNECTED), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void shareAndCopy() {
        ActivityController<IOTActivity> controller = Robolectric.buildActivity(IOTActivity.class).setup();
        IOTActivity activity = controller.get();
        View results = activity.findViewById(R.id.layout_translated_result_parent);
        // Before any translation, the results area holds the app's own share row. Its WhatsApp
        // button is hidden here, where no WhatsApp package is installed.
        assertEquals(View.GONE, results.findViewById(R.id.img_translated_result_whatsapp).getVisibility());
        results.findViewById(R.id.img_translated_result_share).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(activity.getString(R.string.app_share_text), share.getStringExtra(Intent.EXTRA_TEXT));

        // Google lacks Bashkir, so the translation gives a Yandex row and a Google notice row.
        activity.getIoSettings().getEngineSettings().changeEngineEnable("yandex_is_active", true);
        activity.getIoSettings().getLangeuageSettings().setTargetLang("ba");
        TranslateTest.translate(activity, "hello");
        // Recreating the activity checks that the rows come back with buttons that act on their
        // own text.
        activity = controller.recreate().get();
        View screen = activity.findViewById(R.id.iotParentLayout);

        // Every share and copy button on the screen belongs to a result row and acts on its text.
        List<String> shared = new ArrayList<>();
        for (View button : visible(screen, R.id.img_translated_result_share)) {
            button.performClick();
            shared.add(shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
        }
        List<String> copied = new ArrayList<>();
        for (View button : visible(screen, R.id.img_translated_result_copy)) {
            button.performClick();
            copied.add(activity.getSystemService(ClipboardManager.class).getText().toString());
        }
        // Each row's button shares or copies that row's text, the notice included, in screen
        // order.
        List<String> rows = Arrays.asList("[ba] hello", "GOOGLE does not translate Bashkir.");
        assertEquals(rows, shared);
        assertEquals(rows, copied);
        assertEquals(activity.getString(R.string.text_copied), ShadowToast.getTextOfLatestToast());
        // Nothing resolves the send intent in this test, and the Facebook buttons stay hidden.
        assertTrue(visible(screen, R.id.img_translated_result_facebook).isEmpty());

        View row = ((ViewGroup) activity.findViewById(R.id.layout_translated_result_parent)).getChildAt(0);
        // Rebinding the first row to empty text makes copy show the empty-text toast instead of
        // copying.
        activity.loadShares(row, "");
        row.findViewById(R.id.img_translated_result_copy).performClick();
        assertEquals(activity.getString(R.string.text_is_empty), ShadowToast.getTextOfLatestToast());
    }

    /** The shown views with the id under view, in screen order. */
    private static List<View> visible(View view, int id) {
        // The walk is depth-first, parent before children, so results follow screen order. isShown
        // also requires every ancestor to be visible.
        List<View> found = new ArrayList<>();
        if (view.getId() == id && view.isShown()) {
            found.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found.addAll(visible(((ViewGroup) view).getChildAt(i), id));
        }
        return found;
    }

    @Test
    public void sharesToInstalledApps() {
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = ShareIntents.whatsAppPackageName;
        PackageInfo twitter = new PackageInfo();
        twitter.packageName = "com.twitter.android";
        // Only the WhatsApp and Twitter packages are installed. Facebook can only be resolved for
        // the send intent.
        shadowOf(context().getPackageManager()).installPackage(whatsApp);
        shadowOf(context().getPackageManager()).installPackage(twitter);
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        for (String name : new String[]{"com.twitter.android.composer.ComposerActivity", "com.facebook.composer.ShareActivity"}) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.name = name;
            // Cutting the class name at .composer gives com.twitter.android and com.facebook.
            info.activityInfo.packageName = name.substring(0, name.lastIndexOf(".composer"));
            shadowOf(context().getPackageManager()).addResolveInfoForIntent(send, info);
        }
        IOTActivity activity = startActivity();

        int[] buttons = {R.id.img_translated_result_whatsapp, R.id.img_translated_result_twitter, R.id.img_translated_result_facebook};
        String[] packages = {"com.whatsapp", "com.twitter.android", "com.facebook"};
        for (int i = 0; i < buttons.length; i++) {
            View button = activity.findViewById(buttons[i]);
            assertEquals(View.VISIBLE, button.getVisibility());
            button.performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            // WhatsApp's button starts its intent directly, while the other two wrap it under
            // EXTRA_INTENT.
            Intent target = i == 0 ? started : started.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
            assertEquals(packages[i], target.getPackage());
            assertEquals(activity.getString(R.string.app_share_text), target.getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    @Test
    public void sourcePanelHidesAndStaysHidden() {
        ActivityController<IOTActivity> controller = Robolectric.buildActivity(IOTActivity.class).setup();
        ImageView toggle = (ImageView) controller.get().findViewById(R.id.imgBtn_panel_up);
        assertEquals(R.drawable.ic_hide, iconOf(toggle));

        toggle.performClick();
        assertEquals(View.GONE, controller.get().findViewById(R.id.layout_source_text_parent).getVisibility());
        assertEquals(R.drawable.ic_show, iconOf(toggle));

        // The hidden state survives recreation, and the new toggle can show the panel again.
        IOTActivity recreated = controller.recreate().get();
        assertEquals(View.GONE, recreated.findViewById(R.id.layout_source_text_parent).getVisibility());
        ImageView recreatedToggle = (ImageView) recreated.findViewById(R.id.imgBtn_panel_up);
        assertEquals(R.drawable.ic_show, iconOf(recreatedToggle));
        recreatedToggle.performClick();
        assertEquals(View.VISIBLE, recreated.findViewById(R.id.layout_source_text_parent).getVisibility());
        assertEquals(R.drawable.ic_hide, iconOf(recreatedToggle));
    }
}
