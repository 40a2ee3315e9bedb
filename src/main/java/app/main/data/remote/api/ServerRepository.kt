/*
 * Groups the fetched servers by country abbreviation. A null answer gives an empty list, and
 * groups keep the order of first appearance.
 */
package app.main.data.remote.api

import app.vpn.manager.VpnManager
import com.miderex.sdk.exposed.model.Server

object ServerRepository {
    /** The servers of one country. */
    class ServerGroup(val abbreviation: String?, val servers: List<Server>)

    suspend fun getServerGroups(): List<ServerGroup> =
        VpnManager.apiGetServers()?.servers.orEmpty()
            .groupBy { it.abbreviation }
            .map { (abbreviation, servers) -> ServerGroup(abbreviation, servers) }
}
