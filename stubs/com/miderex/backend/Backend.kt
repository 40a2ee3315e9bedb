// Stand-in for the VPN service's servers: one loopback program with the server-list API, a SOCKS5
// proxy and a DNS server. Run `main` for the app, or start()/stop() it in tests (port 0 = any free).
package com.miderex.backend

import com.sun.net.httpserver.HttpServer
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.File
import java.io.InputStream
import java.io.OutputStream
import java.net.BindException
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.Collections
import org.xbill.DNS.ARecord
import org.xbill.DNS.Flags
import org.xbill.DNS.Message
import org.xbill.DNS.Name
import org.xbill.DNS.Rcode
import org.xbill.DNS.Section
import org.xbill.DNS.Type

class Backend(
    var apiPort: Int = 18080,
    var socksPort: Int = 18090,
    var dnsPort: Int = 18053,
    private val dataFile: File = File("stubs/backend/servers.json"),
) {
    /** The names the DNS server knows, each with its IPv4 address. */
    val hosts = mapOf("example.test" to "10.0.0.5", "www.example.test" to "10.0.0.5", "vpn.example.test" to "10.0.0.6")

    private val loopback = InetAddress.getLoopbackAddress()
    private var api: HttpServer? = null
    private var socks: ServerSocket? = null
    private var socksLoop: Thread? = null
    private var dnsUdp: DatagramSocket? = null
    private var dnsTcp: ServerSocket? = null
    private val open = Collections.synchronizedSet(HashSet<Socket>())

    fun start() {
        socks = ServerSocket(socksPort, 50, loopback).also { socksPort = it.localPort }
        socksLoop = loop("socks5") { serve(socks!!.accept()) { handleSocks(it) } }

        api = HttpServer.create(InetSocketAddress(loopback, apiPort), 0).apply {
            listOf("/api/servers", "/api/servers-fallback").forEach { path ->
                createContext(path) { ex ->
                    val found = ex.requestURI.path == path
                    val body = if (found) dataFile.readText().replace("SOCKS_PORT", socksPort.toString()) else "{}"
                    val bytes = body.toByteArray()
                    ex.responseHeaders.add("Content-Type", "application/json")
                    ex.sendResponseHeaders(if (found) 200 else 404, bytes.size.toLong())
                    ex.responseBody.use { it.write(bytes) }
                }
            }
            start()
        }
        apiPort = api!!.address.port

        // UDP and TCP share the DNS port; a free UDP port may be taken on TCP, so then pick again
        val requested = dnsPort
        var tcp: ServerSocket? = null
        while (tcp == null) {
            dnsUdp = DatagramSocket(requested, loopback).also { dnsPort = it.localPort }
            tcp = try {
                ServerSocket(dnsPort, 50, loopback)
            } catch (e: BindException) {
                if (requested != 0) throw e
                dnsUdp!!.close()
                null
            }
        }
        dnsTcp = tcp
        loop("dns-udp") {
            val packet = DatagramPacket(ByteArray(512), 512)
            dnsUdp!!.receive(packet)
            val answer = answer(packet.data.copyOf(packet.length))
            dnsUdp!!.send(DatagramPacket(answer, answer.size, packet.socketAddress))
        }
        loop("dns-tcp") {
            serve(dnsTcp!!.accept()) { socket ->
                val input = DataInputStream(socket.getInputStream())
                val output = DataOutputStream(socket.getOutputStream())
                while (true) {
                    val query = ByteArray(input.readUnsignedShort()).also { input.readFully(it) }
                    val answer = answer(query)
                    output.writeShort(answer.size)
                    output.write(answer)
                    output.flush()
                }
            }
        }
    }

    /**
     * Closes only the SOCKS5 listener, so the proxy can't be reached while the rest runs. It waits
     * for the accepting thread to end: until then the listener may still take a connection.
     */
    fun stopProxy() {
        socks?.close()
        socksLoop?.join()
    }

    fun stop() {
        api?.stop(0)
        stopProxy()
        dnsUdp?.close()
        dnsTcp?.close()
        synchronized(open) { open.toList() }.forEach { it.close() }
    }

    /** A DNS answer: the A records of known names, NXDOMAIN for unknown ones. */
    private fun answer(query: ByteArray): ByteArray {
        val request = Message(query)
        val response = Message(request.header.id)
        response.header.setFlag(Flags.QR.toInt())
        if (request.header.getFlag(Flags.RD.toInt())) response.header.setFlag(Flags.RD.toInt())
        response.header.setFlag(Flags.RA.toInt())
        val question = request.question ?: return response.apply { header.rcode = Rcode.FORMERR }.toWire()
        response.addRecord(question, Section.QUESTION)
        val address = hosts[question.name.toString(true).lowercase()]
        when {
            address == null -> response.header.rcode = Rcode.NXDOMAIN
            question.type == Type.A -> response.addRecord(
                ARecord(question.name, question.dClass, 60, InetAddress.getByName(address)), Section.ANSWER)
        }
        return response.toWire()
    }

    /** SOCKS5 without authentication, CONNECT only. */
    private fun handleSocks(client: Socket) {
        val input = DataInputStream(client.getInputStream())
        val output = client.getOutputStream()
        if (input.read() != 5) return
        input.skipBytes(input.read())
        // The reply always picks method 0, no authentication, without reading which methods the
        // client offered; a SOCKS5 server answers 0xFF when none that it accepts was offered.
        output.write(byteArrayOf(5, 0))
        input.read()
        val command = input.read()
        input.read()
        val host = when (input.read()) {
            1 -> InetAddress.getByAddress(ByteArray(4).also { input.readFully(it) }).hostAddress
            3 -> String(ByteArray(input.read()).also { input.readFully(it) })
            4 -> InetAddress.getByAddress(ByteArray(16).also { input.readFully(it) }).hostAddress
            else -> return reply(output, 8)
        }
        val port = input.readUnsignedShort()
        // Only CONNECT (command 1) is served; BIND and UDP ASSOCIATE, which SOCKS5 also defines,
        // get reply 7, command not supported.
        if (command != 1) return reply(output, 7)
        val target = try {
            Socket().apply { connect(InetSocketAddress(host, port), 10_000) }
        } catch (e: Exception) {
            return reply(output, 5)
        }
        open.add(target)
        try {
            reply(output, 0)
            val upstream = Thread { pipe(input, target.getOutputStream(), target) }.apply { isDaemon = true; start() }
            pipe(target.getInputStream(), output, client)
            upstream.join()
        } finally {
            target.close()
            open.remove(target)
        }
    }

    private fun reply(output: OutputStream, code: Int) {
        output.write(byteArrayOf(5, code.toByte(), 0, 1, 0, 0, 0, 0, 0, 0))
        output.flush()
    }

    /** Copies until either side ends, then half-closes the other side's output. */
    private fun pipe(from: InputStream, to: OutputStream, toSocket: Socket) {
        try {
            from.copyTo(to)
        } catch (_: Exception) {
        }
        try {
            toSocket.shutdownOutput()
        } catch (_: Exception) {
        }
    }

    private fun serve(socket: Socket, handler: (Socket) -> Unit) {
        open.add(socket)
        Thread {
            try {
                socket.use(handler)
            } catch (_: Exception) {
            } finally {
                open.remove(socket)
            }
        }.apply { isDaemon = true; start() }
    }

    /** Runs [step] over and over on a daemon thread until its socket is closed. */
    private fun loop(name: String, step: () -> Unit): Thread =
        Thread({
            try {
                while (true) step()
            } catch (_: Exception) {
            }
        }, "backend-$name").apply { isDaemon = true; start() }
}

fun main() {
    val backend = Backend()
    backend.start()
    println("backend: API ${backend.apiPort}, SOCKS5 ${backend.socksPort}, DNS ${backend.dnsPort} on loopback")
    Thread.currentThread().join()
}
