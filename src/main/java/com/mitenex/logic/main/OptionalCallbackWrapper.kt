package com.mitenex.logic.main

/**
 * Wraps a nullable callback as a plain function; invoking it does nothing when the callback is
 * null.
 */
class OptionalCallbackWrapper(private val callback: (() -> Unit)?) : () -> Unit {
    override fun invoke() {
        callback?.invoke()
    }
}
