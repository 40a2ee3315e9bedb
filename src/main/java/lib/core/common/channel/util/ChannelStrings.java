package lib.core.common.channel.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Writes install info as text; entries with a null value are left out.
 */
public final class ChannelStrings {

    /**
     * The prefix, then key{kv}value pairs separated by sep, e.g. NMTP:pub=a`subpub=b; values are
     * written as they are (InstallV1Parser reads them back).
     */
    public static String join(Map<String, String> map, String prefix, char sep, char kv) {
        StringBuilder sb = new StringBuilder(prefix);
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            if (sb.length() > prefix.length()) {
                sb.append(sep);
            }
            sb.append(entry.getKey()).append(kv).append(entry.getValue());
        }
        return sb.toString();
    }

    /**
     * A URL query, e.g. pub=a%26b&subpub=c, the referrer form InstallV2Parser reads.
     */
    public static String encode(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (entry.getValue() == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
        return sb.toString();
    }
}
