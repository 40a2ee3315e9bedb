/*
 * Starts the app's process-wide services at launch. It stores the application context for static
 * access, initializes VpnManager with AppVpnService as the service class, and then starts
 * ChannelManager.
 */
package com.mitenex.logic

import android.app.Application
import android.content.Context
import app.vpn.manager.InitBuilder
import app.vpn.manager.VpnManager
import app.vpn.manager.VpnSettings
import com.miderex.sdk.AppVpnService
import sdk.base.tracking.channel.core.ChannelManager

class VpnApplication : Application() {
    companion object {
        private lateinit var appContext: Context

        @JvmStatic
        fun getAppContext(): Context = appContext
    }

    override fun onCreate() {
        super.onCreate()
        // Assigned first, so getAppContext already works while the initializers below run. A call
        // before onCreate throws, because the lateinit field is still unset.
        appContext = this
        VpnManager.initialize(this, AppVpnService::class.java, InitBuilder(VpnSettings()))
        ChannelManager.getInstance().init(this)
    }
}
