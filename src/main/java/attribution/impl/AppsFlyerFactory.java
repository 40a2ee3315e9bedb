/*
 * Builds AppsFlyerAttribution instances, and each create call starts the SDK through the
 * constructor.
 */
package attribution.impl;

import sdk.base.tracking.channel.provider.AppsFlyerProvider;

public class AppsFlyerFactory  implements AppsFlyerProvider.Factory{
    @Override
    public AppsFlyerProvider create(String appId) {
        return new AppsFlyerAttribution(appId);
    }
}
