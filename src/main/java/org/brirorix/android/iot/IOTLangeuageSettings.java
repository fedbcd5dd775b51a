/*
 * Holds the language catalogue, the set of enabled languages and the chosen source and target
 * codes, shared through one instance and static collections. The constructor loads the catalogue
 * from resources in display-name order. reload then runs initialize on first use and reads the
 * chosen pair and each "<code>_LANG_IS_ACTIVE" flag back from preferences. initialize derives a
 * default pair from the user's country languages and the device locale, stores everything, and may
 * call IOTEngineSettings.setYandex, which only takes effect if engine initialization runs
 * afterwards. The setters accept only enabled codes and persist the choice.
 */
package org.brirorix.android.iot;

import android.content.SharedPreferences;
import android.content.res.Resources;

import java.text.Collator;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.LocaleUtils;
import org.brirorix.android.iot.model.IOModel;
import org.brirorix.iotranslator.core.engines.IOEngineTranslator;

public class IOTLangeuageSettings {
    public static final String LANG_IS_ACTIVE_KEY = "_LANG_IS_ACTIVE";
    public static final String DEFAULT_SOURCE_LANG_KEY = "DEFAULT_SOURCE_LANG";
    public static final String DEFAULT_TARGET_LANG_KEY = "DEFAULT_TARGET_LANG";
    public static final String FAV_LANG_SET_KEY = "FAV_LANG_SET";
    public static final String INIT_LANG = "IS_LANG_INITED";
    /**
     * Same key string as INIT_LANG, so both checks in reload read one preference.
     */
    public static final String NEW_INIT_LANG= "IS_LANG_INITED";

    // value language variables
    private static final String PRIMARY_LANGUAGE = "en";
    private static final String SECONDARY_LANGUAGE = "es";
    private static final String SOURCE_LANG_KEY = "SOURCE_LANG";
    private static final String TARGET_LANG_KEY = "TARGET_LANG";

    // language variables
    private static Set<String> defaultActiveLangs = new HashSet<>();
    private static Set<String> activeLangs = new HashSet<>();
    private static final Map<String, IOModel> langMap = new LinkedHashMap<>(); // loading all languages
    /**
     * The default pair is en to es and is changed only by initialize.
     */
    private String defaultSourceLang = PRIMARY_LANGUAGE;
    private String defaultTargetLang = SECONDARY_LANGUAGE;
    private String sourceLang = defaultSourceLang;
    private String targetLang = defaultTargetLang;
    /**
     * Set in initialize when the device locale's language is in the catalogue; it is never reset
     * to false.
     */
    private boolean isLocaleSupport = false;

    // local Android variables
    private Collator collator;
    private Locale locale;
    private SharedPreferences sharedPreferences;
    private Resources resources;

    // singleton instance
    private static IOTLangeuageSettings iotLangeuageSettings;

    static {
        defaultActiveLangs.add("en");
        defaultActiveLangs.add("es");
        defaultActiveLangs.add("ja");
        defaultActiveLangs.add("fr");
        defaultActiveLangs.add("de");
        defaultActiveLangs.add("ru");
        defaultActiveLangs.add("ar");
        defaultActiveLangs.add("it");
        defaultActiveLangs.add("zh");
    }

    // private constructor for singleton
    private IOTLangeuageSettings(Resources resources, SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
        this.resources = resources;

        // The locale and collator come from the resource configuration and fix the catalogue
        // order.
        locale = this.resources.getConfiguration().locale;
        collator = Collator.getInstance(locale);
        loadLangeuages();
    }

    /**
     * language getter methods
     */
    public Set<String> getActiveLangs() {
        return activeLangs;
    }

    public boolean isInit() {
        return sharedPreferences.getBoolean(INIT_LANG, false);
    }

