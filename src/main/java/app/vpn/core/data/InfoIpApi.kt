package app.vpn.core.data

/**
 * The SDK's IP-info API; VpnManager creates it at start-up.
 */
class InfoIpApi private constructor() {

    companion object {
        private val instance by lazy { InfoIpApi() }

        fun get() = instance
    }
}
