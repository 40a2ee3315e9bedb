package com.miderex.sdk

import aNAg.aNAm_2
import aNAg.aNAt.aNAu

import com.miderex.sdk.connection.model.CityWithOneServerVo
import com.miderex.sdk.exposed.model.Server

/**
 * Builds a new Server per listener; with no listeners, pair is never cast.
 */
suspend fun VpnRepository.serverSelectionCoroutine(pair: aNAm_2) {
    for (listener in serverSelectionListeners) {
        listener.onServerSelected((pair.aNAa() as CityWithOneServerVo).asSdkServerWithConfig())
    }
}

/**
 * A null serversList gives a null config and a null rating.
 */
fun CityWithOneServerVo.asSdkServerWithConfig() = Server(
    cityId,
    cityName,
    nation,
    abbreviation,
    isPremium,
    // -1 when the city has no server
    serversList?.let { aNAu.aNAd(it) }?.serverId ?: -1,
    serversList?.let { aNAu.aNAd(it) }?.config,
    serversList?.let { aNAu.aNAd(it) }?.rating,
)
