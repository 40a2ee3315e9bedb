package com.miderex.sdk.connection

import com.miderex.sdk.exposed.model.Server

/**
 * What a connect asks for. connectStrategy 3 targets the given server; 4 lets the SDK choose a
 * city of the priority country that matches the VIP flag.
 */
class ConnectionConfig private constructor(
    val connectStrategy: Int,
    val server: Server?,
    val priorityCountry: String?,
    val isVip: Boolean,
) {
    class Builder(private val strategy: Int) {
        private var server: Server? = null
        private var country: String? = null
        private var isVip = false

        fun server(server: Server) = apply { this.server = server }

        fun priorityCountry(country: String) = apply { this.country = country }

        fun vip(isVip: Boolean) = apply { this.isVip = isVip }

        fun build() = ConnectionConfig(strategy, server, country, isVip)
    }

    companion object {
        fun builder(strategy: Int) = Builder(strategy)
    }
}
