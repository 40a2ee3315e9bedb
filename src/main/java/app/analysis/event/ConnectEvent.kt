package app.analysis.event

/**
 * The outcome of one connect: failType 1 when the servers could not be fetched, 2 when the VPN
 * service could not be established.
 */
class ConnectEvent : AnalysisEvent("sdk_connect") {
    var auto = 0
    var cityId = 0
    var vpsId = 0
    var connectCount = 0
    var step = 0
    var configTimeStamp = 0L
    var success = false
    var failType = 0
    var duration = 0L
    var proxyAll = false
    var tries = 0
        private set

    fun addTry() {
        tries++
    }

    /** Clears the outcome of the previous connect. */
    fun clear() {
        success = false
        failType = 0
        tries = 0
        step = 0
        duration = 0
    }

    /** A success takes its duration from start(); a failure keeps the duration it was given. */
    fun finish() {
        if (success) duration = System.currentTimeMillis() - startTime
    }

    fun report() = send(
        "success" to success,
        "fail_type" to failType,
        "tries" to tries,
        "step" to step,
        "city_id" to cityId,
        "vps_id" to vpsId,
        "auto" to auto,
        "connect_count" to connectCount,
        "config_time" to configTimeStamp,
        "duration" to duration,
        "proxy_all" to proxyAll
    )
}
