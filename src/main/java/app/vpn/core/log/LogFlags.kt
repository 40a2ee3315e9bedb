package app.vpn.core.log

/**
 * The SDK's log switches: A lets NoLog write to Logcat, B is kept for the host's settings.
 */
object LogFlags {
    @Volatile
    var a = false
        private set

    @Volatile
    var b = false
        private set

    @JvmStatic
    fun setA(enabled: Boolean) {
        a = enabled
    }

    @JvmStatic
    fun setB(enabled: Boolean) {
        b = enabled
    }
}
