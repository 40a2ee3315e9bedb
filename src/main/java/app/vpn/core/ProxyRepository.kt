package app.vpn.core

import com.miderex.core.model.Proxy
import java.net.InetSocketAddress
import java.net.Socket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Measures how long it takes to reach a server's proxy.
 */
class ProxyRepository private constructor() {

    /**
     * Milliseconds to open a TCP connection to the proxy's host and port; with [handshake] the
     * proxy must also accept a SOCKS5 greeting on it. -1 when there is no proxy or it can't be
     * reached.
     */
    suspend fun ping(proxy: Proxy?, handshake: Boolean = true): Int = withContext(Dispatchers.IO) {
        if (proxy == null) return@withContext -1
        val start = System.nanoTime()
        try {
            Socket().use { socket ->
                socket.connect(InetSocketAddress(proxy.host, proxy.port), TIMEOUT_MS)
                if (handshake) {
                    socket.soTimeout = TIMEOUT_MS
                    socket.getOutputStream().write(byteArrayOf(5, 1, 0))
                    val input = socket.getInputStream()
                    if (input.read() != 5 || input.read() != 0) return@withContext -1
                }
            }
            // At least 1, so a reachable proxy never reads as a failure.
            maxOf(1, ((System.nanoTime() - start) / 1_000_000).toInt())
        } catch (e: Exception) {
            -1
        }
    }

    companion object {
        private const val TIMEOUT_MS = 5000

        private val instance by lazy { ProxyRepository() }

        fun get() = instance
    }
}
