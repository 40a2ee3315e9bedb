package app.analysis

import app.analysis.event.ConnectEvent
import app.analysis.event.ConnectStartEvent
import app.analysis.event.DisconnectEvent
import app.analysis.event.SessionEvent
import com.miderex.core.model.ProxyQos
import lib.core.common.report.api.EventReporter

/**
 * Holds the SDK's connection events that BuryingPoint fills and reports.
 */
class AnalysisApi {
    val connectEvent = ConnectEvent()
    val disconnectEvent = DisconnectEvent()
    val sessionEvent = SessionEvent()
    val connectStartEvent = ConnectStartEvent()

    /** One "sdk_init_count" event per SDK initialisation. */
    fun reportInitCount() {
        EventReporter.newEvent("sdk_init_count").send()
    }

    /** One "sdk_proxy_qos" event with each proxy's host, port and ping. */
    fun reportProxyQos(list: List<ProxyQos>) {
        EventReporter.newEvent("sdk_proxy_qos").put("qos", list.joinToString { "${it.host}:${it.port}=${it.ping}" }).send()
    }

    /** One "sdk_api_call" event per API call: its name, outcome, result (or error) and time taken. */
    fun reportApiCallResult(api: String, success: Boolean, result: Any?, costTime: Long) {
        EventReporter.newEvent("sdk_api_call").put("api", api).put("success", success.toString())
            .put("result", result.toString()).put("cost_time", costTime.toString()).send()
    }

    companion object {
        private val instance = AnalysisApi()

        fun getInstance(): AnalysisApi = instance
    }
}
