package com.miderex.core.dns

import android.content.Context
import app.common.context.ContextHolder
import com.miderex.core.model.Proxy
import com.miderex.core.util.NoLog
import com.mitenex.logic.R
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.launch
import org.xbill.DNS.AAAARecord
import org.xbill.DNS.ARecord
import org.xbill.DNS.DClass
import org.xbill.DNS.Flags
import org.xbill.DNS.Message
import org.xbill.DNS.Name
import org.xbill.DNS.Rcode
import org.xbill.DNS.Section
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.IOException
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.Inet4Address
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket
import java.nio.ByteBuffer
import kotlin.jvm.internal.Ref

/**
 * The tunnel's DNS resolver: answers DNS queries on a loopback UDP port while the VPN runs, each
 * through [ResolveCoroutine]. Remote lookups go over TCP through the proxy's SOCKS5 to the upstream
 * DNS server, local ones over UDP to the local DNS server (both settings).
 */
class Dns2Socks5Client(val proxy: Proxy) {
    /** Every query that has no rule of its own goes to the upstream DNS server through the proxy. */
    var forwardOnly = true

    /** Without [forwardOnly], the hosts it matches go upstream and the rest to the local DNS server. */
    var remoteDomainMatcher: DomainMatcher? = null

    private var socket: DatagramSocket? = null
    private var scope: CoroutineScope? = null

    /** Binds the loopback port [dnsPort] (0: any free port), serves queries and returns the bound port. */
    fun start(): Int {
        val server = DatagramSocket(dnsPort, InetAddress.getLoopbackAddress())
        // Each answer runs under the supervisor, beside the receive loop: one that fails is logged and
        // the loop goes on.
        val serving = CoroutineScope(SupervisorJob() + Dispatchers.IO + CoroutineExceptionHandler { _, ex ->
            NoLog.e("dnsdns", ex)
        })
        socket = server
        scope = serving
        serving.launch {
            while (!server.isClosed) {
                val packet = DatagramPacket(ByteArray(MAX_SIZE), MAX_SIZE)
                try {
                    server.receive(packet)
                } catch (ex: IOException) {
                    break
                }
                serving.launch { answer(server, packet) }
            }
        }
        return server.localPort
    }

    fun stop() {
        socket?.close()
        scope?.cancel()
    }

    private suspend fun answer(server: DatagramSocket, packet: DatagramPacket) {
        val query = try {
            Message(packet.data.copyOf(packet.length))
        } catch (ex: IOException) {
            NoLog.e("dnsdns", ex)
            return
        }
        val hostname = Ref.ObjectRef<String>().apply { element = "" }
        val validQuery = Ref.BooleanRef().apply { element = true }
        // A supervisor scope: a failed lookup reaches ResolveCoroutine through await, not as a failed scope.
        val reply = supervisorScope {
            ResolveCoroutine(this, hostname, query, ByteBuffer.allocate(MAX_SIZE), validQuery, Ref.BooleanRef())
        } ?: return
        try {
            server.send(DatagramPacket(reply.array(), reply.position(), reply.remaining(), packet.socketAddress))
        } catch (ex: IOException) {
            NoLog.e("dnsdns", ex)
        }
    }

    fun logHost(host: String) {
        NoLog.e("dnsdns") { "query:$host via ${proxy.host}:${proxy.port}" }
    }

    /** The query over TCP (2-byte length prefix) through the proxy's SOCKS5 to [upstreamDns]. */
    fun queryUpstreamDns(query: Message): ByteBuffer? {
        val socks = java.net.Proxy(java.net.Proxy.Type.SOCKS, InetSocketAddress(proxy.host, proxy.port))
        Socket(socks).use { tcp ->
            tcp.soTimeout = TIMEOUT
            tcp.connect(socketAddress(upstreamDns), TIMEOUT)
            val wire = query.toWire()
            DataOutputStream(tcp.getOutputStream()).apply {
                writeShort(wire.size)
                write(wire)
                flush()
            }
            val input = DataInputStream(tcp.getInputStream())
            val answer = ByteArray(input.readUnsignedShort())
            input.readFully(answer)
            return ByteBuffer.wrap(answer)
        }
    }

