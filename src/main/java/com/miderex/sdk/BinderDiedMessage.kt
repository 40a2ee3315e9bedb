/*
 * A function object whose every invocation yields the fixed binderDied message string.
 */
package com.miderex.sdk

object BinderDiedMessage : () -> Any {
    override fun invoke(): Any = "binderDied"
}
