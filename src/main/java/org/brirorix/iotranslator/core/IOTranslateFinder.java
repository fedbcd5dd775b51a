/*
 * Offline tool that uses the Google engine from the IOTranslator singleton to produce localized
 * text from Turkish sources. createStringXMLS parses the Turkish strings.xml and keeps every
 * string element as a model whose target-language slot holds the resource name. For each short
 * resource name treated as a language code, it then translates all those strings and writes
 * values-<code>/strings.xml. createPlayInformations reads language names from the default
 * strings.xml and writes one text file of translated listing fields per language. Both read fixed
 * absolute paths, and any exception is printed and ends the run.
 */
package org.brirorix.iotranslator.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.brirorix.iotranslator.core.engines.IOEngineTranslator;
import org.brirorix.iotranslator.core.model.IOTranslateModel;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class IOTranslateFinder {

    /**
     * Only createStringXMLS runs from here; fillNewValues is not called by this entry point.
     */
    public static void main(String[] args) {
        createStringXMLS();
    }

    /**
     * The LinkedHashMap keeps insertion order, so the fields appear in the output in the order
     * they are put here. "tr" is passed as the source language.
     */
    public static void fillNewValues() {
        String filePath = "/Users/example_user/sample_project/iot_google_play.txt";

        Map<String, String> valuesMap = new LinkedHashMap<>();
        valuesMap.put("Header", "IO - Translator");
        valuesMap.put("Short_Descr", "Birçok dilde metin çevirisi ve metin seslendirme işlemlerini gerçekleştirir.");
        valuesMap.put("Description", "Translate between 62 languages");
        valuesMap.put("Description2", " Converse naturally and let Translator translate on Google or Yandex ");
        valuesMap.put("Description3", "Speak or type to translate");
        valuesMap.put("Description4", "Uygulama kurulduğu zaman favori diller bulunduğunuz ülkeye göre güncellenir. ");
        valuesMap.put("Description5", "Siz uygulama sayesinde \"GOOGLE\" ve \"YANDEX\" arama motorlarını bir arada kullanabilirsiniz.");
        valuesMap.put("Description6", "Translations between the following languages are supported \u200b\u200b:");

        createPlayInformations(filePath, "tr", valuesMap);

    }


    /**
     * The output file is truncated when opened and written only at the end. Exceptions are
     * printed, and any failure leaves it empty.
     */
    public static void createPlayInformations(String filePath, String sourceLang, Map<String, String> valuesMap) {

        File file = new File(filePath);
        // The default-locale strings.xml supplies the language codes and their display names.
        File stringFile = new File("/Users/example_user/sample_project/IOTranslator/app/src/main/res/values/strings.xml");
        try (FileOutputStream outputStream = new FileOutputStream(file);
             FileInputStream inputStream = new FileInputStream(stringFile)) {

            IOTranslator ioTranslator = IOTranslator.getInstance();
            IOEngineTranslator ioEngineTranslator = ioTranslator.getEngineTranslator("google");

            DocumentBuilder dBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            Document doc = dBuilder.parse(inputStream);
            List<String> translatedLangeuage = new LinkedList<>();
            Map<String, String> langMeanMap = new LinkedHashMap<>();


            // Only the direct children of the first resources element are scanned. With no such
            // element, item(0) is null, the resulting exception is caught below, and the truncated
            // output file stays empty.
            NodeList nodeList = doc.getElementsByTagName("resources").item(0).getChildNodes();
            StringBuilder resultStringBuilder = new StringBuilder();
            for (int i = 0; i < nodeList.getLength(); i++) {
                Node childNode = nodeList.item(i);
                if (childNode.getNodeName().equals("string")) {
                    for (int j = 0; j < childNode.getAttributes().getLength(); j++) {
                        Node attrNode = childNode.getAttributes().item(j);
                        String nodeName = attrNode.getNodeName();
                        if (nodeName.equals("name")) {
                            String targetLang = attrNode.getTextContent();
                            String data = childNode.getTextContent();
                            // Only names of at most three characters are kept as language codes,
                            // so "de" passes and "app_name" is skipped.
                            if (targetLang.length() <= 3) {
                                translatedLangeuage.add(targetLang);
                                langMeanMap.put(targetLang, data);
                            }
                        }
                    }
                }
            }

            // A single model is reused, with its target language and data overwritten before each
            // translate call.
            IOTranslateModel ioTranslateModel = new IOTranslateModel(sourceLang, null, null, false);
            for (String targetLang : translatedLangeuage) {
                // The source language itself gets no section.
                if (!targetLang.equals(sourceLang)) {
                    ioTranslateModel.setTargetLang(targetLang);
                    String langName = langMeanMap.get(targetLang);
                    String langHeaderName = langName + " - " + targetLang;
                    resultStringBuilder.append(langHeaderName);
                    resultStringBuilder.append("___________________________________________________\n\n");
                    for (Map.Entry<String, String> valueEntry : valuesMap.entrySet()) {
                        String name = valueEntry.getKey();
                        String value = valueEntry.getValue();
                        ioTranslateModel.setData(value);

                        // arrayToString prefixes every segment with " , ", and if the engine
                        // returns null or an empty array it falls back to the untranslated value.
                        String[] result = ioEngineTranslator.textTranslate(ioTranslateModel);
                        String response = arrayToString(result, value);
                        // Of the keys containing "Description", only the one exactly equal to
                        // "Description" is written; the others are still translated but their
                        // result is dropped. Keys without "Description" also get a newline after
                        // them.
                        if (valueEntry.getKey().contains("Description")) {
                            if (valueEntry.getKey().equals("Description")) {
                                resultStringBuilder.append(name);
                                resultStringBuilder.append(" : ");
                                resultStringBuilder.append(response);
                            }
                        } else {
                            resultStringBuilder.append(name);
                            resultStringBuilder.append(" : ");
                            resultStringBuilder.append(response);
                        }

                        if (!valueEntry.getKey().contains("Description")) {
                            resultStringBuilder.append("\n");
                        }
                    }

                    // Joins every display name, the source language's included, with " , " and no
                    // trailing separator, so values A, B, C give "A , B , C". The list is rebuilt
                    // for each target even though it is the same every time.
                    int i = 0;
                    StringBuilder langsBuilder = new StringBuilder();
                    for (Map.Entry<String, String> entry : langMeanMap.entrySet()) {
                        langsBuilder.append(entry.getValue());
                        if (i != (langMeanMap.size() - 1)) {
                            langsBuilder.append(" , ");
                        }
                        i++;
                    }

                    // The source here is fixed to "tr" rather than taken from the sourceLang
                    // parameter.
                    IOTranslateModel langMeanModel = new IOTranslateModel("tr", targetLang, langsBuilder.toString(), false);
                    langMeanModel.setData(langsBuilder.toString());
                    String[] langsMean = ioEngineTranslator.textTranslate(langMeanModel);

                    resultStringBuilder.append(arrayToString(langsMean, ""));
                    resultStringBuilder.append("\n");

                    System.out.println(langHeaderName + " added " + file.getName());
                    resultStringBuilder.append("\n\n#####################################################\n\n");
                }
            }

            // Nothing reaches the file until every language has been processed.
            outputStream.write(resultStringBuilder.toString().getBytes("UTF-8"));
            outputStream.flush();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Each kept language costs one engine call per string element, and every output file is
     * rebuilt from scratch. An exception anywhere stops all remaining languages, because the catch
     * sits outside the loop.
     */
    public static void createStringXMLS() {

        File file = new File("/Users/example_user/sample_project/IOTranslator/app/src/main/res/values-tr/strings.xml");
        try (FileInputStream inputStream = new FileInputStream(file)) {

            String rootPath = "/Users/example_user/sample_project/IOTranslator/app/src/main/res/values";

            DocumentBuilder dBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            Document doc = dBuilder.parse(inputStream);
            List<String> translatedLangeuage = new LinkedList<>();
            Map<String, String> langMeanMap = new LinkedHashMap<>();

            List<IOTranslateModel> translateModels = new LinkedList<>();

            NodeList nodeList = doc.getElementsByTagName("resources").item(0).getChildNodes();

            IOTranslator ioTranslator = IOTranslator.getInstance();
            IOEngineTranslator ioEngineTranslator = ioTranslator.getEngineTranslator("google");

            for (int i = 0; i < nodeList.getLength(); i++) {
                Node childNode = nodeList.item(i);
                if (childNode.getNodeName().equals("string")) {
                    for (int j = 0; j < childNode.getAttributes().getLength(); j++) {
                        Node attrNode = childNode.getAttributes().item(j);
                        String nodeName = attrNode.getNodeName();
                        if (nodeName.equals("name")) {
                            String targetLang = attrNode.getTextContent();
                            String sourceLang = "tr";
                            String data = childNode.getTextContent();


                            if (targetLang.length() <= 5 || !targetLang.equals("info")) {
                                translatedLangeuage.add(targetLang);
                                langMeanMap.put(targetLang, data);
                            }

                            // Every string element becomes a model whose target-language slot
                            // holds the resource name. The writing loop reads it back as the name
                            // attribute of the new element.
                            translateModels.add(new IOTranslateModel(sourceLang, targetLang, data, false));
                        }
                    }
                }
            }


            // The real language filter is here: "en", "tr" and names longer than three characters
            // are skipped, and every other name gets its own values folder.
            for (String entry : translatedLangeuage) {
                if (entry.equals("en") || entry.equals("tr") || entry.length() > 3)
                    continue;

                // For entry "de" this is rootPath + "-de/strings.xml".
                String targetPath = rootPath + "-" + entry + "/strings.xml";

                Document newDocument = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();

                Element rootElement = newDocument.createElement("resources");
                newDocument.appendChild(rootElement);


                for (IOTranslateModel ioTranslateModel : translateModels) {

                    String sourceLang = "tr";

                    // protect format placeholders from being altered by the translation
                    if ("engine_not_support_langeuage".equals(ioTranslateModel.getTargetLang())) {
                        // setData changes the shared model, so after the first language the
                        // placeholders are already replaced. Later replace calls find nothing and
                        // leave the text as it is.
                        ioTranslateModel.setData(ioTranslateModel.getData().replace("%2$s", "###").replace("%1$s", "#*#"));
                    }

                    IOTranslateModel newIOTranslatedModel = new IOTranslateModel(sourceLang, entry, ioTranslateModel.getData(), false);
                    String[] returnVal = ioEngineTranslator.textTranslate(newIOTranslatedModel);
                    String data = "";
                    // Segments are joined with leading spaces and then trimmed, so {"a","b"} gives
                    // " a b" and then "a b". If the first segment is null or empty, data stays
                    // empty.
                    if (returnVal != null && returnVal.length > 0 && returnVal[0] != null && returnVal[0].length() > 0) {
                        for (int i = 0; i < returnVal.length; i++) {
                            data += " " + returnVal[i];
                        }
                    }


                    // Apostrophes are escaped because Android string resources treat an unescaped
                    // apostrophe specially.
                    data = data.trim().replace("'", "\\'");

                    // The placeholders come back only if the translation left the ### and #*#
                    // markers untouched.
                    data = data.replace("###", "%2$s").replace("#*#", "%1$s");

                    Element childElement = newDocument.createElement("string");
                    childElement.setAttribute("name", ioTranslateModel.getTargetLang());
                    childElement.setTextContent(data);

                    rootElement.appendChild(childElement);
                }


                // write dom document to a file
                Transformer transformer = TransformerFactory.newInstance().newTransformer();
                DOMSource source = new DOMSource(newDocument);
                StreamResult result = new StreamResult(new File(targetPath));
                transformer.transform(source, result);
                System.out.println(entry + " -File saved!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each element is prefixed with " , ", so {"a","b"} gives " , a , b" with the leading
     * separator kept. A null element adds "null". A null or empty array returns defaultValue
     * unchanged.
     */
    public static String arrayToString(String[] array, String defaultValue) {
        String data = "";
        if (array != null && array.length > 0) {
            for (String arr : array) {
                data += " , " + arr;
            }
            defaultValue = data;
        }
        return defaultValue;
    }

}
