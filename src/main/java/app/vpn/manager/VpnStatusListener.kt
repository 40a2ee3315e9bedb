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
        txRate: Long?,
        rxRate: Long?,
        host: String?,
        cityId: Int?,
        abbreviation: String?,
        vpsId: Int?,
        isVip: Boolean?,
        elapsed: Long
    )

    fun onConnectionClosed(
        txRate: Long?,
        rxRate: Long?,
        txTotal: Long?,
        rxTotal: Long?,
        host: String?,
        cityId: Int?,
        abbreviation: String?,
        vpsId: Int?,
        isVip: Boolean?,
        errorCode: Int,
        resultTime: Long,
    )
}
