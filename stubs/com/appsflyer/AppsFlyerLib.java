package com.appsflyer;

import android.app.Application;
import android.content.Context;

import java.util.Map;

/**
 * Stand-in for the AppsFlyer SDK (an attribution service that cannot be had here): it holds the
 * app id and the conversion listener, sends nothing and reports no conversion by itself; only a
 * test's own call to getConversionListener() delivers conversion data.
 */
public class AppsFlyerLib {

    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private String appId;
    private AppsFlyerConversionListener conversionListener;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public AppsFlyerLib init(String appId, AppsFlyerConversionListener listener, Context context) {
        this.appId = appId;
        this.conversionListener = listener;
        return this;
    }

    public void startTracking(Application application) {
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> values) {
    }

    public String getAppId() {
        return appId;
    }

    public AppsFlyerConversionListener getConversionListener() {
        return conversionListener;
    }
}
