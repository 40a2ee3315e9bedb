package com.miderex.core.dns

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runInterruptible
import org.xbill.DNS.ARecord
import org.xbill.DNS.AAAARecord
import org.xbill.DNS.DClass
import org.xbill.DNS.Message
import org.xbill.DNS.Name
import org.xbill.DNS.Record
import org.xbill.DNS.Section
import org.xbill.DNS.Type
import java.net.DatagramSocket
import java.net.Inet6Address
import java.net.InetAddress
import java.nio.ByteBuffer

/** Looks up a host outside the tunnel and gives its addresses as hosts-file lines. */
object Dns2Socks5ClientSkeleton {
    /** Asks the local DNS server when [useLocalDns], else the system resolver; AAAA or A by [wantAaaa]. */
    suspend fun getHuaweiHostsSb(host: String, useLocalDns: Boolean, wantAaaa: Boolean): StringBuilder =
        runInterruptible(Dispatchers.IO) {
            val addrs = if (useLocalDns) {
                val type = if (wantAaaa) Type.AAAA else Type.A
                val query = Message.newQuery(Record.newRecord(Name.fromString("$host."), type, DClass.IN))
                val answer = DatagramSocket().use {
                    Message(Dns2Socks5Client.exchangeLocal(query, it, ByteBuffer.allocate(Dns2Socks5Client.MAX_SIZE)))
                }
                answer.getSection(Section.ANSWER).mapNotNull { (it as? ARecord)?.address ?: (it as? AAAARecord)?.address }
            } else {
                InetAddress.getAllByName(host).filter { (it is Inet6Address) == wantAaaa }
            }
            StringBuilder().apply { addrs.forEach { append(it.hostAddress).append(' ').append(host).append('\n') } }
        }
}
