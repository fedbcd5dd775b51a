package org.brirorix.iotranslator.core.engines;

import org.brirorix.iotranslator.core.engines.impl.GoogleTranslator;
import org.brirorix.iotranslator.core.engines.impl.YandexTranslator;

/**
 * Constant names are lowercase, so name() and valueOf() work with the strings "google" and
 * "yandex" exactly.
 */
public enum EngineType
{
    /**
     * Engines
     */
    google(GoogleTranslator.class),
    yandex(YandexTranslator.class);

    private Class<? extends IOEngineTranslator> clazz;

    EngineType(Class<? extends IOEngineTranslator> clazz)
    {
        this.clazz = clazz;
    }

    /**
     * Return the class that implements the engine interface.
     *
     * @return the engine implementation class
     */
    public Class<? extends IOEngineTranslator> getClazz()
    {
        return clazz;
    }
}
