/*
 * Parses a URL-query referrer such as pub=a%26b&subpub=c into the values map inherited from
 * InstallV1Parser, so getPub and getSubpub work on either form. No "NMTP:" prefix is stripped.
 */
package lib.core.common.channel.install.parser;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Reads install info in the URL query form that ChannelStrings.encode writes.
 */
public class InstallV2Parser extends InstallV1Parser {

    @Override
    public void parse(String origin) {
        if (TextUtils.isEmpty(origin)) {
            return;
        }
        try {
            // Splitting before decoding keeps an encoded %26 inside a value from splitting the
            // pair. A pair with no '=' or an empty key is skipped.
            for (String pair : origin.split("&")) {
                int kv = pair.indexOf('=');
                if (kv > 0) {
                    values.put(URLDecoder.decode(pair.substring(0, kv), "UTF-8"),
                            URLDecoder.decode(pair.substring(kv + 1), "UTF-8"));
                }
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported.
            throw new AssertionError(e);
        }
    }
}
