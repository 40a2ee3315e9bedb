/*
 * Invoking this object returns a constant string stating that the VpnService has been prepared.
 */
package com.miderex.sdk

object VpnPreparedMessage : () -> Any {
    override fun invoke(): Any = "VpnService has prepared"
}
