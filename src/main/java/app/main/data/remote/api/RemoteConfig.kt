package app.main.data.remote.api

/**
 * Values the app reads from its remote config. No remote config service is reached here, so the
 * defaults below stand.
 */
object RemoteConfig {
    class PriorityConfig(val isVpnOn: Int = 0, val priority: List<String>? = null)

    class SpeedUpConfig(private val show: Int = 0) {
        fun showSpeed() = show
    }

    var priorityConfig = PriorityConfig()
    var speedUpConfig = SpeedUpConfig()

    /** Seconds after a connection succeeds before the ads are requested. */
    var delay = 0
    /** Seconds the success may wait for an ad, from the second connection on. */
    var open_delay = 3
    /** Seconds the first connection's success may wait for an ad. */
    var delay_open = 3
    /** Seconds a connection may take before its success stops waiting for ads. */
    var timeout = 10
}
