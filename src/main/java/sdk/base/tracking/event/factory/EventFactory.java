/*
 * Creates a StatEvent for a name, which sends through EventBuilder.
 */
package sdk.base.tracking.event.factory;

import sdk.base.tracking.event.model.StatEvent;

public class EventFactory {
    public static StatEvent newEvent(String name) {
        return new StatEvent(name);
    }
}
