package com.miderex.sdk

// Suspends until the start result is available
suspend fun VpnRepository.startVpnServiceResultCoroutine() = startVpnServiceResultProvider().await()
