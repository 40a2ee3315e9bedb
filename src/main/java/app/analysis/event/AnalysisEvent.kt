package app.analysis.event

import lib.core.common.report.api.EventReporter

/**
 * Base of the connection events: start() takes the start time and the current session id, which
 * every report of the event carries.
 */
abstract class AnalysisEvent(private val name: String) {
    protected var startTime = 0L
    private var session = ""

    open fun start() {
        startTime = System.currentTimeMillis()
        session = EventSession.id
    }

    protected fun send(vararg fields: Pair<String, Any?>) {
        val event = EventReporter.newEvent(name).put("session", session)
        fields.forEach { event.put(it.first, it.second.toString()) }
        event.send()
    }
}
