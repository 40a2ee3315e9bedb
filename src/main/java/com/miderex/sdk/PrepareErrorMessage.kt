/*
 * Invoking this object returns a constant string reporting an error while preparing the service.
 */
package com.miderex.sdk

object PrepareErrorMessage : () -> Any {
    override fun invoke(): Any = "error preparing vpn service!"
}
