/*
 * Keeps the app filter lists both in memory and in the "vpn_server_store" preferences, so load
 * restores what the setters wrote in an earlier run. init must run before appContext, and load
 * before any setter or setConfig, since they read lateinit fields that throw until set.
 */
package app.vpn.core.data

import android.content.Context
import android.content.SharedPreferences

/**
 * The SDK's stored state: the application context, the app filter lists and the host's config.
 * allowedApps() is the allowed-apps list (mode 1), disallowedApps() the disallowed-apps list (mode 2).
 */
class ServerStore private constructor() {

    private lateinit var context: Context
    private lateinit var prefs: SharedPreferences

    @Volatile
    private var allowedApps: List<String>? = null

    @Volatile
    private var disallowedApps: List<String>? = null

    /**
     * Only the application context is kept, so no activity is held.
     */
    fun init(context: Context) {
        this.context = context.applicationContext
    }

    /** Reads the lists stored by an earlier run. */
    fun load(context: Context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        allowedApps = prefs.getStringSet(KEY_ALLOWED, null)?.toList()
        disallowedApps = prefs.getStringSet(KEY_DISALLOWED, null)?.toList()
    }

    fun appContext(): Context = context

    fun setAllowedApps(apps: List<String>) {
        // The copy keeps later changes to the caller's list out of the store. The saved set drops
        // duplicates and order, so a reload may differ from the list that was set.
        allowedApps = ArrayList(apps)
        prefs.edit().putStringSet(KEY_ALLOWED, apps.toSet()).apply()
    }

    fun setDisallowedApps(apps: List<String>) {
        disallowedApps = ArrayList(apps)
        prefs.edit().putStringSet(KEY_DISALLOWED, apps.toSet()).apply()
    }

    fun allowedApps(): List<String>? = allowedApps

    fun disallowedApps(): List<String>? = disallowedApps

    fun setConfig(config: String) {
        prefs.edit().putString(KEY_CONFIG, config).apply()
    }

    companion object {
        private const val PREFS = "vpn_server_store"
        private const val KEY_ALLOWED = "allowed_apps"
        private const val KEY_DISALLOWED = "disallowed_apps"
        private const val KEY_CONFIG = "config"

        private val instance by lazy { ServerStore() }

        fun get() = instance
    }
}
