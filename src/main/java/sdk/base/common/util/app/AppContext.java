package sdk.base.common.util.app;

import android.content.Context;

/**
 * The application context of the tracking SDK, set by ChannelManager.init.
 */
public final class AppContext {

    private static Context context;

    public static Context get() {
        return context;
    }

    public static void set(Context context) {
        AppContext.context = context;
    }
}
