/*
 * Invoking this object returns constant text saying the VpnService.prepare result is being
 * awaited.
 */
package com.miderex.sdk

object VpnPrepareReceivingMessage : () -> Any {
    override fun invoke(): Any = "VpnService.prepare(context) start receiving result"
}
