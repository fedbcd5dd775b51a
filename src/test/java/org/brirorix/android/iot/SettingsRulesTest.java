/*
 * Checks the first-start rules: how the default language pair and default engine follow from the
 * SIM country and the device language. It also checks what the settings refuse or move when a
 * language or engine is turned off.
 */
package org.brirorix.android.iot;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsRulesTest extends AppTestCase {

    /** Settings made anew, as on a first start, for a SIM country (null for none) and a device language. */
    private IOTSettings firstStart(String country, String deviceLanguage) throws Exception {
        // Reset again here, since one test can make several first starts.
        resetSettings();
        RuntimeEnvironment.setQualifiers(deviceLanguage);
        shadowOf(context().getSystemService(TelephonyManager.class)).setSimCountryIso(country);
        // No network country is set, so only the SIM country counts.
        shadowOf(context().getSystemService(TelephonyManager.class)).setNetworkCountryIso(null);
        // A preferences file named after the case, such as nullfr, starts each case with no stored
        // choices.
        IOTSettings settings = IOTSettings.getInstance(context().getResources(),
                context().getSharedPreferences(country + deviceLanguage, Context.MODE_PRIVATE));
        settings.reload();
        return settings;
    }

    private String pair(String country, String deviceLanguage) throws Exception {
        IOTLangeuageSettings languages = firstStart(country, deviceLanguage).getLangeuageSettings();
        return languages.getSourceLang() + "-" + languages.getTargetLang();
    }

    @Test
    public void defaultPairComesFromTheCountryAndTheDeviceLanguage() throws Exception {
        // With mx, Spanish is the source under a French device, but a Spanish device turns the
        // pair into en-es.
        assertEquals("en-fr", pair("ca", "en"));
        assertEquals("es-fr", pair("mx", "fr"));
        assertEquals("en-es", pair("mx", "es"));
        // Without a country the device language leads, while Korean ends at en-es.
        assertEquals("fr-en", pair(null, "fr"));
        assertEquals("en-es", pair(null, "ko"));
        assertEquals(Collections.singleton("google"), IOTEngineSettings.getActiveEngines());
    }

    @Test
    public void yandexIsTheDefaultEngineForItsLanguages() throws Exception {
        // kz gives Russian as the source, which also makes Yandex the only active engine.
        assertEquals("ru-en", pair("kz", "en"));
        assertEquals(Collections.singleton("yandex"), IOTEngineSettings.getActiveEngines());
    }

    @Test
    public void turningOffTheSourceOrTargetMovesItToAnotherLanguage() throws Exception {
        IOTLangeuageSettings languages = firstStart(null, "en").getLangeuageSettings();

        // Both calls return true. en, the source, leaves the active list, and both ends of the
        // pair move to languages still active.
        assertTrue(languages.changeLangEnable("en", false));
        assertTrue(languages.changeLangEnable("es", false));

        assertFalse(languages.getActiveLangs().contains("en"));
        assertNotEquals("en", languages.getSourceLang());
        assertNotEquals("es", languages.getTargetLang());
        assertTrue(languages.getActiveLangs().contains(languages.getSourceLang()));
        assertTrue(languages.getActiveLangs().contains(languages.getTargetLang()));
    }

    @Test
    public void oneEngineStaysOn() throws Exception {
        IOTEngineSettings engines = firstStart(null, "en").getEngineSettings();

        // Turning off the only active engine is refused. Once Yandex is on, Google may be turned
        // off.
        assertFalse(engines.changeEngineEnable("google_is_active", false));
        assertTrue(engines.changeEngineEnable("yandex_is_active", true));
        assertTrue(engines.changeEngineEnable("google_is_active", false));
        assertEquals(Collections.singleton("yandex"), IOTEngineSettings.getActiveEngines());
    }
}
