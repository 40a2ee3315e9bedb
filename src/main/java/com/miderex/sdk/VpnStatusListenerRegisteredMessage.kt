/*
 * Invoking this object returns constant text saying the VPN status listener was registered.
 */
package com.miderex.sdk

object VpnStatusListenerRegisteredMessage : () -> Any {
    override fun invoke(): Any = "startVpnServiceFromAnyWhere vpn status listener registered"
}
