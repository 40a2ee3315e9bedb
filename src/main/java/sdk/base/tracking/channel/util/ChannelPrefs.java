/*
 * Reads and writes strings in the private SharedPreferences file channel_prefs, which is looked up
 * through AppContext on every call.
 */
package sdk.base.tracking.channel.util;

import sdk.base.common.util.app.AppContext;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The channel values kept across launches, in the app's SharedPreferences.
 */
public final class ChannelPrefs {

    private static final String NAME = "channel_prefs";

    private static SharedPreferences prefs() {
        // AppContext.get() is null before ChannelManager.init, so a call before then throws
        // NullPointerException.
        return AppContext.get().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
