/*
 * Forwards a named event, its category and its string parameters to StatsLogger unchanged.
 */
package app.main.data.remote.analytics

import lib.core.common.support.stats.StatsLogger

object Analytics {
    fun report(name: String, category: String, vararg params: Pair<String, String>) {
        StatsLogger.logEvent(name, category, *params)
    }
}
