/*
 * Sends raw DNS queries built with dnsjava to a running Dns2Socks5Client over UDP and checks the
 * reply codes and answers. Cases covered: normal answers through the SOCKS5 proxy, replies built
 * for marker names, NXDOMAIN for single-label names, empty AAAA answers, listed hosts, a query
 * without a question, and what happens when the local DNS server or the proxy fails. Each test
 * gets a fresh client and backend.
 */
package com.miderex.core.dns

import com.miderex.backend.Backend
import com.miderex.core.model.Proxy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.xbill.DNS.DClass
import org.xbill.DNS.Message
import org.xbill.DNS.Name
import org.xbill.DNS.Rcode
import org.xbill.DNS.Record
import org.xbill.DNS.Section
import org.xbill.DNS.Type
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress

/** The resolver on its loopback port, with the backend stand-in as SOCKS5 proxy and DNS servers. */
@RunWith(RobolectricTestRunner::class)
class Dns2Socks5ClientTest {
    private val backend = Backend(0, 0, 0)
    private lateinit var client: Dns2Socks5Client
    private var port = 0

    @Before
    fun setUp() {
        backend.start()
        val loopback = InetAddress.getLoopbackAddress().hostAddress
        // These settings are global on Dns2Socks5Client and are set before the client is built.
        // dnsPort 0 leaves start() to pick a free port, which it returns.
        Dns2Socks5Client.upstreamDns = "$loopback:${backend.dnsPort}"
        Dns2Socks5Client.localDns = "$loopback:${backend.dnsPort}"
        Dns2Socks5Client.dnsPort = 0
        client = Dns2Socks5Client(Proxy(loopback, backend.socksPort))
        port = client.start()
    }

    @After
    fun tearDown() {
        client.stop()
        backend.stop()
    }

    private fun ask(name: String, type: Int = Type.A): Message =
        ask(Message.newQuery(Record.newRecord(Name.fromString("$name."), type, DClass.IN)).toWire())

    private fun ask(wire: ByteArray): Message {
        DatagramSocket().use { socket ->
            socket.soTimeout = 20_000
            socket.send(DatagramPacket(wire, wire.size, InetAddress.getLoopbackAddress(), port))
            val packet = DatagramPacket(ByteArray(4096), 4096)
            socket.receive(packet)
            // The 4096-byte buffer is cut to the datagram's length before parsing.
            return Message(packet.data.copyOf(packet.length))
        }
    }

    /**
     * For an A record, rdataToString is the dotted IPv4 address.
     */
    private fun Message.addresses() = getSection(Section.ANSWER).map { it.rdataToString() }

    @Test
    fun answersFromUpstreamDnsThroughProxy() {
        val reply = ask("example.test")
        assertEquals(Rcode.NOERROR, reply.rcode)
        assertEquals(listOf("10.0.0.5"), reply.addresses())
    }

    @Test
    fun markerNamesGetBuiltReply() {
        assertEquals(listOf("172.19.0.3"), ask("cdn.vb2light.test").addresses())
        ask("cdn.vb2light.test", Type.AAAA).let {
            assertEquals(Rcode.NOERROR, it.rcode)
            assertEquals(emptyList<String>(), it.addresses())
        }
        // The other marker name gets the same address with a TTL of 10 seconds.
        val bypass = ask("app.lightvb2.test").getSection(Section.ANSWER).single()
        assertEquals("172.19.0.3" to 10L, bypass.rdataToString() to bypass.ttl)
    }

    @Test
    fun singleLabelIsNxdomain() {
        val reply = ask("router")
        assertEquals(Rcode.NXDOMAIN, reply.rcode)
        assertEquals(emptyList<String>(), reply.addresses())
    }

    @Test
    fun aaaaWithoutIpv6IsEmptyNoerror() {
        val reply = ask("example.test", Type.AAAA)
        assertEquals(Rcode.NOERROR, reply.rcode)
        assertEquals(emptyList<String>(), reply.addresses())
    }

    @Test
    fun listedHostsGetTheirAddresses() {
        // A header-only query (no question) gets SERVFAIL and leaves the resolver answering.
        assertEquals(Rcode.SERVFAIL, ask(Message().toWire()).rcode)
        // The two listed names get their listed addresses without reaching the backend's DNS.
        assertEquals(listOf("0.0.0.0"), ask("ads.example.com").addresses())
        assertEquals(listOf("192.0.2.10"), ask("custom.example.com").addresses())
    }

    @Test
    fun localDnsHostIsAskedUpstreamWhenTheLocalServerFails() {
        // Nothing answers on port 0 of loopback, so asking the local server fails.
        Dns2Socks5Client.localDns = "${InetAddress.getLoopbackAddress().hostAddress}:0"
        // The upstream server knows no such name either, but answers, where a failure is SERVFAIL.
        assertEquals(Rcode.NXDOMAIN, ask("local.example.com").rcode)
    }

    @Test
    fun unreachableProxyIsServfailButLocalDnsHostsStillAnswer() {
        backend.stopProxy()
        // With the proxy closed, the upstream server cannot be reached, and the client replies
        // SERVFAIL instead of staying silent.
        assertEquals(Rcode.SERVFAIL, ask("example.test").rcode)
        // The local DNS server is asked directly: it knows no such name.
        assertEquals(Rcode.NXDOMAIN, ask("local.example.com").rcode)
    }
}
