// Stand-in for the tunnel engine (a packet engine behind the VPN's tun device). No tun device exists
// here and VpnService.Builder can't run under Robolectric, so it takes the interface settings as
// data, holds one SOCKS5 link to the proxy and reports only what that link measured.
package com.miderex.core.engine

import com.miderex.core.SimpleRunningStateListener
import com.miderex.core.analyse.Traffic
import com.miderex.core.model.Proxy
import java.io.DataInputStream
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import kotlin.concurrent.thread

class TunnelEngine(private val listener: SimpleRunningStateListener) {
    /** The tun interface: its address, its DNS server, and the allowed (or bypassing) apps. */
    data class Interface(val address: String, val dns: String, val apps: List<String>, val allowApps: Boolean)

    private var settings: Interface? = null
    private lateinit var proxy: Proxy
    @Volatile
    private var stopped = false
    @Volatile
    private var socket: Socket? = null
    private var worker: Thread? = null
    private val traffic = Traffic()
    private var upAt = 0L

    fun start(proxy: Proxy, settings: Interface) {
        this.proxy = proxy
        this.settings = settings
        upAt = System.nanoTime()
        listener.onRunningStateChange(0)
        listener.onRunningStateChange(5)
        worker = thread(name = "tunnel-engine") { run() }
    }

    private fun run() {
        try {
            val s = Socket().also { socket = it }
            s.connect(InetSocketAddress(proxy.host, proxy.port), TIMEOUT_MS)
            // SOCKS5 greeting offering no authentication; a SOCKS5 proxy answers 5, 0
            s.getOutputStream().write(byteArrayOf(5, 1, 0))
            count(3, 0)
            val reply = ByteArray(2)
            DataInputStream(s.getInputStream()).readFully(reply)
            count(0, 2)
            if (reply[0] != 5.toByte() || reply[1] != 0.toByte()) throw IOException("no SOCKS5 proxy")
            if (stopped) return s.close()
        } catch (e: IOException) {
            if (!stopped) listener.onRunningStateChange(4)
            return
        }
        listener.onRunningStateChange(2)
        var last = snapshot()
        while (!stopped) {
            try {
                Thread.sleep(UPDATE_MS)
            } catch (e: InterruptedException) {
                return
            }
            val now = snapshot()
            synchronized(traffic) {
                traffic.txRate = (now.txTotal - last.txTotal) * 1000 / UPDATE_MS
                traffic.rxRate = (now.rxTotal - last.rxTotal) * 1000 / UPDATE_MS
                traffic.txRateMax = maxOf(traffic.txRateMax, traffic.txRate)
                traffic.rxRateMax = maxOf(traffic.rxRateMax, traffic.rxRate)
            }
            last = now
            if (!stopped) listener.onTrafficUpdate(snapshot(), proxy, elapsed())
        }
    }

    private fun count(tx: Long, rx: Long) = synchronized(traffic) {
        traffic.txTotal += tx
        traffic.rxTotal += rx
    }

    private fun snapshot() = synchronized(traffic) { traffic.copy() }

    private fun elapsed() = (System.nanoTime() - upAt) / 1_000_000

    /** Closes the link and reports the close with the traffic it counted, then state 6. */
    fun stop(reason: Int) {
        if (stopped) return
        stopped = true
        try {
            socket?.close()
        } catch (e: IOException) {
        }
        worker?.interrupt()
        listener.onConnectionClosed(snapshot(), proxy, reason, elapsed())
        listener.onRunningStateChange(6)
    }

    private companion object {
        const val TIMEOUT_MS = 5000
        const val UPDATE_MS = 1000L
    }
}
