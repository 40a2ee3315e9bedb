package com.miderex.core.analyse

/**
 * Traffic of one connection: rates in bytes per second, totals in bytes.
 */
data class Traffic(
    var txRate: Long = 0,
    var rxRate: Long = 0,
    var txTotal: Long = 0,
    var rxTotal: Long = 0,
    var txRateMax: Long = 0,
    var rxRateMax: Long = 0,
)
