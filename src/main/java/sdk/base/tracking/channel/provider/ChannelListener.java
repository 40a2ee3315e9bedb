package sdk.base.tracking.channel.provider;

import sdk.base.tracking.channel.core.info.MutableChannelInfo;

/**
 * Told by the providers when they find channel info: 60001 for the APK's signing-block info (with
 * it), 60005 when an attribution service dispatched a channel (no info).
 */
public interface ChannelListener {
    void onChannelEvent(int code, MutableChannelInfo info);
}
