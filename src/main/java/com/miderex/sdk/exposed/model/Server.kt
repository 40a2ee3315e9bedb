package com.miderex.sdk.exposed.model

/**
 * A server as the host sees it: its city, country and tier, and its encoded config.
 */
data class Server(
    val cityId: Int,
    val cityName: String?,
    val nation: String?,
    val abbreviation: String?,
    val isPremium: Boolean,
    val serverId: Int,
    val config: String?,
    val rating: Int?,
)
