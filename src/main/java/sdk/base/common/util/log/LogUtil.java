package sdk.base.common.util.log;

import lib.core.base.log.printer.Logger;

/**
 * Debug log of the channel SDK, written through the app's printer Logger.
 */
public class LogUtil {
    public static void d(String tag, String format, Object... args) {
        Logger.log(tag, format, args);
    }
}
