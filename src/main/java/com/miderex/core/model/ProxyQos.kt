package com.miderex.core.model

/**
 * One quality measurement of a proxy, as the tunnel engine reports it.
 */
data class ProxyQos(val host: String, val port: Int, val ping: Int)
