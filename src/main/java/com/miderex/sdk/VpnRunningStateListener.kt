/*
 * Turns engine callbacks into VpnRepository state, mostly by posting work to the main thread
 * through GlobalScope. Running-state codes set the connecting flag and the start, proxy, ready and
 * vpn flags. Traffic updates stamp lastTrafficTime and reach every status listener. A closed
 * connection resets that stamp to -1, reports through BuryingPoint and notifies listeners. QoS
 * results go to the qosFlows entry matching their identity. Because most work is launched,
 * repository fields change after the callback returns.
 */
package com.miderex.sdk

import app.analysis.BuryingPoint
import com.miderex.core.SimpleRunningStateListener
import com.miderex.core.analyse.Traffic
import com.miderex.core.model.Proxy
import com.miderex.core.model.ProxyQos
import com.miderex.core.model.RealTimeTrafficLog
import com.miderex.core.util.NoLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class VpnRunningStateListener(
    private val repository: VpnRepository,
) : SimpleRunningStateListener() {

    // Every stop reason in 30..39 is reported as 3
    private fun getShowStopReason(stopReason: Int) =
        if (stopReason / 10 == 3) 3 else stopReason

    override fun onConnectionClosed(
        traffic: Traffic?,
        proxy: Proxy?,
        stopReason: Int,
        currentTime: Long
    ) {
        GlobalScope.launch(Dispatchers.Main) {
            repository.lastTrafficTime = -1
            BuryingPoint.INSTANCE.disconnectEnd(traffic, stopReason)
            // This is queued as its own main-thread task, so listeners are told after the
            // timestamp reset and the BuryingPoint report.
            GlobalScope.launch(Dispatchers.Main) {
                repository.statusListeners.forEach {
                    it.onConnectionClosed(
                        traffic?.txRate,
                        traffic?.rxRate,
                        traffic?.txTotal,
                        traffic?.rxTotal,
                        proxy?.host,
                        proxy?.cityId,
                        proxy?.abbreviation,
                        proxy?.vpsId,
                        proxy?.isPremium,
                        getShowStopReason(stopReason),
                        currentTime
                    )
                }
            }
        }
        // This runs on the calling thread without waiting for the launched block, so it can take
        // effect before listeners hear of the close.
        repository.connecting.set(false)
    }

    override fun onRealtimeTrafficUpdate(
        traffic: Traffic?,
        log: RealTimeTrafficLog,
        currentTime: Long,
        networkType: Int
    ) {
    }

    override fun host(host: String?) {
    }

    override fun onQosResult(identity: String?, result: MutableList<ProxyQos>?) {
        super.onQosResult(identity, result)
        // Null or empty results are dropped, so an existing flow value is never replaced with
        // nothing.
        if (identity == null || result == null || result.isEmpty()) return
        NoLog.e("QosResult") {
            "on qos result " + if (repository.qosFlows.any { it.first == identity }) "get" else "not found"
        }
        // Only the first entry whose key equals identity gets the result; if none matches, the
        // result is discarded.
        repository.qosFlows.find { it.first == identity }?.second?.value = result
    }

    override fun onRunningStateChange(state: Int) {
        GlobalScope.launch(Dispatchers.Main) {
            NoLog.e(VpnRepository.TAG) {
                "onRunningStateChange state=$state"
            }
            // States 0, 4 and 6 also clear connecting; any code not listed leaves the repository
            // untouched.
            when (state) {
                0 -> {
                    repository.connecting.set(false)
                    repository.startState.value = true
                }
                2 -> {
                    repository.proxyState.value = true
                    repository.readyState.value = true
                }
                4 -> {
                    repository.connecting.set(false)
                    repository.proxyState.value = false
                }
                5 -> {
                    repository.vpnState.value = true
                }
                6 -> {
                    repository.connecting.set(false)
                    repository.vpnState.value = false
                }
                else -> {
                }
            }
        }
    }

    override fun onTrafficUpdate(
        traffic: Traffic?,
        proxy: Proxy?,
        currentTime: Long
    ) {
        GlobalScope.launch(Dispatchers.Main) {
            // The stamp is set before listeners are notified; onConnectionClosed later resets it
            // to -1.
            repository.lastTrafficTime = currentTime
            repository.statusListeners.forEach {
                it.onVpnStatusUpdate(
                    traffic?.txRate,
                    traffic?.rxRate,
                    proxy?.host,
                    proxy?.cityId,
                    proxy?.abbreviation,
                    proxy?.vpsId,
                    proxy?.isPremium,
                    currentTime
                )
            }
        }
    }

}
