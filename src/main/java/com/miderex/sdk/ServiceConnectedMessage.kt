/*
 * Invoking this object returns the onServiceConnected text with the id of the thread invoking it.
 */
package com.miderex.sdk

object ServiceConnectedMessage : () -> Any {
    override fun invoke(): Any = "onServiceConnected thread=${Thread.currentThread().id}"
}
