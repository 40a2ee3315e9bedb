/*
 * Invoking this object returns a constant string reporting that the VPN service started
 * successfully.
 */
package com.miderex.sdk

object StartVpnServiceSuccessMessage : () -> Any {
    override fun invoke(): Any = "start vpn service success"
}
