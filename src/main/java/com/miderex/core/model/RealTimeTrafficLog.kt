package com.miderex.core.model

/**
 * The bytes moved since the engine's previous real-time report.
 */
data class RealTimeTrafficLog(val txBytes: Long, val rxBytes: Long)
