package app.vpn.manager

import com.miderex.sdk.exposed.model.Server
import kotlinx.coroutines.CompletableDeferred

/**
 * Host listener for a connect in progress; onFetchVpnPermission must complete the deferred with
 * the user's answer.
 */
interface ConnectingListener {
    fun onFetchVpnPermission(callback: CompletableDeferred<Boolean>)

    fun onServerError(server: Server, dropRate: Float?, jitter: Float?, ping: Float?)

    fun onConnectFinished()

    fun onConnecting()
}
