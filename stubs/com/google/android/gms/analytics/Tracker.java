// Stand-in for Google Analytics' Tracker, which no registry here serves: each hit is logged with its fields.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    private String screenName;
    private String language;
    private String location;

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void send(Map<String, String> params) {
        Log.i("Tracker", "screen=" + screenName + " language=" + language + " location=" + location + " " + params);
    }
}
