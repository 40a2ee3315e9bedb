package app.analysis.event

/**
 * The end of a connection: its length from start() to stop(), its traffic and the reason (0 a user
 * stop, 1 a server change, else the stop reason disconnectEnd gives, 4 always; -1 until one is set).
 */
class DisconnectEvent : AnalysisEvent("sdk_disconnect") {
    var auto = 0
    var cityId = 0
    var vpsId = 0
    var connectCount = 0
    var reason = -1
    var rxRateMax: Long? = null
    var rxTotal: Long? = null
    var txRateMax: Long? = null
    var txTotal: Long? = null
    var proxyAll = false
    private var duration = 0L

    /** A new connection starts with no reason. */
    override fun start() {
        super.start()
        reason = -1
    }

    fun stop() {
        duration = System.currentTimeMillis() - startTime
    }

    fun report() = send(
        "reason" to reason,
        "duration" to duration,
        "rx_total" to rxTotal,
        "tx_total" to txTotal,
        "rx_rate_max" to rxRateMax,
        "tx_rate_max" to txRateMax,
        "city_id" to cityId,
        "vps_id" to vpsId,
        "auto" to auto,
        "connect_count" to connectCount,
        "proxy_all" to proxyAll
    )
}