    public void initialize() {
        // Needs the catalogue loaded and getApplication() set, because the country lookup uses the
        // application context.
        String localeLang = locale.getLanguage();
        if (langMap.containsKey(localeLang)) {
            isLocaleSupport = true;
        }

        String country = IOTApplication.getUserCountry(IOTApplication.getApplication());
        // A null or empty result is treated below as having no country languages.
        List<Locale> langList = LocaleUtils.languagesByCountry(country);

        // keep the languages of the user's country that are supported
        boolean isLangCode = true;
        // languages keeps the supported codes from the country list, without repeats and in list
        // order.
        if (langList != null && langList.size() > 0) {
            List<String> languages = new LinkedList<>();
            for (Locale tempLocale : langList) {
                if (langMap.containsKey(tempLocale.getLanguage()) && !languages.contains(tempLocale.getLanguage())) {
                    languages.add(tempLocale.getLanguage());
                }
            }

            if (languages.size() == 0) {
                isLangCode = false;
            } else if (languages.size() == 1) {
                if (isLocaleSupport) {
                    languages.add(localeLang);
                }

                if (!isLocaleSupport || languages.get(0).equals(localeLang)) {
                    localeLang = languages.get(0);
                } else {
                    defaultSourceLang = languages.get(0);
                    defaultTargetLang = localeLang;
                }
            } else {
                // With two or more, the first two codes in list order become source and target;
                // [fr, de] gives fr to de.
                defaultSourceLang = languages.get(0);
                defaultTargetLang = languages.get(1);
            }
        } else {
            isLangCode = false;
        }

        if (!isLangCode) {
            // Fallback: an unsupported or English locale gives en to es; another supported locale
            // such as ja gives ja to en and adds ja to the defaults.
            if (!isLocaleSupport || localeLang.equals(PRIMARY_LANGUAGE)) {
                defaultSourceLang = PRIMARY_LANGUAGE;
                defaultTargetLang = SECONDARY_LANGUAGE;
            } else {
                defaultSourceLang = localeLang;
                defaultTargetLang = PRIMARY_LANGUAGE;

                if (!defaultActiveLangs.contains(defaultSourceLang)) {
                    defaultActiveLangs.add(defaultSourceLang);
                }
            }
        }

        sourceLang = defaultSourceLang;
        targetLang = defaultTargetLang;

        // Makes sure the chosen pair is marked active.
        defaultActiveLangs.add(sourceLang);
        defaultActiveLangs.add(targetLang);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(INIT_LANG, true);

        editor.putString(DEFAULT_SOURCE_LANG_KEY, defaultSourceLang);
        editor.putString(DEFAULT_TARGET_LANG_KEY, defaultTargetLang);

        editor.putString(SOURCE_LANG_KEY, defaultSourceLang);
        editor.putString(TARGET_LANG_KEY, defaultTargetLang);

        // make active list for settings
        activeLangs.addAll(defaultActiveLangs);

        // Stores a flag for every catalogue code. loadLangeuages added every loaded code to
        // defaultActiveLangs, so a first run marks the whole catalogue active.
        for(Map.Entry<String, IOModel> langEntry : langMap.entrySet()) {
            editor.putBoolean(langEntry.getKey() + LANG_IS_ACTIVE_KEY, activeLangs.contains(langEntry.getKey()));
        }
        editor.putBoolean(INIT_LANG, true);
        editor.commit();

        // Must come after source and target are fixed; it only flags the engine settings for their
        // next initialize.
        if (IOEngineTranslator.yandexActiveLangSet.contains(sourceLang) || IOEngineTranslator.yandexActiveLangSet.contains(targetLang)) {
            IOTEngineSettings.setYandex(true);
        }
    }

    /**
     * initial settings
     */
    public void reload() {
        // On a first run this clears the favourites and initializes. initialize then sets the
        // shared key, so the check below is skipped.
        if (!sharedPreferences.getBoolean(NEW_INIT_LANG, false)) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.remove(FAV_LANG_SET_KEY);
            editor.commit();
            initialize();
        }
        if (!isInit()) {
            initialize();
        }

        // Falls back to the in-memory values when nothing is stored.
        sourceLang = sharedPreferences.getString(SOURCE_LANG_KEY, sourceLang);
        targetLang = sharedPreferences.getString(TARGET_LANG_KEY, targetLang);

