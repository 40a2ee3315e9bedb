package lib.core.common.channel.install.parser;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads install info written by ChannelStrings.join with the "NMTP:" prefix, '`' and '='.
 */
public class InstallV1Parser {

    public static final String PREFIX = "NMTP:";

    protected final Map<String, String> values = new HashMap<>();

    public void parse(String origin) {
        if (TextUtils.isEmpty(origin)) {
            return;
        }
        if (origin.startsWith(PREFIX)) {
            origin = origin.substring(PREFIX.length());
        }
        for (String pair : origin.split("`")) {
            int kv = pair.indexOf('=');
            if (kv > 0) {
                values.put(pair.substring(0, kv), pair.substring(kv + 1));
            }
        }
    }

    public String getPub() {
        return getValue("pub");
    }

    public String getSubpub() {
        return getValue("subpub");
    }

    /**
     * The value of the key, or null when the text has none.
     */
    public String getValue(String key) {
        return values.get(key);
    }
}
