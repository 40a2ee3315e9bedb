package app.analysis

import app.analysis.event.ConnectEvent
import app.analysis.event.ConnectStartEvent
import app.analysis.event.DisconnectEvent
import app.analysis.event.SessionEvent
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

    companion object {
        private val instance = AnalysisApi()

        fun getInstance(): AnalysisApi = instance
    }
}
