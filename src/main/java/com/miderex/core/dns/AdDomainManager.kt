package com.miderex.core.dns

/** The ad-block list, shipped as the hosts-file asset dns/ad_hosts: each ad host's blocking address. */
object AdDomainManager {
    private val adHosts by lazy { readHostsAsset("dns/ad_hosts") }

    fun getCustomHostIps(host: String): List<String>? = adHosts[host.lowercase()]
}
