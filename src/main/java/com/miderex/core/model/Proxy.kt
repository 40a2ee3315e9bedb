package com.miderex.core.model

/**
 * A server's decoded config: where the tunnel's SOCKS5 proxy listens and which city and server
 * it belongs to.
 */
data class Proxy(
    val host: String = "",
    val port: Int = 0,
    val cityId: Int = 0,
    val abbreviation: String? = null,
    val vpsId: Int = 0,
    val isPremium: Boolean = false,
    val ipv6: Boolean = false,
)
