/*
 * Returns a constant string that differs from ReplaceOtherVpnSuccessMessage only by its trailing
 * 2.
 */
package com.miderex.sdk

object ReplaceOtherVpnSuccess2Message : () -> Any {
    override fun invoke(): Any = "replace other vpn success2"
}
