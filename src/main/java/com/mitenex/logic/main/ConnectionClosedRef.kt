/*
 * Passes a connection-closed code unchanged to MainActivity.onConnectionClosed.
 */
package com.mitenex.logic.main

class ConnectionClosedRef(private val receiver: MainActivity) : (Int) -> Unit {
    override fun invoke(code: Int) {
        receiver.onConnectionClosed(code)
    }
}
