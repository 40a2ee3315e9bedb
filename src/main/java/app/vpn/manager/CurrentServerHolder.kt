package app.vpn.manager

import com.miderex.core.model.Proxy
import com.miderex.sdk.connection.model.CityWithOneServerVo

/**
 * The proxy and city of the connection being made or running.
 */
class CurrentServerHolder {
    @Volatile
    var proxy: Proxy? = null
        private set

    @Volatile
    var city: CityWithOneServerVo? = null
        private set

    fun updateProxy(proxy: Proxy) {
        this.proxy = proxy
    }

    fun updateCity(city: CityWithOneServerVo) {
        this.city = city
    }

    companion object {
        val instance = CurrentServerHolder()
    }
}
