package lib.core.common.report.api;

import lib.core.common.report.event.EventBuilder;

/**
 * Starts an event; the builder it gives is filled with put and sent with send.
 */
public class EventReporter {
    public static EventBuilder newEvent(String name) {
        return new EventBuilder(name);
    }
}
