/*
 * Invoking this object returns a constant string reporting failure to remove all bypass hosts.
 */
package com.miderex.sdk

object RemoveBypassHostErrorMessage : () -> Any {
    override fun invoke(): Any = "remove all bypass host error"
}
