package app.vpn.manager

/**
 * The SDK settings that VpnManager.applyConfig applies. A null flag leaves LogFlags as it is.
 */
class VpnSettings(
    private val logEnabled: Boolean? = null,
    private val flagB: Boolean? = null,
    private val number: Int = 0,
    private val longA: Long = 0,
    private val longB: Long = 0,
    private val flagC: Boolean = false,
    private val textD: String? = null,
    private val mode: Int = 2,
) {
    fun logEnabled() = logEnabled
    fun flagB() = flagB
    fun number() = number
    fun longA() = longA
    fun longB() = longB
    fun flagC() = flagC
    fun textD() = textD
    fun mode() = mode
}
