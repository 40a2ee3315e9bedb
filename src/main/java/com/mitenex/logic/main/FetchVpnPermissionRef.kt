package com.mitenex.logic.main

import kotlinx.coroutines.CompletableDeferred

/**
 * Function object passing the deferred unchanged to MainActivity.fetchVpnPermission.
 */
class FetchVpnPermissionRef(private val receiver: MainActivity) : (CompletableDeferred<Boolean>) -> Unit {
    override fun invoke(deferred: CompletableDeferred<Boolean>) {
        receiver.fetchVpnPermission(deferred)
    }
}
