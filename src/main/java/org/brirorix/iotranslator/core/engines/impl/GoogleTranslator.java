/*
 * Builds request URLs for Google's translate endpoints from an IOTranslateModel. Text translation
 * sends a GET through the inherited readURLToStreamByHUC and turns the JSON reply into one string
 * per sentence. Audio translation only assembles a speech URL and does not fetch it. Language
 * codes are converted from underscore to hyphen form before use.
 */
package org.brirorix.iotranslator.core.engines.impl;

import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.brirorix.iotranslator.core.engines.IOEngineTranslator;
import org.brirorix.iotranslator.core.model.IOTranslateModel;

/**
 * The type Google translator.
 */
public class GoogleTranslator extends IOEngineTranslator
{
    public static final String GOOGLE_TRANSLATE_AUDIO = "http://translate.google.com/translate_tts";
    public static final String GOOGLE_TRANSLATE_TEXT = "http://translate.google.com.br/translate_a/t?";

    //-------------------------------------------------------------------------------------------------------------------------------
    public static final Map<String, String> langaugeMap = new LinkedHashMap<>();

    /**
     * Fills the map once at class load, and the LinkedHashMap keeps these entries in insertion
     * order when iterated.
     */
    static
    {
        langaugeMap.put("en", "en");
        langaugeMap.put("es", "es");
        langaugeMap.put("ar", "ar");
        langaugeMap.put("zh", "ch");
        langaugeMap.put("de", "de");
        langaugeMap.put("fr", "fr");
        langaugeMap.put("it", "it");
        langaugeMap.put("ja", "ja");
        langaugeMap.put("ru", "ru");
        langaugeMap.put("tr", "tr");
    }

    @Override
    public String[] textTranslate(IOTranslateModel t) throws Exception
    {
        // Codes such as "zh_CN" become "zh-CN"; the source code is then sent as both hl and sl.
        String s1 = t.getSourceLang().replace("_", "-"), s2 = t.getTargetLang().replace("_", "-");
        StringBuilder stringBuilder = new StringBuilder(GOOGLE_TRANSLATE_TEXT);
        stringBuilder.append("client=p&text=" + URLEncoder.encode(t.getData(), "UTF-8"));
        stringBuilder.append("&hl=" + s1);
        stringBuilder.append("&sl=" + s1);
        stringBuilder.append("&tl=" + s2);
        stringBuilder.append("&multires=1&prev=btn&ssel=0&tsel=0&sc=1");
        stringBuilder.append("&ie=UTF-8&oe=UTF-8");
        String[] result;
        try
        {
            String rep = readURLToStreamByHUC(stringBuilder.toString(), "GET");
            // A null reply yields an empty array, while any exception from the request or parsing
            // is printed and null is returned, so callers must handle both empty and null.
            result = rep != null ? jsonToString(rep) : new String[0];
        }
        catch (Exception e)
        {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    @Override
    public String audioTranslate(IOTranslateModel translateModel) throws Exception
    {
        // Only the source language is used, because the URL speaks the input text itself rather
        // than a translation.
        String lang = translateModel.getSourceLang().replace("_", "-");
        return GOOGLE_TRANSLATE_AUDIO + "?q=" + URLEncoder.encode(translateModel.getData(), "UTF-8") + "&tl=" + lang;
    }

    @SuppressWarnings("unchecked")
    private static String[] jsonToString(String str) throws Exception
    {
        // Expects a JSON object whose "sentences" array holds objects with a "trans" field; for
        // {"sentences":[{"trans":"Hola "},{"trans":"mundo"}]} the result is ["Hola ", "mundo"].
        List<Map<String, String>> mapList = (List<Map<String, String>>) objectMapper.readValue(str, Map.class).get("sentences");
        String[] result = new String[mapList.size()];
        for (int i = 0; i < mapList.size(); i++)
        {
            result[i] = mapList.get(i).get("trans");
        }
        return result;
    }
}
