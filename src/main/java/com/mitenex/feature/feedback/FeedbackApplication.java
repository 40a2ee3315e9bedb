/*
 * Application subclass that keeps itself in a static field once onCreate runs. Before that,
 * getInstance returns null. Companion.getInstance only forwards to the static getter.
 */
package com.mitenex.feature.feedback;

import android.app.Application;

public final class FeedbackApplication extends Application {

    public static FeedbackApplication instance;

    public static final Companion Companion = new Companion();

    public static final class Companion {
        public Companion() {
        }

        public final FeedbackApplication getInstance() {
            return FeedbackApplication.getInstance();
        }
    }

    public static final FeedbackApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
