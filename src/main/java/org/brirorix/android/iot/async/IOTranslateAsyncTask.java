/*
 * Translates one IOTranslateModel off the UI thread for each engine key passed to execute(), then
 * turns the responses into rows that IOTranslateResultAdapter renders in the activity.
 * doInBackground first checks whether the "yandex" or "google" keys lack the source or target
 * language. If both flagged engines lack it, only a combined notice is returned. If one does, a
 * single translation runs on the other engine and a notice row is queued in supportText and
 * supportEngine. onPostExecute pairs each response with the engine key at the same index, appends
 * that notice row, stores the rows on the application and dismisses the progress dialog; it
 * depends on engineKeys having been set by doInBackground.
 */
package org.brirorix.android.iot.async;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

import org.brirorix.android.iot.IOTActivity;
import org.brirorix.android.iot.IOTApplication;
import org.brirorix.android.iot.IOTranslateResultAdapter;
import org.brirorix.android.iot.R;
import org.brirorix.android.iot.model.IOTranslateResultModel;
import org.brirorix.iotranslator.core.IOTranslator;
import org.brirorix.iotranslator.core.engines.EngineType;
import org.brirorix.iotranslator.core.engines.IOEngineTranslator;
import org.brirorix.iotranslator.core.model.IOTranslateModel;

public class IOTranslateAsyncTask extends AsyncTask<String, String, String[]> {

    private final IOTActivity activity;
    private final ProgressDialog progress;
    private final IOTranslator ioTranslator;
    private final IOTranslateModel ioTranslateModel;

    /**
     * Set at the start of doInBackground so that onPostExecute can label response i with
     * engineKeys[i]. It stays null until the task has run.
     */
    private String[] engineKeys = null;

    /**
     * supportEngine and supportText are filled only when exactly one engine lacks a language.
     * onPostExecute adds the extra notice row only when both are non-null.
     */
    private String supportEngine = null;
    private String supportText = null;


    public IOTranslateAsyncTask(IOTActivity activity, ProgressDialog progress, IOTranslateModel ioTranslateModel) {
        this.ioTranslateModel = ioTranslateModel;
        this.activity = activity;
        this.progress = progress;
        this.ioTranslator = IOTranslator.getInstance();
    }

    /**
     * The response array has one slot per key, and slot j is filled as the keys are walked. A slot
     * that is never reached stays null. For example, with keys {"yandex","google"} and a target
     * only yandex lacks, supportEngine becomes "yandex". The first pass then uses the google
     * engine and writes response[0], and the loop breaks, so response[1] stays null.
     */
    @Override
    protected String[] doInBackground(String... engineKeys) {
        this.engineKeys = engineKeys;

        int j = 0;
        String[] response = new String[engineKeys.length];
        boolean yandexUnSupport = false;
        boolean googleUnSupport = false;
        // Collects one notice per flagged engine. A "\n\n" separator is prefixed only when the
        // other engine was already flagged, so two notices end up separated by a blank line.
        String errorSupport = "";
        for (String engine : engineKeys) {

            if (engine.equals("yandex")) {
                boolean isNotSource = isYandexUnsupported(ioTranslateModel.getSourceLang());
                boolean isNotTarget = isYandexUnsupported(ioTranslateModel.getTargetLang());

                if (isNotSource || isNotTarget) {
                    // The language code is used as a string resource name to look up its display
                    // name. When both source and target are unsupported, the source is the one
                    // reported. A resource named exactly like the code must exist for getString to
                    // succeed.
                    int stringId = activity.getResources().getIdentifier(isNotSource ? ioTranslateModel.getSourceLang() : ioTranslateModel.getTargetLang(), "string", activity.getPackageName());
                    errorSupport += (googleUnSupport ? "\n\n" : "") + activity.getString(R.string.engine_not_support_langeuage, engine.toUpperCase(), activity.getString(stringId));
                    yandexUnSupport = true;
                }


            } else if (engine.equals("google")) {
                boolean isNotSource = isGoogleUnsupported(ioTranslateModel.getSourceLang());
                boolean isNotTarget = isGoogleUnsupported(ioTranslateModel.getTargetLang());

                if (isNotSource || isNotTarget) {
                    int stringId = activity.getResources().getIdentifier(isNotSource ? ioTranslateModel.getSourceLang() : ioTranslateModel.getTargetLang(), "string", activity.getPackageName());
                    errorSupport += (yandexUnSupport ? "\n\n" : "") + activity.getString(R.string.engine_not_support_langeuage, engine.toUpperCase(), activity.getString(stringId));
                    googleUnSupport = true;
                }
            }
        }

        // Both flagged engines lack a language, so no translation is attempted. Slot 0 carries the
        // combined notice and any other slots stay null.
        if (yandexUnSupport && googleUnSupport) {
            response[0] = errorSupport;
            return response;
        }

        // The notice row that onPostExecute adds, under the key of the engine that lacks the language.
        if (yandexUnSupport || googleUnSupport) {
            supportText = errorSupport;
            supportEngine = yandexUnSupport ? EngineType.yandex.name() : EngineType.google.name();
        }

        for (String engine : engineKeys) {
            String result = "";
            // fall back to the other engine when one of them does not support the languages
            IOEngineTranslator ioEngineTranslator = ioTranslator.getEngineTranslator(yandexUnSupport ? EngineType.google.name() : (googleUnSupport ? EngineType.yandex.name() : engine));
            try {
                // An engine may return several segments. They are joined with "\n" and the
                // trailing newline is cut, so {"Hi","there"} becomes "Hi\nthere\n" and then
                // "Hi\nthere".
                String[] results = ioEngineTranslator.textTranslate(ioTranslateModel);
                for (int i = 0; i < results.length; i++) {
                    result += (results[i] + "\n");
                }

                if (result.length() > 0) {
                    result = result.substring(0, (result.length() - 1));
                }
                response[j] = result;
            } catch (Exception e) {
                // A failing engine leaves an empty string in its slot instead of aborting the
                // remaining keys.
                e.printStackTrace();
                response[j] = "";
            }

            // Under a fallback every pass would call the same engine, so only one translation is
            // made and j stays 0.
            if (yandexUnSupport || googleUnSupport) {
                break;
            }
            j++;
        }
        return response;
    }

