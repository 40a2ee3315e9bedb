/*
 * Invoking this object returns a constant string reporting that replacing the other VPN succeeded.
 */
package com.miderex.sdk

object ReplaceOtherVpnSuccessMessage : () -> Any {
    override fun invoke(): Any = "replace other vpn success"
}
