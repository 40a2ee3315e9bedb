/*
 * Invoking this object returns the constant text marking where startVpnServiceFromAnyWhere begins.
 */
package com.miderex.sdk

object StartVpnServiceStartMessage : () -> Any {
    override fun invoke(): Any = "startVpnServiceFromAnyWhere start"
}
