package app.vpn.manager

/**
 * Host callback for the connect flow's timings and proxy errors.
 */
interface VpnCallback {
    fun onEveryStepTimeConsumed(step: String, timeMillis: Long)

    fun onHostError(host: String, port: Int, e: Exception)
}
