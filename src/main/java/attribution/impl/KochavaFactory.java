/*
 * Builds KochavaAttribution instances, configuring the tracker on each create.
 */
package attribution.impl;

import sdk.base.tracking.channel.provider.KochavaProvider;

public class KochavaFactory implements KochavaProvider.Factory {
    @Override
    public KochavaProvider create(String appGuid) {
        return new KochavaAttribution(appGuid);
    }
}
