package com.miderex.sdk.exposed.model

/**
 * The server list for the host: the free and the VIP servers, one per city.
 */
data class ServersList(val servers: List<Server>)
