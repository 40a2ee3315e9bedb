package sdk.base.tracking.event.model;

import lib.core.common.report.api.EventReporter;
import lib.core.common.report.event.EventBuilder;

/**
 * A tracking event of the channel SDK; it hands its parameters and send on to an EventBuilder.
 */
public class StatEvent {
    private final EventBuilder builder;

    public StatEvent(String name) {
        builder = EventReporter.newEvent(name);
    }

    public void put(String key, String value) {
        builder.put(key, value);
    }

    public void send() {
        builder.send();
    }
}
