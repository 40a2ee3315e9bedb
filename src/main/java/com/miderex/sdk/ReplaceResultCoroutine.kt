package com.miderex.sdk

// Suspends until the replace result is available
suspend fun VpnRepository.replaceResultCoroutine() = replaceResultProvider().await()
