package app.vpn.core

import app.vpn.manager.ConnectingListener

/**
 * The SDK's runtime settings: the registered connecting listener and the values applyConfig sets.
 */
class Prefs private constructor() {

    @Volatile
    private var connectingListener: ConnectingListener? = null

    @Volatile
    private var number = 0

    @Volatile
    private var longValue = 0L

    fun setConnectingListener(listener: ConnectingListener) {
        connectingListener = listener
    }

    fun setInt(value: Int) {
        number = value
    }

    fun setLong(value: Long) {
        longValue = value
    }

    companion object {
        private val instance by lazy { Prefs() }

        fun get() = instance
    }
}
