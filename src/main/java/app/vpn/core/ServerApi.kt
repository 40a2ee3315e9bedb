package app.vpn.core

import app.analysis.BuryingPoint
import app.base.core.network.callback.ResponseCallbacks
import app.base.core.network.request.ApiRequest
import app.network.retry.RetryCallback
import app.vpn.core.data.ServerStore
import com.mitenex.logic.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The server-list API: a GET on the base URL, or on the fallback URL, both settings.
 */
class ServerApi private constructor() {

    var baseUrl: String? = null
    var fallbackUrl: String? = null

    @Volatile
    private var longValue = 0L

    fun setup() {
        val context = ServerStore.get().appContext()
        baseUrl = context.getString(R.string.vpn_server_api_url)
        fallbackUrl = context.getString(R.string.vpn_server_api_fallback_url)
    }

    fun setLong(value: Long) {
        longValue = value
    }

    suspend fun getServers(): ServersResponse? = fetch("getServers", baseUrl)

    suspend fun getServersFallback(): ServersResponse? = fetch("getServersFallback", fallbackUrl)

    /**
     * Sends the request, resent up to MAX_RETRIES times on failure; null when it fails or the
     * answer holds no data. Each call is reported once.
     */
    private suspend fun fetch(api: String, url: String?): ServersResponse? = withContext(Dispatchers.IO) {
        val start = System.currentTimeMillis()
        var servers: ServersResponse? = null
        var error: Exception? = null
        val callback = object : ResponseCallbacks.ResponseCallback<ServersResponse> {
            override fun onResponseSuccess(result: ServersResponse?, response: Any?, fromInternet: Boolean) {
                servers = result
            }

            override fun onResponseFailure(exception: Exception?, response: Any?) {
                error = exception
            }
        }
        ApiRequest(url, ServersResponse::class.java, RetryCallback(MAX_RETRIES, callback)).sendRequest()
        BuryingPoint.INSTANCE.reportApiCallResult(api, servers != null, servers ?: error, System.currentTimeMillis() - start)
        servers
    }

    companion object {
        const val MAX_RETRIES = 2

        private val instance by lazy { ServerApi() }

        fun get() = instance
    }
}
