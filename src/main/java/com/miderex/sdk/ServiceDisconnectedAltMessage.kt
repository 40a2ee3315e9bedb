/*
 * Returns the same onServiceDisconnected string as ServiceDisconnectedMessage each time it is
 * invoked.
 */
package com.miderex.sdk

object ServiceDisconnectedAltMessage : () -> Any {
    override fun invoke(): Any = "onServiceDisconnected"
}
