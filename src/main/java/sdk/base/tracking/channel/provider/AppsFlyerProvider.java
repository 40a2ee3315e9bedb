/*
 * Gives the channel from AppsFlyer. Factory builds a provider from an app id.
 */
package sdk.base.tracking.channel.provider;

public interface AppsFlyerProvider {

    String getChannel();

    interface Factory {
        AppsFlyerProvider create(String appId);
    }
}
