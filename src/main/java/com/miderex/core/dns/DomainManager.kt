package com.miderex.core.dns

import kotlinx.coroutines.Job

/** Holds the job that sends queried domains on to the local side, so that a bypass host can stop it. */
object DomainManager {
    @Volatile
    var sendDomain2LocalJob: Job? = null

    fun tryStopSendDomain2LocalJob() {
        sendDomain2LocalJob?.cancel()
        sendDomain2LocalJob = null
    }
}