        activeLangs.clear();
        for (Map.Entry<String, IOModel> langEntry : langMap.entrySet()) {
            boolean isActive = sharedPreferences.getBoolean(langEntry.getKey() + LANG_IS_ACTIVE_KEY, false);
            langEntry.getValue().setActive(isActive);
            if (isActive) {
                activeLangs.add(langEntry.getKey());
            }
        }
        configureActiveLangs();
    }

    private void configureActiveLangs() {
        // Rebuilds activeLangs and each model's flag from preferences; a code with no stored flag
        // counts as inactive.
        activeLangs.clear();
        for (Map.Entry<String, IOModel> langEntry : langMap.entrySet()) {
            boolean isActive = sharedPreferences.getBoolean(langEntry.getKey() + LANG_IS_ACTIVE_KEY, false);
            langEntry.getValue().setActive(isActive);
            if (isActive) {
                activeLangs.add(langEntry.getKey());
            }
        }
    }

    /**
     * method for loading constant languages
     */
    public void loadLangeuages() {
        // Each code in R.array.languages needs a string resource and a drawable of the same name,
        // and codes containing "zh" share the "zh" drawable. getIdentifier returns 0 for a missing
        // name, and getString then throws. Models are keyed by display name, sorted with the
        // locale collator and copied into langMap by code, so langMap iterates in alphabetical
        // order of names. A repeated display name keeps only the later model.
        String[] languages = resources.getStringArray(R.array.languages);
        List<String> titles = new LinkedList();
        Map<String, IOModel> map = new LinkedHashMap<>();

        for(String lang : languages) {
            String icon = lang;
            if (lang.contains("zh")) {
                icon = "zh";
            }
            int strId = resources.getIdentifier(lang, "string", IOTApplication.getApplication().getPackageName());
            int imgId = resources.getIdentifier(icon, "drawable", IOTApplication.getApplication().getPackageName());

            String name = resources.getString(strId);
            titles.add(name);

            // On the first construction activeLangs is still empty, so the models start inactive
            // until reload.
            IOModel model = new IOModel(lang, name, imgId, activeLangs.contains(lang));
            map.put(name, model);

            // Every catalogue code becomes a default active language.
            defaultActiveLangs.add(lang);
        }

        Collections.sort(titles, collator);

        for(String title : titles) {

            IOModel model = map.get(title);
            langMap.put(model.getCode(), model);

        }
    }

    // language setter methods

    /**
     * Set source language for translate.
     * @param lang language code
     * @return true if the language is active and was set
     */
    public boolean setSourceLang(String lang) {
        // Only codes in activeLangs are accepted, so reload must have run first.
        if (activeLangs.contains(lang)) {
            sourceLang = lang;
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(SOURCE_LANG_KEY, lang);
            editor.commit();
            return true;
        }

        return false;
    }

    /**
     * Set target language for translate.
     * @param lang language code
     * @return true if the language is active and was set
     */
    public boolean setTargetLang(String lang) {
        if (activeLangs.contains(lang)) {
            targetLang = lang;
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(TARGET_LANG_KEY, lang);
            editor.commit();
            return true;
        }

        return false;
    }

    public String getSourceLangName() {
        // sourceLang must be a catalogue code; otherwise langMap.get returns null and getName
        // fails.
        return langMap.get(sourceLang).getName();
    }

    public String getTargetLangName() {
        return langMap.get(targetLang).getName();
    }

    public String getSourceLang() {
        return sourceLang;
    }

    /**
     * @return source language, with any Chinese variant reduced to "zh"
     */
    public String getSourceLangZH() {

        if (sourceLang.contains("zh")) {
            return "zh";
        } else {
            return sourceLang;
        }

    }

    public String getTargetLang() {
        return targetLang;
    }

    /**
     * @return target language, with any Chinese variant reduced to "zh"
     */
    public String getTargetLangZH() {

        if (targetLang.contains("zh")) {
            return "zh";
        } else {
            return targetLang;
        }

    }

    public static IOTLangeuageSettings getInstance(Resources resources, SharedPreferences sharedPreferences) {
        // The resources and preferences from the first call are kept; later arguments are ignored.
        if (iotLangeuageSettings == null) {
            iotLangeuageSettings = new IOTLangeuageSettings(resources, sharedPreferences);
        }

        return iotLangeuageSettings;
    }

    /**
     * Enables or disables a language; at least three stay active.
     * @param langKey language code
     * @param isActive new state
     * @return false if the language could not be disabled
     */
    public boolean changeLangEnable(String langKey, boolean isActive) {
        // The model's flag is set first and, when disabling is refused, restored from set
        // membership. Example: with {en, es, fr} active, disabling fr returns false and fr stays
        // active. langKey must exist in langMap.
        langMap.get(langKey).setActive(isActive);
        if (isActive) {
            activeLangs.add(langKey);
        } else {
            if (activeLangs.size() <= 3) {
                langMap.get(langKey).setActive(activeLangs.contains(langKey));
                return false;
            }
            activeLangs.remove(langKey);

            if (getSourceLang().equals(langKey) || getTargetLang().equals(langKey)) {
                // More than three were active, so at least three remain and hasNext holds.
                // Replacements follow HashSet iteration order: the source takes the first
                // remaining code and the target the next one drawn, so the choice does not follow
                // catalogue order.
                Iterator<String> iterator = activeLangs.iterator();
                if (getSourceLang().equals(langKey)) {
                    if (iterator.hasNext()) {
                        String newLangKey = iterator.next();
                        setSourceLang(newLangKey);
                    }
                }

                if (getTargetLang().equals(langKey)) {
                    if (iterator.hasNext()) {
                        String newLangKey = iterator.next();
                        setTargetLang(newLangKey);
                    }
                }
            }
        }

        return true;
    }

    public static Map<String, IOModel> getLangMap() {
        return langMap;
    }

    public static Map<String, IOModel> getActiveLangMap() {
        // Returns a new map, in langMap's collated order, holding only the enabled languages.
        Map<String, IOModel> activeLangMap = new LinkedHashMap<>();
        for(Map.Entry<String, IOModel> langEntry : langMap.entrySet()) {
            if (activeLangs.contains(langEntry.getKey())) {
                activeLangMap.put(langEntry.getKey(), langEntry.getValue());
            }
        }

        return activeLangMap;
    }
}
