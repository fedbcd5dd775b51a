// Stand-in for Google Analytics' HitBuilders, which no registry here serves: a screen view hit with no fields of its own.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class AppViewBuilder {
        public Map<String, String> build() {
            return new HashMap<>();
        }
    }
}
