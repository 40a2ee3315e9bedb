/*
 * Keeps one referrer string under a single ChannelPrefs key, through one shared instance.
 * getReferrer gives null until a value has been saved.
 */
package lib.core.common.channel.install;

import sdk.base.tracking.channel.util.ChannelPrefs;

/**
 * Keeps the install referrer that Google Play broadcast.
 */
public final class ReferrerStore {

    private static final String KEY_REFERRER = "key_gp_referrer";
    private static final ReferrerStore INSTANCE = new ReferrerStore();

    public static ReferrerStore getInstance() {
        return INSTANCE;
    }

    public void saveReferrer(String referrer) {
        ChannelPrefs.putString(KEY_REFERRER, referrer);
    }

    public String getReferrer() {
        // Like every ChannelPrefs call, this needs AppContext to be set first.
        return ChannelPrefs.getString(KEY_REFERRER, null);
    }
}
