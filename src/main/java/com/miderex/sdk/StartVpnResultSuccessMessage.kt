/*
 * Invoking this object returns a constant string reporting a successful start VPN result.
 */
package com.miderex.sdk

object StartVpnResultSuccessMessage : () -> Any {
    override fun invoke(): Any = "start vpn result is success"
}
