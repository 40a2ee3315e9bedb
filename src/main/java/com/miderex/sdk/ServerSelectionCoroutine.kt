/*
 * Pushes the chosen city to each server selection listener as an SDK Server, converting it afresh
 * for every listener in turn.
 */
package com.miderex.sdk

import com.miderex.core.model.Proxy
import com.miderex.sdk.connection.model.CityWithOneServerVo
import com.miderex.sdk.exposed.model.Server

/**
 * Builds a new Server per listener.
 */
suspend fun VpnRepository.serverSelectionCoroutine(pair: Pair<Proxy, CityWithOneServerVo>) {
    for (listener in serverSelectionListeners) {
        listener.onServerSelected(pair.second.asSdkServerWithConfig())
    }
}

/**
 * Config and rating come from the first server entry and are null when serversList is null or
 * empty.
 */
fun CityWithOneServerVo.asSdkServerWithConfig() = Server(
    cityId,
    cityName,
    nation,
    abbreviation,
    isPremium,
    // -1 when the city has no server
    serversList?.firstOrNull()?.serverId ?: -1,
    serversList?.firstOrNull()?.config,
    serversList?.firstOrNull()?.rating,
)
