package com.mitenex.logic.main

import kotlinx.coroutines.channels.Channel

/**
 * Function object passing the channel unchanged to MainActivity.fetchVpnPermission.
 */
class FetchVpnPermissionRef(private val receiver: MainActivity) : (Channel<Boolean>) -> Unit {
    override fun invoke(p1: Channel<Boolean>) {
        receiver.fetchVpnPermission(p1)
    }
}
