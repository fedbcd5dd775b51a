package org.brirorix.android.iot.model;

import org.brirorix.iotranslator.core.model.IOTranslateModel;

/**
 * One translation result: the translated data, its languages and the key of the engine it came from.
 */
public class IOTranslateResultModel extends IOTranslateModel {

    private String engineKey;

    public IOTranslateResultModel() {
        super(null, null, null, false);
    }

    public void setEngineKey(String engineKey) {
        this.engineKey = engineKey;
    }

    public String getEngineKey() {
        return engineKey;
    }
}