    fun queryLocalDns(query: Message): ByteBuffer? =
        DatagramSocket().use { resolveLocalDns(query, it, ByteBuffer.allocate(MAX_SIZE)) }

    /** The query over UDP to [localDns]; the answer is left in [buffer], ready to be read. */
    fun resolveLocalDns(query: Message, socket: DatagramSocket?, buffer: ByteBuffer): ByteBuffer =
        exchangeLocal(query, requireNotNull(socket), buffer)

    /** Matches a host that is one of the domains or under one of them. */
    class DomainMatcher(private val domains: Collection<String>) {
        fun matches(host: String): Boolean = domains.any { host.equals(it, true) || host.endsWith(".$it", true) }
    }

    companion object {
        internal const val MAX_SIZE = 65535
        private const val TIMEOUT = 5000

        /** host:port of the DNS server asked through the proxy over TCP. */
        var upstreamDns = ""

        /** host:port of the DNS server asked directly over UDP. */
        var localDns = ""

        /** The loopback UDP port the resolver listens on; 0 for any free port. */
        var dnsPort = 0

        /** Hosts whose answers may only come from the upstream side. */
        val forwardUSHostSet: MutableSet<String> = HashSet()

        init {
            ContextHolder.getInstance().getContext()?.let { loadSettings(it) }
        }

        @JvmStatic
        fun loadSettings(context: Context) {
            upstreamDns = context.getString(R.string.vpn_upstream_dns)
            localDns = context.getString(R.string.vpn_local_dns)
            dnsPort = context.getString(R.string.vpn_dns_port).toInt()
        }

        fun <T> List<T>.orNull(): List<T>? = ifEmpty { null }

        /** The response skeleton: the query's id, flags and question, if it has one. */
        fun prepareDnsResponse(query: Message): Message = Message(query.header.id).apply {
            header.setFlag(Flags.QR.toInt())
            header.setFlag(Flags.RA.toInt())
            if (query.header.getFlag(Flags.RD.toInt())) header.setFlag(Flags.RD.toInt())
            query.question?.let { addRecord(it, Section.QUESTION) }
        }

        /**
         * A response with [addrs] as A/AAAA records of [name] (the question's name when null), written
         * into [buffer] and made ready to be read.
         */
        fun cookDnsResponse(
            query: Message,
            addrs: List<InetAddress>,
            name: Name? = null,
            ttl: Long = 60,
            buffer: ByteBuffer,
            rcode: Int = Rcode.NOERROR,
        ): ByteBuffer {
            val response = prepareDnsResponse(query)
            response.header.rcode = rcode
            val owner = name ?: query.question.name
            for (addr in addrs) {
                val record = if (addr is Inet4Address) {
                    ARecord(owner, DClass.IN, ttl, addr)
                } else {
                    AAAARecord(owner, DClass.IN, ttl, addr)
                }
                response.addRecord(record, Section.ANSWER)
            }
            buffer.clear()
            buffer.put(response.toWire())
            buffer.flip()
            return buffer
        }

        /** Sends [query] over [socket] to [localDns] and leaves the answer in [buffer]. */
        internal fun exchangeLocal(query: Message, socket: DatagramSocket, buffer: ByteBuffer): ByteBuffer {
            val wire = query.toWire()
            socket.soTimeout = TIMEOUT
            socket.send(DatagramPacket(wire, wire.size, socketAddress(localDns)))
            buffer.clear()
            val packet = DatagramPacket(buffer.array(), buffer.capacity())
            socket.receive(packet)
            buffer.limit(packet.length)
            return buffer
        }

        private fun socketAddress(hostPort: String): InetSocketAddress {
            val colon = hostPort.lastIndexOf(':')
            return InetSocketAddress(hostPort.substring(0, colon), hostPort.substring(colon + 1).toInt())
        }
    }
}
