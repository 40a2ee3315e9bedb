package com.miderex.sdk

import aNAg.aNAm_2

import com.miderex.core.model.Proxy
import com.miderex.sdk.connection.model.CityWithOneServerVo

/**
 * Casts run on invoke, so wrong pair contents fail then, not earlier.
 */
class ProxyServerMessage(private val pair: aNAm_2) : () -> Any {
    override fun invoke(): Any =
        "${(pair.aNAa() as CityWithOneServerVo).cityName}'s proxy server is=${pair.aNA() as Proxy}"
}
