/*
 * Checks that user actions bring up interstitial ads at a set count, and that screens and actions
 * reach the tracker. Both are read back from the log messages written under the InterstitialAd and
 * Tracker tags.
 */
package org.brirorix.android.iot;

import android.net.ConnectivityManager;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AdsAndTrackingTest extends AppTestCase {

    /**
     * This is the log line written when an interstitial of that ad unit shows. As the constant
     * names say, the first unit goes with translations and the second with audio.
     */
    private static final String SHOW_TRANSLATE_AD = "show " + IOTApplication.ADMOB_UNIT_ID;
    private static final String SHOW_AUDIO_AD = "show " + IOTApplication.ADMOB_UNIT_ID_2;

    @Before
    public void setUp() throws Exception {
        startServer();
        // AsyncTask work runs inline on the caller, so a translation finishes within the click and
        // the idle that follows it.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        // Every media source gets a 1000 ms duration and no preparation delay, so a speech URL can
        // always prepare.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @Test
    public void everyThirdActionLoadsAndShowsItsInterstitial() {
        IOTActivity activity = startActivity();
        // Translations and audio plays are counted apart. Five of each give two shows per kind,
        // logged in the order the actions happen.
        for (int action = 1; action <= 5; action++) {
            TranslateTest.translate(activity, "hello " + action);
            activity.findViewById(R.id.imgBtn_source_audio).performClick();
        }
        // Counts 1 and 4 raise the flag; the actions after them (2 and 5) load the ad, which shows.
        assertEquals(Arrays.asList(SHOW_TRANSLATE_AD, SHOW_AUDIO_AD, SHOW_TRANSLATE_AD, SHOW_AUDIO_AD), logs("InterstitialAd"));
    }

    @Test
    public void admobActivityShowsItsInterstitial() {
        Robolectric.buildActivity(AdmobActivity.class).setup();
        assertEquals(Collections.singletonList(SHOW_TRANSLATE_AD), logs("InterstitialAd"));
    }

    @Test
    public void screensAndActionsAreTracked() {
        IOTActivity activity = startActivity();
        TranslateTest.translate(activity, "hello");
        activity.findViewById(R.id.imgBtn_source_audio).performClick();
        // With no active network, the next translate click takes the network-error path, which
        // produces the last two tracked screens.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        activity.findViewById(R.id.imgBtn_translate).performClick();

        String hits = String.join("\n", logs("Tracker"));
        assertTrue(hits, hits.contains("screen=Application Create"));
        assertTrue(hits, hits.contains("screen=" + IOTApplication.IOTActivityName));
        assertTrue(hits, hits.contains("screen=" + IOTApplication.IOTextTranslactionActionName + "en language=es location=US"));
        assertTrue(hits, hits.contains("screen=" + IOTApplication.IOSourceTextAudioActionName + "en language=es"));
        assertTrue(hits, hits.contains("screen=Translate Action Network Error"));
        assertTrue(hits, hits.contains("screen=" + IOTApplication.IOTextTranslactionActionNEName + "en"));
    }
}
