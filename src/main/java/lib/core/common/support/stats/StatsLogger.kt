/*
 * Builds one EventBuilder event from a name and key-value pairs and sends it at once.
 */
package lib.core.common.support.stats

import lib.core.common.report.api.EventReporter

/**
 * Usage statistics: each call sends one event through EventReporter.
 */
object StatsLogger {
    fun logEvent(name: String, category: String, vararg params: Pair<String, String>) {
        // The category is put first, so it leads the logged parameters. A later pair with key
        // category replaces its value.
        logEventParams(name, "category" to category, *params)
    }

    fun logEventParams(name: String, vararg params: Pair<String, String>) {
        val event = EventReporter.newEvent(name)
        params.forEach { event.put(it.first, it.second) }
        event.send()
    }
}
