/*
 * Sends an event that has only a name, through StatsLogger.
 */
package lib.core.common.support.stats

object EventTracker {
    fun track(name: String) {
        StatsLogger.logEventParams(name)
    }
}
