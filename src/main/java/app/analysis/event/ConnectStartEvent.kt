package app.analysis.event

/**
 * The connect request from start() to end(): which API (0 connect, 1 change server) and strategy
 * started it; end() reports it with its duration.
 */
class ConnectStartEvent : AnalysisEvent("sdk_connect_start") {
    var connectApi = 0
    var strategy = 0
    var connectCount = 0
    var configTimeStamp = 0L

    fun end() = send(
        "connect_api" to connectApi,
        "strategy" to strategy,
        "connect_count" to connectCount,
        "config_time" to configTimeStamp,
        "duration" to System.currentTimeMillis() - startTime
    )
}
