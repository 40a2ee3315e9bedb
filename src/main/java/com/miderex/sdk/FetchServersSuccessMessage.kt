/*
 * Invoking this function object yields fixed text reporting that fetching servers succeeded.
 */
package com.miderex.sdk

object FetchServersSuccessMessage : () -> Any {
    override fun invoke(): Any = "fetch vpn servers success"
}
