package com.miderex.sdk

import android.content.Intent
import android.net.VpnService
import app.vpn.manager.CurrentServerHolder
import com.miderex.core.dns.Dns2Socks5Client
import com.miderex.core.engine.TunnelEngine
import com.miderex.core.util.NoLog

/**
 * The VPN service: runs the tunnel engine and the DNS resolver for the proxy the connect flow
 * chose (CurrentServerHolder) and stops both on stop. Hosts may extend it.
 */
open class AppVpnService : VpnService() {
    @Volatile
    private var engine: TunnelEngine? = null
    @Volatile
    private var dns: Dns2Socks5Client? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val repository = VpnRepository.get()
        val proxy = CurrentServerHolder.instance.proxy
        if (proxy != null) {
            val dnsPort = Dns2Socks5Client(proxy).also { dns = it }.start()
            engine = TunnelEngine(repository.runningStateListener).also {
                it.start(proxy, TunnelEngine.Interface(ADDRESS, "127.0.0.1:$dnsPort", repository.apps, repository.allowApps))
            }
        }
        repository.onServiceStarted(this, proxy != null)
        return START_NOT_STICKY
    }

    fun stopVpn(reason: Int) {
        engine?.stop(reason)
        engine = null
        dns?.stop()
        dns = null
        stopSelf()
    }

    override fun onDestroy() {
        // Destroyed while the tunnel ran, without a stop from the repository
        if (engine != null) NoLog.e(VpnRepository.TAG, BinderDiedMessage)
        stopVpn(STOP_REASON_SYSTEM_EXIT)
        VpnRepository.get().onServiceGone(this)
        super.onDestroy()
    }

    private companion object {
        const val ADDRESS = "10.8.0.2/32"
        const val STOP_REASON_SYSTEM_EXIT = 6
    }
}
