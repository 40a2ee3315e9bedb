package sdk.base.tracking.channel.core.info;

/**
 * A channel and the source it came from, filled in by a subclass.
 */
public class MutableChannelInfo {

    protected String channel;
    protected String source;

    public String getChannel() {
        return channel;
    }

    public String getSource() {
        return source;
    }
}
