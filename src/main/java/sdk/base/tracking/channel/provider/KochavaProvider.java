/*
 * Gives Kochava's channel and sub-channel. Factory builds a provider from an app GUID.
 */
package sdk.base.tracking.channel.provider;

public interface KochavaProvider {

    String getChannel();

    String getSubChannel();

    interface Factory {
        KochavaProvider create(String appGuid);
    }
}
