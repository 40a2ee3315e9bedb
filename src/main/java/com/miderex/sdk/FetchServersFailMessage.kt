/*
 * Invoking this function object yields fixed text reporting that fetching servers failed.
 */
package com.miderex.sdk

object FetchServersFailMessage : () -> Any {
    override fun invoke(): Any = "fetch vpn servers fail"
}
