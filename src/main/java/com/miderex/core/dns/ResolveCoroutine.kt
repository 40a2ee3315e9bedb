/*
 * Answers one parsed DNS query: it either builds a reply locally in the shared buffer or returns
 * the result of a lazily started upstream or local lookup. A deferred lookup is set up first but
 * does not run until it is awaited. Checks on opcode, name markers, record type, block lists,
 * custom host lists and local-only names then decide the answer, and each early answer cancels the
 * lookup. The caller's Ref holders return the resolved hostname, whether the query counts as
 * valid, and whether the name is in the forward set. Any exception ends in a SERVFAIL reply
 * written into the same buffer.
 */
package com.miderex.core.dns

import com.miderex.core.dns.Dns2Socks5Client.Companion.orNull
import com.miderex.core.util.NoLog

import java.io.IOException
import java.net.DatagramSocket
import java.net.InetAddress
import java.nio.ByteBuffer
import java.util.concurrent.CancellationException

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull

import org.xbill.DNS.Message
import org.xbill.DNS.Opcode
import org.xbill.DNS.Rcode
import org.xbill.DNS.Type

internal suspend fun Dns2Socks5Client.ResolveCoroutine(
    coroutineScope: CoroutineScope,
    hostname: Ref.ObjectRef<String>,
    query: Message,
    buffer: ByteBuffer,
    validQuery: Ref.BooleanRef,
    usForwardOnly: Ref.BooleanRef,
): ByteBuffer? {
    // Because the start is LAZY, this body runs only when awaited. By then it reads the hostname
    // set from the question, except on the non-QUERY path, which sees whatever value hostname held
    // on entry.
    val lookup: Deferred<ByteBuffer?> = coroutineScope.async(Dispatchers.IO, CoroutineStart.LAZY) {
        if (forwardOnly) {
            queryUpstreamDns(query)
        } else if (remoteDomainMatcher?.matches(hostname.element) == true) {
            queryUpstreamDns(query)
        } else {
            queryLocalDns(query)
        }
    }
    try {
        val header = query.header
        // Any opcode other than QUERY skips all local handling and is passed straight to the
        // lookup.
        if (header.opcode != Opcode.QUERY) {
            validQuery.element = false
            NoLog.e("dnsdns", { "not a recursion_query 0:0" })
            return lookup.await()
        }

        val question = query.question
        val wantAaaa = question?.type == Type.AAAA
        hostname.element = question.name.toString(true)
        // A name without a dot, such as "printer", counts as local-only and is answered below with
        // NXDOMAIN.
        val isLocalMdns = !hostname.element.contains(".")

        // For both marker names, A queries get one fixed IPv4 address and AAAA queries get an
        // empty answer list.
        if (hostname.element.contains("VB2LIGHT", ignoreCase = true)) {
            lookup.cancelAndJoin()
            buffer.clear()
            validQuery.element = false
            NoLog.e("dnsdns") { "VB2LIGHT:${hostname.element}, aaaa:$wantAaaa" }

            val addrs = if (wantAaaa) {
                emptyList()
            } else {
                listOf(InetAddress.getByName("172.19.0.3"))
            }
            return Dns2Socks5Client.cookDnsResponse(query, addrs, null, buffer = buffer)
        } else if (hostname.element.contains("LIGHTVB2", ignoreCase = true)) {
            lookup.cancelAndJoin()
            NoLog.e("dnsdns") { "LIGHTVB2:${hostname.element}, aaaa:$wantAaaa" }
            NoLog.e("bypassHost") { hostname.element }
            DomainManager.tryStopSendDomain2LocalJob()
            // A timeout here makes the block yield null, and the reply is still built afterwards.
            withTimeoutOrNull(3000L) {
                Dns2Socks5ClientSkeleton.getHuaweiHostsSb(hostname.element, true, wantAaaa)
            }
            buffer.clear()
            validQuery.element = false

            val addrs = if (wantAaaa) {
                emptyList()
            } else {
                listOf(InetAddress.getByName("172.19.0.3"))
            }
            return Dns2Socks5Client.cookDnsResponse(query, addrs, null, 10, buffer)
        } else if ((wantAaaa && !proxy.ipv6) || isLocalMdns) {
            lookup.cancelAndJoin()
            buffer.clear()
            validQuery.element = false
            if (wantAaaa && !proxy.ipv6 && !isLocalMdns) {
                NoLog.e("dnsdns") { "not supported aaaa:${hostname.element}" }
            } else {
                NoLog.e("dnsdns") { "not supported:${hostname.element}" }
            }
            // NOERROR for unsupported AAAA, NXDOMAIN otherwise
            val code = if (wantAaaa && !proxy.ipv6 && !isLocalMdns) Rcode.NOERROR else Rcode.NXDOMAIN
            return Dns2Socks5Client.cookDnsResponse(query, emptyList(), null, 300, buffer, code)
        } else if (question.type != Type.A) {
            validQuery.element = false
            NoLog.e("dnsdns") { "Only support dns query" }
            return lookup.await()
        }

        logHost(hostname.element)
        usForwardOnly.element = Dns2Socks5Client.forwardUSHostSet.contains(hostname.element)
        // Block-list addresses are checked before the user's custom list, so a name in both gets
        // the block-list answer.
        AdDomainManager.getCustomHostIps(hostname.element)?.let { customHost ->
            val addrs = customHost.map { InetAddress.getByName(it) }.orNull()
            if (addrs != null) {
                lookup.cancelAndJoin()
                buffer.clear()
                validQuery.element = false
                NoLog.e("dnsdns") { "Ad Block Host:${hostname.element}" }
                NoLog.e("AdsRepository") { "getCustomHostIps:${hostname.element}" }
                return Dns2Socks5Client.cookDnsResponse(query, addrs, buffer = buffer)
            }
        }

        CustomDnsList.getInstance().getCustomHostIps(hostname.element)?.let { customHost ->
            val addrs = customHost.map { InetAddress.getByName(it) }.orNull()
            if (addrs != null) {
                lookup.cancelAndJoin()
                buffer.clear()
                validQuery.element = false
                NoLog.e("dnsdns") { "Custom Host:${hostname.element}" }
                return Dns2Socks5Client.cookDnsResponse(query, addrs, buffer = buffer)
            }
        }

        // Names marked for local DNS skip the deferred lookup and use a fresh socket. Any failure
        // here, including the 10-second timeout, falls back to the upstream query.
        if (CustomDnsList.getInstance().getLocalDnsHost(hostname.element)) {
            lookup.cancelAndJoin()
            val localDatagramSocket = DatagramSocket()
            try {
                NoLog.e("dnsdns") { "ask local dns server:${hostname.element}" }
                withTimeout(10000L) {
                    resolveLocalDns(query, localDatagramSocket, buffer)
                }
                return buffer
            } catch (ex: Exception) {
                NoLog.e("dnsdns", { "ask local dns server failed, ask remote" }, ex)
                return queryUpstreamDns(query)
            } finally {
                // A failed close is only logged, so it cannot replace the return value chosen
                // above.
                try {
                    localDatagramSocket.close()
                } catch (ex: Exception) {
                    NoLog.e("dnsdns", { "close local dns socket failed" }, ex)
                }
            }
        } else {
            NoLog.e("dnsdns") { "ask remote dns server" }
            // Every branch awaits the same lookup. The lookup itself already chose between
            // upstream and local DNS with these same tests.
            if (forwardOnly) {
                return lookup.await()
            } else if (remoteDomainMatcher?.matches(hostname.element) == true) {
                return lookup.await()
            }
            return lookup.await()
        }
    } catch (ex: Exception) {
        validQuery.element = false
        lookup.cancelAndJoin()
        // TimeoutCancellationException is a kind of CancellationException, so it must be matched
        // first to be logged. Other cancellations are not logged.
        when (ex) {
            is TimeoutCancellationException -> {
                NoLog.e("dnsdns", { "resolve timed out:${hostname.element}" })
            }

            is CancellationException -> {}
            is IOException -> {
                NoLog.e("dnsdns", ex)
            }

            else -> {
                NoLog.e("dnsdns", ex)
            }
        }
    }

    // The reply is written from position zero, and the flip leaves the buffer ready to be read
    // from its start up to the reply's length.
    buffer.clear()
    Dns2Socks5Client.prepareDnsResponse(query).apply {
        header.rcode = Rcode.SERVFAIL
        buffer.put(toWire())
    }
    buffer.flip()
    return buffer
}
