package lib.core.common.support.stats

/**
 * A dialog's action: one "dialog_action" event naming the dialog's show and confirm events, the
 * action taken and where the dialog was opened from.
 */
object DialogTracker {
    fun trackAction(show: String, confirm: String, action: String, from: String) {
        StatsLogger.logEventParams(
            "dialog_action",
            "show" to show,
            "confirm" to confirm,
            "action" to action,
            "from" to from
        )
    }
}
