package com.miderex.core

import com.miderex.core.analyse.Traffic
import com.miderex.core.model.Proxy
import com.miderex.core.model.ProxyQos
import com.miderex.core.model.RealTimeTrafficLog

/**
 * What the tunnel engine reports while it runs; every callback does nothing until overridden.
 * Running states: 0 started, 5 VPN interface up, 2 proxy reached, 4 proxy failed, 6 stopped.
 */
open class SimpleRunningStateListener {
    open fun onRunningStateChange(state: Int) {}

    open fun onTrafficUpdate(traffic: Traffic?, proxy: Proxy?, currentTime: Long) {}

    open fun onRealtimeTrafficUpdate(traffic: Traffic?, log: RealTimeTrafficLog, currentTime: Long, networkType: Int) {}

    open fun onConnectionClosed(traffic: Traffic?, proxy: Proxy?, stopReason: Int, currentTime: Long) {}

    open fun onQosResult(identity: String?, result: MutableList<ProxyQos>?) {}

    open fun host(host: String?) {}
}
