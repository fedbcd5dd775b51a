/*
 * Gives access to translation engines by string key through a lazily created singleton. Engines
 * live in a static map, so every IOTranslator instance shares the same cached engines.
 * getEngineTranslator resolves a key to an EngineType constant, instantiates its class once and
 * caches it. The public textTranslate wraps its arguments in an IOTranslateModel with detection
 * off and forwards it to that engine.
 */
package org.brirorix.iotranslator.core;

import java.util.HashMap;
import java.util.Map;

import org.brirorix.iotranslator.core.engines.EngineCreateException;
import org.brirorix.iotranslator.core.engines.EngineType;
import org.brirorix.iotranslator.core.engines.IOEngineTranslator;
import org.brirorix.iotranslator.core.model.IOTranslateModel;

public class IOTranslator {

    private static IOTranslator ioTranslator = null;
    /**
     * Being static, the cache is also shared with the instance that main creates with new.
     */
    private static Map<String, IOEngineTranslator> ioEngineTranslators = new HashMap<>();

    public static IOTranslator getInstance() {
        if (ioTranslator == null)
            ioTranslator = new IOTranslator();
        return ioTranslator;
    }

    public String[] textTranslate(String engine, String sourceLang, String targetLang, String data) throws Exception {
        return textTranslate(engine, sourceLang, targetLang, data, false);
    }

    private String[] textTranslate(String engine, String sourceLang, String targetLang, String data, boolean isDetect) throws Exception {
        IOEngineTranslator ioEngineTranslator = getEngineTranslator(engine);
        return ioEngineTranslator.textTranslate(new IOTranslateModel(sourceLang, targetLang, data, isDetect));
    }

    /**
     * Creation failures surface as EngineCreateException, which must be unchecked since this
     * method declares no throws clause.
     */
    public IOEngineTranslator getEngineTranslator(String engine) {
        return getEngine(engine);
    }

    public static void main(String[] args) {
        IOTranslator translator = new IOTranslator();
        try {
            String[] result = translator.textTranslate("google", "tr", "en", "Merhaba bu konuda emin misin ?\n Gerçekten mi ? Bırak söylesin");
            for (int i = 0; i < result.length; i++) {
                System.out.print(result[i]);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // engines are created once per key and cached
    private static IOEngineTranslator getEngine(String engineKey) throws EngineCreateException {
        IOEngineTranslator ioEngineTranslator = ioEngineTranslators.get(engineKey);
        if (ioEngineTranslator == null) {
            try {
                // valueOf needs the exact, case-sensitive constant name, so "google" works while
                // "Google" fails. A failed key is not cached and is retried on every call.
                EngineType engineType = EngineType.valueOf(engineKey);
                // Class.newInstance needs an accessible no-argument constructor on the engine
                // class.
                ioEngineTranslator = engineType.getClazz().newInstance();
                ioEngineTranslators.put(engineKey, ioEngineTranslator);
            } catch (Exception e) {
                throw new EngineCreateException(e);
            }
        }
        return ioEngineTranslator;
    }
}
