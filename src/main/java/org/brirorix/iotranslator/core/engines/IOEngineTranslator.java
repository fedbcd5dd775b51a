package org.brirorix.iotranslator.core.engines;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.brirorix.iotranslator.core.model.IOTranslateModel;

/**
 * Base of the translation engines: the shared JSON mapper, the HTTP request and the languages each
 * engine lacks. The system property "iot.translate.server" (e.g. http://127.0.0.1:8089) sends every
 * request to that server instead, with the engine URL's path and query.
 */
public abstract class IOEngineTranslator
{
    public static final String TRANSLATE_SERVER_PROPERTY = "iot.translate.server";

    public static final ObjectMapper objectMapper = new ObjectMapper();

    /**
     * Languages of Yandex's home markets; a default pair holding one makes Yandex the default engine.
     */
    public static final Set<String> yandexActiveLangSet = new HashSet<>(Arrays.asList("ru", "uk", "tr"));

    /**
     * Code to name of the languages that each engine does not translate.
     */
    public static final Map<String, String> googleUnsupportLangMap = new HashMap<>();
    public static final Map<String, String> yandexUnsupportLangMap = new HashMap<>();

    static
    {
        googleUnsupportLangMap.put("ba", "Bashkir");
        yandexUnsupportLangMap.put("haw", "Hawaiian");
    }

    public abstract String[] textTranslate(IOTranslateModel translateModel) throws Exception;

    public abstract String audioTranslate(IOTranslateModel translateModel) throws Exception;

    /**
     * Sends the request and returns the body read as UTF-8 for HTTP 200, null otherwise.
     */
    protected static String readURLToStreamByHUC(String url, String method) throws Exception
    {
        URL target = new URL(url);
        String server = System.getProperty(TRANSLATE_SERVER_PROPERTY);
        if (server != null)
        {
            target = new URL(server + target.getFile());
        }
        HttpURLConnection connection = (HttpURLConnection) target.openConnection();
        try
        {
            connection.setRequestMethod(method);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
            {
                return null;
            }
            try (InputStream inputStream = connection.getInputStream())
            {
                return new String(inputStream.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        finally
        {
            connection.disconnect();
        }
    }
}
