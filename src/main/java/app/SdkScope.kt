package app

import kotlinx.coroutines.SupervisorJob

/**
 * The parent of the SDK's background work (BuryingPoint's reports); one failed child does not
 * cancel the others.
 */
object SdkScope {
    val parentJob = SupervisorJob()
}
