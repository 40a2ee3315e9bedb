package app.vpn.core

import android.content.Context
import app.common.context.ContextHolder

/**
 * The SDK's start-up: makes the application context reachable through ContextHolder.
 */
class AppInit private constructor() {

    fun init(context: Context) {
        ContextHolder.getInstance().setContext(context.applicationContext)
    }

    companion object {
        private val instance by lazy { AppInit() }

        fun get() = instance
    }
}
