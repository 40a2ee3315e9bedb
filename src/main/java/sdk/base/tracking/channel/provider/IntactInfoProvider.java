package sdk.base.tracking.channel.provider;

/**
 * Channel info carried whole inside the app's APK.
 */
public interface IntactInfoProvider {

    String getExtraInfoSource();

    String getExtraInfoChannel();

    String getIntactInfo();

    void setListener(ChannelListener listener);
}
