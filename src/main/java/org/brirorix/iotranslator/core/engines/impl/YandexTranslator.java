/*
 * Translates text by building a query for Yandex's JSON translate API, fetching it through the
 * inherited readURLToStreamByHUC and splitting the first returned text on newlines. Audio is
 * delegated to a new GoogleTranslator.
 */
package org.brirorix.iotranslator.core.engines.impl;

import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import org.brirorix.iotranslator.core.engines.IOEngineTranslator;
import org.brirorix.iotranslator.core.model.IOTranslateModel;

public class YandexTranslator extends IOEngineTranslator
{
    private static final String YANDEX_TEXT_URL = "https://translate.yandex.net/api/v1/tr.json/translate?";

    @Override
    public String[] textTranslate(IOTranslateModel t) throws Exception
    {
        String url = YANDEX_TEXT_URL;
        String lang;
        String lang2;
        // Any code containing "zh", such as "zh_CN", is collapsed to plain "zh"; other codes pass
        // through unchanged.
        if (t.getSourceLang().contains("zh")) {
            lang = "zh";

        } else {
            lang = t.getSourceLang();
        }

        if (t.getTargetLang().contains("zh")){
            lang2 = "zh";
        }
        else {
            lang2 = t.getTargetLang();
        }
            // For source "en" and target "zh_TW" this gives lang=en-zh.
            url += ("lang=" + lang + "-" + lang2);

        url += ("&text=" + URLEncoder.encode(t.getData(), "UTF-8"));
        String str = readURLToStreamByHUC(url += ("&srv=" + lang + "-text"), "GET");
        return str != null ? responseToJson(str) : new String[0];
    }

    @Override
    public String audioTranslate(IOTranslateModel translateModel) throws Exception
    {
        IOEngineTranslator ioEngineTranslator = new GoogleTranslator();
        return ioEngineTranslator.audioTranslate(translateModel);
    }


    @SuppressWarnings("unchecked")
    private String[] responseToJson(String rep) throws Exception
    {
        List<String> s = (List<String>) objectMapper.readValue(rep, Map.class).get("text");
        // Each line of the first "text" entry becomes one element; an empty "text" list yields
        // null.
        return s.size() > 0 ? s.get(0).split("\n") : null; // translation
    }
}
