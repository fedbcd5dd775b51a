/*
 * Gives each subclass a fresh settings state per test, an optional local translation server
 * reached through a system property, and helpers to start the main activity, drain the main looper
 * and read log messages. JUnit runs this class's @Before before a subclass's, so a subclass's
 * setup already sees the reset settings.
 */
package org.brirorix.android.iot;

import android.content.Context;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.brirorix.iotranslator.core.engines.IOEngineTranslator;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowLog;

import translateserver.TranslateServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app in Robolectric. The application is created lazily, after the setup has reset the
 * static settings singletons that Robolectric keeps between tests.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public abstract class AppTestCase {

    private HttpServer server;

    @Before
    public void resetSettings() throws Exception {
        // Nulling the private singletons makes the next getInstance build new ones. setStatic
        // throws if one of these fields is renamed.
        setStatic(IOTSettings.class, "iotSettings", null);
        setStatic(IOTLangeuageSettings.class, "iotLangeuageSettings", null);
        setStatic(IOTEngineSettings.class, "engineSettings", null);
        setStatic(IOTEngineSettings.class, "isYandex", false);
        setStatic(IOTApplication.class, "player", null);
        // The engine defaults and the active engines are one set.
        IOTEngineSettings.getActiveEngines().clear();
        // The set is changed in place, so the app starts each test with google as its only active
        // engine.
        IOTEngineSettings.getActiveEngines().add("google");
    }

    @After
    public void stopServer() {
        // Cleared here so that a later test that starts no server sends its requests to the engine
        // URLs again.
        System.clearProperty(IOEngineTranslator.TRANSLATE_SERVER_PROPERTY);
        if (server != null) {
            server.stop(0);
        }
    }

    /** Starts the stand-in translation server and points the engines at it. */
    protected void startServer() throws Exception {
        // The property takes the port the server actually bound, read back from its address.
        server = TranslateServer.start(0);
        System.setProperty(IOEngineTranslator.TRANSLATE_SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    protected static IOTActivity startActivity() {
        // setup drives the activity from creation through resume, and idle then runs whatever
        // those callbacks posted.
        IOTActivity activity = Robolectric.buildActivity(IOTActivity.class).setup().get();
        idle();
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The messages a stand-in logged under the tag (Tracker, InterstitialAd). */
    protected static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
