/*
 * Invoking this function object returns the constant onServiceDisconnected event string.
 */
package com.miderex.sdk

object ServiceDisconnectedMessage : () -> Any {
    override fun invoke(): Any = "onServiceDisconnected"
}
