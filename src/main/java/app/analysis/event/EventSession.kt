package app.analysis.event

import java.util.UUID

/**
 * The id of the current connection session; BuryingPoint.start() begins a new one.
 */
object EventSession {
    @Volatile
    var id: String = UUID.randomUUID().toString()
        private set

    fun reset() {
        id = UUID.randomUUID().toString()
    }
}
