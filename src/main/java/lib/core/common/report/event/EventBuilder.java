package lib.core.common.report.event;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One event being built: its name and parameters in the order they were put. send() is the app's
 * one event sink: a sent event is one Logcat line, "name {key=value, ...}", under the tag "Event".
 */
public class EventBuilder {
    public static final String TAG = "Event";

    private final String name;
    private final Map<String, String> params = new LinkedHashMap<>();

    public EventBuilder(String name) {
        this.name = name;
    }

    public EventBuilder put(String key, String value) {
        params.put(key, value);
        return this;
    }

    public void send() {
        Log.i(TAG, name + " " + params);
    }
}
