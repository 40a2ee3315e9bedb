package app.vpn.manager

import com.miderex.sdk.exposed.model.Server

/**
 * Host listener for the connection's state: actions (ConnectModel.ACTION_*), the chosen server,
 * traffic updates and the close report.
 */
interface VpnStatusListener {
    fun onActionChanged(action: String)

    fun onServerSelected(server: Server)

    fun onVpnStatusUpdate(
        duration: Long?,
        delay: Long?,
        host: String?,
        port: Int?,
        abbreviation: String?,
        type: Int?,
        isVip: Boolean?,
        elapsed: Long
    )

    fun onConnectionClosed(
        startTime: Long?,
        endTime: Long?,
        setupTime: Long?,
        authTime: Long?,
        host: String?,
        port: Int?,
        abbreviation: String?,
        type: Int?,
        isVip: Boolean?,
        errorCode: Int,
        resultTime: Long,
    )
}
