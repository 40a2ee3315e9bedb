/*
 * Each invocation builds text naming the city from the pair's second element, with the paired
 * Proxy shown through its string form.
 */
package com.miderex.sdk

import com.miderex.core.model.Proxy
import com.miderex.sdk.connection.model.CityWithOneServerVo

class ProxyServerMessage(private val pair: Pair<Proxy, CityWithOneServerVo>) : () -> Any {
    override fun invoke(): Any =
        "${pair.second.cityName}'s proxy server is=${pair.first}"
}
