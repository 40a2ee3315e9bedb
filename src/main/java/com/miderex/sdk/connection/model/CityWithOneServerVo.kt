package com.miderex.sdk.connection.model

import com.google.gson.annotations.SerializedName

/**
 * A city of the server list with its servers, as the server-list API sends it.
 */
data class CityWithOneServerVo(
    @SerializedName("cityId") val cityId: Int = 0,
    @SerializedName("cityName") val cityName: String? = null,
    @SerializedName("nation") val nation: String? = null,
    @SerializedName("abbreviation") val abbreviation: String? = null,
    @SerializedName("isPremium") val isPremium: Boolean = false,
    @SerializedName("servers") val serversList: List<ServerVo>? = null,
)

/**
 * One server of a city: its id, encoded config and rating.
 */
data class ServerVo(
    @SerializedName("serverId") val serverId: Int = 0,
    @SerializedName("config") val config: String? = null,
    @SerializedName("rating") val rating: Int? = null,
)
