package com.kochava.base;

import android.content.Context;

/**
 * Stand-in for the Kochava SDK's tracker (an attribution service that cannot be had here): it
 * holds the configuration, sends nothing and knows no attribution; only a test's own call to the
 * configured AttributionUpdateListener delivers attribution JSON.
 */
public final class Tracker {

    private static Configuration configuration;

    public static void configure(Configuration configuration) {
        Tracker.configuration = configuration;
    }

    public static Configuration getConfiguration() {
        return configuration;
    }

    /**
     * The attribution JSON the service reported; none here, so "".
     */
    public static String getAttribution() {
        return "";
    }

    public static final class Configuration {

        private String appGuid;
        private AttributionUpdateListener attributionUpdateListener;

        public Configuration(Context context) {
        }

        public Configuration setAppGuid(String appGuid) {
            this.appGuid = appGuid;
            return this;
        }

        public Configuration setAttributionUpdateListener(AttributionUpdateListener listener) {
            this.attributionUpdateListener = listener;
            return this;
        }

        public String getAppGuid() {
            return appGuid;
        }

        public AttributionUpdateListener getAttributionUpdateListener() {
            return attributionUpdateListener;
        }
    }
}
