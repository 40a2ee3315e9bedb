package app.common.context;

import android.content.Context;

/**
 * Holds the application context for the SDK's parts that have none at hand; AppInit fills it.
 */
public class ContextHolder {
    private static final ContextHolder INSTANCE = new ContextHolder();

    private volatile Context context;

    public static ContextHolder getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
