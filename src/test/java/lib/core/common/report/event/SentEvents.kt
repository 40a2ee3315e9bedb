package lib.core.common.report.event

import org.robolectric.shadows.ShadowLog

/** The events sent so far under one name, each "name {key=value, ...}", as EventBuilder logged them. */
object SentEvents {
    @JvmStatic
    fun named(name: String): List<String> =
        ShadowLog.getLogsForTag(EventBuilder.TAG).map { it.msg }.filter { it.startsWith("$name ") }
}
