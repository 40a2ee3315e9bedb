/*
 * Keeps app values in the "app_preferences" file. The success counter is read and written on the
 * calling thread. The current server is stored as Gson JSON and read and written on the IO
 * dispatcher.
 */
package app.main.data.local

import android.content.Context
import com.google.gson.Gson
import com.miderex.sdk.exposed.model.Server
import com.mitenex.logic.VpnApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The app's own values, kept in its SharedPreferences.
 */
object AppPreferences {
    private const val KEY_CONNECT_TOTAL = "connect_total"
    private const val KEY_CURRENT_SERVER = "current_server"

    /**
     * A getter, so each access fetches the SharedPreferences again from the application context.
     */
    private val prefs get() = VpnApplication.getAppContext().getSharedPreferences("app_preferences", Context.MODE_PRIVATE)

    /** How many connections have succeeded. */
    var connectTotal: Int
        get() = prefs.getInt(KEY_CONNECT_TOTAL, 0)
        set(value) = prefs.edit().putInt(KEY_CONNECT_TOTAL, value).apply()

    suspend fun saveCurrentServer(server: Server) = withContext(Dispatchers.IO) {
        prefs.edit().putString(KEY_CURRENT_SERVER, Gson().toJson(server)).apply()
    }

    suspend fun loadCurrentServer(): Server? = withContext(Dispatchers.IO) {
        // Null when no server was saved yet.
        prefs.getString(KEY_CURRENT_SERVER, null)?.let { Gson().fromJson(it, Server::class.java) }
    }
}