    /**
     * Runs on the UI thread with the array from doInBackground, whose length equals
     * engineKeys.length, so indexing engineKeys[i] stays in range. Null slots become rows with
     * null data. Any exception while building or loading rows is swallowed.
     */
    @Override
    protected void onPostExecute(String[] responses) {

        try {

            List<IOTranslateResultModel> translateResultModels = new LinkedList<>();
            for (int i = 0; i < responses.length; i++) {
                IOTranslateResultModel ioTranslateResultModel = new IOTranslateResultModel();
                ioTranslateResultModel.setData(responses[i]);
                ioTranslateResultModel.setSourceLang(ioTranslateModel.getSourceLang());
                ioTranslateResultModel.setTargetLang(ioTranslateModel.getTargetLang());
                ioTranslateResultModel.setEngineKey(engineKeys[i]);
                translateResultModels.add(ioTranslateResultModel);
            }

            if (supportText != null && supportEngine != null) {
                IOTranslateResultModel ioTranslateResultModel = new IOTranslateResultModel();
                ioTranslateResultModel.setData(supportText);
                ioTranslateResultModel.setSourceLang(ioTranslateModel.getSourceLang());
                ioTranslateResultModel.setTargetLang(ioTranslateModel.getTargetLang());
                ioTranslateResultModel.setEngineKey(supportEngine);
                translateResultModels.add(ioTranslateResultModel);
            }

            LinearLayout linearLayout = (LinearLayout) activity.findViewById(R.id.layout_translated_result_parent);

            // The row list is published on the application object before the adapter loads it.
            IOTApplication.getApplication().setTranslateResultModels(translateResultModels);

            IOTranslateResultAdapter ioTranslateResultAdapter = new IOTranslateResultAdapter(activity, linearLayout, translateResultModels);
            ioTranslateResultAdapter.load();
        } catch (Exception e) {
        }
        // Kept outside the try, so the dialog closes even when building the rows fails.
        progress.dismiss();
        super.onPostExecute(responses);
    }

    /**
     * A language counts as unsupported as soon as it is a key in the engine's map; the map's
     * values are not consulted.
     */
    private boolean isYandexUnsupported(String lang) {
        return (IOEngineTranslator.yandexUnsupportLangMap.containsKey(lang));
    }

    /**
     * True means Google cannot handle lang, as with isYandexUnsupported.
     */
    private boolean isGoogleUnsupported(String lang) {
        return (IOEngineTranslator.googleUnsupportLangMap.containsKey(lang));
    }

}
