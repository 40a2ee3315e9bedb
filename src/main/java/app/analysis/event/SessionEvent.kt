package app.analysis.event

/**
 * The session of a connect: when it started and what it connects to.
 */
class SessionEvent : AnalysisEvent("sdk_session") {
    var auto = 0
    var cityId = 0
    var vpsId = 0
    var connectCount = 0
}
