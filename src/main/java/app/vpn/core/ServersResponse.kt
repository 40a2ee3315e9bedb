package app.vpn.core

import com.google.gson.annotations.SerializedName
import com.miderex.sdk.asSdkServerWithConfig
import com.miderex.sdk.connection.model.CityWithOneServerVo
import com.miderex.sdk.exposed.model.ServersList

/**
 * The server-list API's payload: its cities, each with its servers.
 */
data class ServersResponse(
    @SerializedName("cities") val cities: List<CityWithOneServerVo> = emptyList(),
) {
    /**
     * One Server per city, with the city's first server; null when the payload has no city.
     */
    fun toServersList(): ServersList? =
        if (cities.isNullOrEmpty()) null else ServersList(cities.map { it.asSdkServerWithConfig() })
}
