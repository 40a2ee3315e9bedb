package com.miderex.sdk

import aNAg.aNAm_2

import app.vpn.manager.CurrentServerHolder

import com.miderex.core.model.Proxy
import com.miderex.sdk.connection.model.CityWithOneServerVo

/**
 * If the city cast throws, the proxy update has already been applied.
 */
suspend fun startVpnServiceCoroutine(pair: aNAm_2) {
    CurrentServerHolder.instance.updateProxy(pair.aNA() as Proxy)
    CurrentServerHolder.instance.updateCity(pair.aNAa() as CityWithOneServerVo)
}
