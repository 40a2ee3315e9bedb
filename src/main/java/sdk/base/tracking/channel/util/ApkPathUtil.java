package sdk.base.tracking.channel.util;

import sdk.base.common.util.app.AppContext;

import android.content.Context;

public final class ApkPathUtil {

    /**
     * The path of the installed APK, or null before AppContext is set.
     */
    public static String getApkPath() {
        Context context = AppContext.get();
        return context == null ? null : context.getApplicationInfo().sourceDir;
    }
}
