/*
 * Tracks which translation engines are active, as static state shared by the whole process. The
 * state is persisted as "<engine>_is_active" booleans plus an init flag. reload runs initialize on
 * first use, then rebuilds the active set and each IOModel's flag from preferences.
 * changeEngineEnable updates the set, the preference and the model together. setYandex only
 * affects the next initialize, so it must be called before that.
 */
package org.brirorix.android.iot;

import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.brirorix.android.iot.model.IOModel;

public class IOTEngineSettings {
    public static final String ENGINE_IS_ACTIVE_KEY = "_is_active";
    private static final String ENGINE_IS_INIT_KEY = "ENGINE_IS_INITED";

    // engine variables
    private static final Set<String> defaultActionEngines = new HashSet<>();
    /**
     * After the static block this names the same set object as defaultActionEngines, so clearing
     * or filling one changes the other.
     */
    private static Set<String> activeEngines = new HashSet();
    private static final Map<String, IOModel> engineMap = new LinkedHashMap<>();

    // shared preferences instance
    private final SharedPreferences sharedPreferences;

    // singleton instance
    private static IOTEngineSettings engineSettings;
    private static boolean isYandex = false;

    public static void setYandex(boolean yandex) {
        isYandex = yandex;
    }

    // engine variables initialization block
    static {
        defaultActionEngines.add("google");
        activeEngines = defaultActionEngines;
        engineMap.put("google", new IOModel("google", "Google", R.drawable.ic_google));
        engineMap.put("yandex", new IOModel("yandex", "Yandex", R.drawable.ic_yandex));
    }

    // private constructor for singleton
    private IOTEngineSettings(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    // method for create or return singleton instance
    public static IOTEngineSettings getInstance(SharedPreferences sharedPreferences) {
        if (engineSettings == null) {
            engineSettings = new IOTEngineSettings(sharedPreferences);
        }

        return engineSettings;
    }

    public static Map<String, IOModel> getEngineMap() {
        return engineMap;
    }

    public boolean isInit() {
        return sharedPreferences.getBoolean(ENGINE_IS_INIT_KEY, false);
    }

    /**
     * Initialize settings
     */
    public void initialize() {
        // When the language setup chose a Yandex language, Yandex becomes the only default engine;
        // the flag is reset so this happens once.
        if (isYandex) {
            defaultActionEngines.clear();
            defaultActionEngines.add("yandex");
            isYandex = false;
        }

        SharedPreferences.Editor editor = sharedPreferences.edit();

        // Only the default engines are stored as active
        for(Map.Entry<String, IOModel> engineEntry : engineMap.entrySet()) {
            boolean engineActive = false;
            if (defaultActionEngines.contains(engineEntry.getKey())) {
                engineActive = true;
            }

            engineEntry.getValue().setActive(engineActive);
            // In the plain case this writes google_is_active = true and yandex_is_active = false.
            editor.putBoolean(engineEntry.getKey() + ENGINE_IS_ACTIVE_KEY, engineActive);
        }
        editor.putBoolean(ENGINE_IS_INIT_KEY, true);
        editor.commit();
    }

    public void reload() {
        if (!isInit()) {
            initialize();
        }
        activeEngines.clear();
        for(Map.Entry<String, IOModel> engineEntry : engineMap.entrySet()) {
            boolean engineActive = sharedPreferences.getBoolean(engineEntry.getKey() + ENGINE_IS_ACTIVE_KEY, false);
            engineEntry.getValue().setActive(engineActive);
            if (engineActive) {
                activeEngines.add(engineEntry.getKey());
            }
        }
    }

    /**
     * key is a preference key such as "yandex_is_active"; the suffix is stripped to find the
     * engine, which must exist in engineMap. Disabling is refused when one or fewer engines are
     * active, so at least one stays on.
     */
    public boolean changeEngineEnable(String key, boolean isActive) {
        String engineKey = key.replace(ENGINE_IS_ACTIVE_KEY, "");

        if (!isActive) {
            if (activeEngines.size() <= 1) {
                return false;
            }

            activeEngines.remove(engineKey);
        } else {
            activeEngines.add(engineKey);
        }

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, isActive);
        editor.commit();

        engineMap.get(engineKey).setActive(isActive);
        return true;
    }

    public static Set<String> getActiveEngines() {
        return activeEngines;
    }
}
