/*
 * Invoking this object returns a constant string reporting that starting the VPN service failed.
 */
package com.miderex.sdk

object StartVpnServiceFailMessage : () -> Any {
    override fun invoke(): Any = "start vpn service fail"
}
