/*
 * Records the pair's Proxy, then its city, into the holder reached through
 * CurrentServerHolder.instance.
 */
package com.miderex.sdk

import app.vpn.manager.CurrentServerHolder

import com.miderex.core.model.Proxy
import com.miderex.sdk.connection.model.CityWithOneServerVo

suspend fun startVpnServiceCoroutine(pair: Pair<Proxy, CityWithOneServerVo>) {
    CurrentServerHolder.instance.updateProxy(pair.first)
    CurrentServerHolder.instance.updateCity(pair.second)
}
