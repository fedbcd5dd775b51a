package org.brirorix.iotranslator.core;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.brirorix.iotranslator.core.engines.EngineCreateException;
import org.brirorix.iotranslator.core.engines.IOEngineTranslator;
import org.brirorix.iotranslator.core.model.IOTranslateModel;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import translateserver.TranslateServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class IOTranslatorTest {

    private static final Path RES = Paths.get("/Users/example_user/sample_project/IOTranslator/app/src/main/res");

    /** What the stand-in server makes of IOTranslator.main's sample sentence. */
    private static final String SAMPLE_TRANSLATION = "[en] Merhaba bu konuda emin misin ?[en] Gerçekten mi ? Bırak söylesin";

    private HttpServer server;
    private String address;

    @Before
    public void startServer() throws Exception {
        server = TranslateServer.start(0);
        address = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty(IOEngineTranslator.TRANSLATE_SERVER_PROPERTY, address);
    }

    @After
    public void stopServer() {
        System.clearProperty(IOEngineTranslator.TRANSLATE_SERVER_PROPERTY);
        server.stop(0);
    }

    @Test
    public void translatesEachLineWithBothEngines() throws Exception {
        String[] expected = {"[es] good morning", "[es] güle güle"};
        assertArrayEquals(expected, IOTranslator.getInstance().textTranslate("google", "en", "es", "good morning\ngüle güle"));
        assertArrayEquals(expected, IOTranslator.getInstance().textTranslate("yandex", "en", "es", "good morning\ngüle güle"));
    }

    @Test(expected = EngineCreateException.class)
    public void unknownEngineIsRefused() throws Exception {
        IOTranslator.getInstance().textTranslate("bing", "en", "es", "hello");
    }

    @Test
    public void serverErrorGivesEmptyResult() throws Exception {
        System.setProperty(IOEngineTranslator.TRANSLATE_SERVER_PROPERTY, address + "/missing");
        assertEquals(0, IOTranslator.getInstance().textTranslate("google", "en", "es", "hello").length);
        assertEquals(0, IOTranslator.getInstance().textTranslate("yandex", "en", "es", "hello").length);
    }

    @Test
    public void audioIsTheGoogleSpeechUrl() throws Exception {
        String expected = "http://translate.google.com/translate_tts?q=g%C3%BCnayd%C4%B1n+dostum&tl=tr";
        IOTranslateModel model = new IOTranslateModel("tr", "en", "günaydın dostum", false);
        assertEquals(expected, IOTranslator.getInstance().getEngineTranslator("google").audioTranslate(model));
        assertEquals(expected, IOTranslator.getInstance().getEngineTranslator("yandex").audioTranslate(model));
    }

    @Test
    public void mainPrintsTheSampleTranslation() {
        String out = captureOut(() -> IOTranslator.main(new String[0]));
        assertEquals(SAMPLE_TRANSLATION, out);
    }

    @Test
    public void mainSendsTheTextAsUtf8OnAJvmWithAnotherDefaultCharset() throws Exception {
        Process main = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "-Dfile.encoding=ISO-8859-1",
                "-Dsun.stdout.encoding=UTF-8", "-D" + IOEngineTranslator.TRANSLATE_SERVER_PROPERTY + "=" + address,
                "-cp", System.getProperty("java.class.path"), IOTranslator.class.getName()).redirectErrorStream(true).start();
        String out = new String(main.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(SAMPLE_TRANSLATION, out);
    }

    @Test
    public void finderWritesTranslatedStringFiles() throws Exception {
        write(RES.resolve("values-tr/strings.xml"), "<resources><string name=\"de\">Almanca</string><string name=\"en\">İngilizce</string>"
                + "<string name=\"app_name\">Çevirmen\'in</string><string name=\"engine_not_support_langeuage\">%1$s, %2$s dilini desteklemiyor</string></resources>");
        Files.createDirectories(RES.resolve("values-de"));
        Files.deleteIfExists(RES.resolve("values-en/strings.xml"));

        captureOut(() -> IOTranslateFinder.main(new String[0]));

        String de = new String(Files.readAllBytes(RES.resolve("values-de/strings.xml")), StandardCharsets.UTF_8);
        assertTrue(de, de.contains("<string name=\"de\">[de] Almanca</string>"));
        assertTrue(de, de.contains("<string name=\"app_name\">[de] Çevirmen\\'in</string>"));
        assertTrue(de, de.contains("<string name=\"engine_not_support_langeuage\">[de] %1$s, %2$s dilini desteklemiyor</string>"));
        assertFalse(Files.exists(RES.resolve("values-en/strings.xml")));
    }

    @Test
    public void finderWritesTheStoreListing() throws Exception {
        write(RES.resolve("values/strings.xml"), "<resources><string name=\"tr\">Türkçe</string><string name=\"de\">Almanca</string>"
                + "<string name=\"app_name\">IO</string></resources>");

        captureOut(IOTranslateFinder::fillNewValues);

        String listing = new String(Files.readAllBytes(Paths.get("/Users/example_user/sample_project/iot_google_play.txt")), StandardCharsets.UTF_8);
        assertTrue(listing, listing.startsWith("Almanca - de___"));
        assertTrue(listing, listing.contains("Header :  , [de] IO - Translator\n"));
        assertTrue(listing, listing.contains("Description :  , [de] Translate between 62 languages , [de] Türkçe , Almanca\n"));
        assertFalse(listing, listing.contains(" - tr___"));
    }

    private static void write(Path file, String content) throws Exception {
        Files.createDirectories(file.getParent());
        Files.write(file, content.getBytes(StandardCharsets.UTF_8));
    }

    private static String captureOut(Runnable run) {
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true, StandardCharsets.UTF_8));
        try {
            run.run();
        } finally {
            System.setOut(out);
        }
        return bytes.toString(StandardCharsets.UTF_8);
    }
}
