package com.miderex.core.dns

import app.common.context.ContextHolder

/**
 * The app's own DNS lists, shipped as assets: custom hosts answered with their listed addresses
 * (dns/custom_hosts, hosts-file lines) and domains asked of the local DNS server (dns/local_dns_hosts,
 * one a line; subdomains included).
 */
class CustomDnsList private constructor() {
    private val customHosts by lazy { readHostsAsset("dns/custom_hosts") }
    private val localDnsHosts by lazy { Dns2Socks5Client.DomainMatcher(readAssetLines("dns/local_dns_hosts")) }

    fun getCustomHostIps(host: String): List<String>? = customHosts[host.lowercase()]

    fun getLocalDnsHost(host: String): Boolean = localDnsHosts.matches(host)

    companion object {
        private val INSTANCE = CustomDnsList()

        @JvmStatic
        fun getInstance(): CustomDnsList = INSTANCE
    }
}

/** The asset's lines without comments and blank lines; none when there is no app context. */
internal fun readAssetLines(name: String): List<String> {
    val context = ContextHolder.getInstance().getContext() ?: return emptyList()
    return context.assets.open(name).bufferedReader().useLines { lines ->
        lines.map { it.substringBefore('#').trim() }.filter { it.isNotEmpty() }.toList()
    }
}

/** A hosts-file asset ("address name..." a line) as each name's addresses. */
internal fun readHostsAsset(name: String): Map<String, List<String>> {
    val hosts = HashMap<String, MutableList<String>>()
    for (line in readAssetLines(name)) {
        val fields = line.split(Regex("\\s+"))
        for (host in fields.drop(1)) hosts.getOrPut(host.lowercase()) { ArrayList() }.add(fields[0])
    }
    return hosts
}
