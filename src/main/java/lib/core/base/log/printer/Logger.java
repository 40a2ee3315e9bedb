package lib.core.base.log.printer;

import android.util.Log;

/**
 * Debug log: the message is formatted with the arguments only when there are some, so a message
 * holding '%' (such as an encoded referrer) is written as it is.
 */
public class Logger {
    public static void log(String tag, String format, Object... args) {
        Log.d(tag, args.length == 0 ? format : String.format(format, args));
    }
}
