/*
 * Invoking this object returns a constant string reporting that replacing the other VPN failed.
 */
package com.miderex.sdk

object ReplaceOtherVpnFailMessage : () -> Any {
    override fun invoke(): Any = "replace other vpn fail"
}
