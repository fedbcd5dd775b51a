/*
 * Turns a language and text into a speech URL through the google engine, then hands the URL to a
 * new MediaPlayer. The player starts once its asynchronous preparation ends and releases itself
 * when playback completes. The application's audio count is then raised.
 */
package org.brirorix.android.iot.async;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import org.brirorix.android.iot.IOTApplication;
import org.brirorix.iotranslator.core.IOTranslator;
import org.brirorix.iotranslator.core.model.IOTranslateModel;

/**
 * Plays a text in its language from the Google speech URL, and counts the action for the audio ad.
 */
public class AudioPlayer {

    private final Context context;

    public AudioPlayer(Context context) {
        this.context = context;
    }

    public void googlePlay(String lang, String text) throws Exception {
        // The google engine is used whichever engines are active. In the tests, hello there in en
        // gives translate_tts?q=hello+there&tl=en.
        String url = IOTranslator.getInstance().getEngineTranslator("google").audioTranslate(new IOTranslateModel(lang, null, text, false));

        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setDataSource(context, Uri.parse(url));
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                player.start();
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                player.release();
            }
        });
        mediaPlayer.prepareAsync();

        // The count rises when preparation is requested, not when sound plays. A throw from the
        // URL lookup or from setDataSource skips it.
        IOTApplication.getApplication().incAudioCount();
    }
}
