package app.vpn.core.log

/**
 * The SDK's log switches: logEnabled lets NoLog write to Logcat, b is kept for the host's settings.
 */
object LogFlags {
    @Volatile
    var logEnabled = false
        private set

    @Volatile
    var b = false
        private set

    @JvmStatic
    fun setLogEnabled(enabled: Boolean) {
        logEnabled = enabled
    }

    @JvmStatic
    fun setB(enabled: Boolean) {
        b = enabled
    }
}
