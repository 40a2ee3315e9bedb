package app.main.data.remote.analytics

/**
 * The temporary "tem_" events: a name with no category or parameters.
 */
object TempAnalytics {
    fun report(name: String) {
        Analytics.report(name, "")
    }
}
