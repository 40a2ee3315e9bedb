package app.vpn.manager

/**
 * What the host hands to VpnManager.initialize; config() gives the settings to apply.
 */
class InitBuilder(private val settings: VpnSettings) {
    fun config(): VpnSettings = settings
}
