package com.miderex.sdk

import android.content.Context
import android.content.Intent
import android.net.VpnService
import app.analysis.BuryingPoint
import app.vpn.core.ConfigStore
import app.vpn.core.ServerApi
import app.vpn.core.codec.Decoder
import app.vpn.manager.ConnectingListener
import app.vpn.manager.VpnManager
import app.vpn.manager.VpnStatusListener
import com.miderex.core.model.Proxy
import com.miderex.core.model.ProxyQos
import com.miderex.core.util.NoLog
import com.miderex.sdk.connection.ConnectionConfig
import com.miderex.sdk.connection.model.CityWithOneServerVo
import com.miderex.sdk.connection.model.ServerVo
import java.net.ConnectException
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The SDK's connection: runs the connect flow on VpnManager's executor, starts and stops the VPN
 * service, and reports the actions, the chosen server and the tunnel's states to the listeners,
 * always on the main thread.
 */
class VpnRepository private constructor() {
    val statusListeners = CopyOnWriteArrayList<VpnStatusListener>()
    val serverSelectionListeners get() = statusListeners
    private val connectingListeners = CopyOnWriteArrayList<ConnectingListener>()

    // Set by the connect flow, cleared once the engine starts (or the attempt ends)
    val connecting = AtomicBoolean(false)
    val startState = MutableStateFlow(false)
    val vpnState = MutableStateFlow(false)
    val proxyState = MutableStateFlow<Boolean?>(null)
    val readyState = MutableStateFlow(false)
    val qosFlows = CopyOnWriteArrayList<Pair<String, MutableStateFlow<MutableList<ProxyQos>?>>>()
    @Volatile
    var lastTrafficTime = -1L

    val runningStateListener = VpnRunningStateListener(this)

    // The app filter the tunnel gets: the only apps routed when allowApps, else the apps that bypass it
    @Volatile
    var apps: List<String> = emptyList()
        private set
    @Volatile
    var allowApps = false
        private set

    private var serviceClass: Class<out AppVpnService> = AppVpnService::class.java
    @Volatile
    private var service: AppVpnService? = null
    @Volatile
    private var connectJob: Job? = null
    private var startResult = CompletableDeferred<Boolean>()
    private var replaceResult = CompletableDeferred<Boolean>()
    private var connectCount = 0

    fun hasConnectingListener() = connectingListeners.isNotEmpty()

    fun addConnectingListener(listener: ConnectingListener) {
        connectingListeners.add(listener)
    }

    fun addStatusListener(listener: VpnStatusListener) {
        statusListeners.add(listener)
        NoLog.e(TAG, VpnStatusListenerRegisteredMessage)
    }

    // The service and the engine log through NoLog, which reads LogFlags itself: nothing to hand on.
    fun setLog(context: Context) {
    }

    // Read by the service at its next start
    fun setApps(context: Context, apps: List<String>, allow: Boolean) {
        this.apps = apps.toList()
        allowApps = allow
    }

    fun setServiceClass(clazz: Class<out AppVpnService>) {
        serviceClass = clazz
    }

    fun isConnected() = startState.value

    fun isConnecting() = connecting.get()

    fun startVpnServiceResultProvider(): Deferred<Boolean> = startResult

    fun replaceResultProvider(): Deferred<Boolean> = replaceResult

    suspend fun changeServer(context: Context, config: ConnectionConfig) {
        BuryingPoint.INSTANCE.changeVpn()
        close(STOP_REASON_CHANGE_SERVER)
        applyState(context, config)
    }

    suspend fun stop() = close(STOP_REASON_NORMAL)

    /**
     * With a config, starts the connect by it as its own job on the caller's dispatcher and returns,
     * already connecting; without one (after stop), stops the service.
     */
    suspend fun applyState(context: Context, config: ConnectionConfig? = null) {
        if (config == null) {
            context.stopService(Intent(context, serviceClass))
        } else {
            connectJob?.cancel()
            connecting.set(true)
            connectJob = GlobalScope.launch(currentCoroutineContext().minusKey(Job)) { connect(context, config) }
        }
    }

    private suspend fun connect(context: Context, config: ConnectionConfig) {
        action(ACTION_CONNECTING)
        withContext(Dispatchers.Main) { connectingListeners.forEach { it.onConnecting() } }
        BuryingPoint.INSTANCE.start()
        BuryingPoint.INSTANCE.reportConnectCount(++connectCount)
        var time = System.currentTimeMillis()

        // Strategy 3 brings its server; otherwise one is chosen from the fetched list
        val given = config.server?.takeIf { config.connectStrategy == 3 }?.let {
            CityWithOneServerVo(it.cityId, it.cityName, it.nation, it.abbreviation, it.isPremium, listOf(ServerVo(it.serverId, it.config, it.rating)))
        }
        // The fallback list is asked in the same cases as VpnManager.apiGetServers: no answer or no city
        val city = given ?: runCatching {
            ServerApi.get().getServers()?.takeIf { it.toServersList() != null } ?: ServerApi.get().getServersFallback()
        }.getOrNull()
            ?.let { selectCity(it.cities, config) }
        if (city == null) {
            NoLog.e(TAG, FetchServersFailMessage)
            BuryingPoint.INSTANCE.fetchServersFail()
            return fail()
        }
        if (given == null) NoLog.e(TAG, FetchServersSuccessMessage)
        time = step(1, "fetch_servers", time)

        val proxy = runCatching {
            val text = Decoder.decode(context, city.serversList?.firstOrNull()?.config?.trim(), null).await()
            ConfigStore.gson().fromJson(text?.trim(), Proxy::class.java)
        }.getOrNull()
        if (proxy == null) {
            BuryingPoint.INSTANCE.establishServiceFail()
            return fail()
        }
        val pair = Pair(proxy, city)
        NoLog.e(TAG, ProxyServerMessage(pair))
        BuryingPoint.INSTANCE.cityId(city.cityId)
        BuryingPoint.INSTANCE.vpsId(proxy.vpsId)
        withContext(Dispatchers.Main) { serverSelectionCoroutine(pair) }
        startVpnServiceCoroutine(pair)
        time = step(2, "select_server", time)

        val permission = try {
            VpnService.prepare(context)
        } catch (e: Exception) {
            NoLog.e(TAG, PrepareErrorMessage, e)
            return fail()
        }
        if (permission == null) {
            NoLog.e(TAG, VpnPreparedMessage)
        } else {
            replaceResult = CompletableDeferred()
            NoLog.e(TAG, VpnPrepareReceivingMessage)
            withContext(Dispatchers.Main) { connectingListeners.forEach { it.onFetchVpnPermission(replaceResult) } }
            val granted = replaceResultCoroutine()
            NoLog.e(TAG, VpnPrepareResultMessage(granted))
            NoLog.e(TAG, if (granted) ReplaceOtherVpnSuccessMessage else ReplaceOtherVpnFailMessage)
            if (!granted) return fail()
        }
        time = step(3, "prepare", time)

        NoLog.e(TAG, StartVpnServiceStartMessage)
        startResult = CompletableDeferred()
        val started = runCatching { context.startService(Intent(context, serviceClass)) != null }.getOrDefault(false)
        NoLog.e(TAG, if (started) StartVpnServiceSuccessMessage else StartVpnServiceFailMessage)
        if (!started || !startVpnServiceResultCoroutine()) {
            BuryingPoint.INSTANCE.establishServiceFail()
            return fail()
        }
        NoLog.e(TAG, StartVpnResultSuccessMessage)
        BuryingPoint.INSTANCE.onConnectStartEnd()
        time = step(4, "start_service", time)

        if (proxyState.filterNotNull().first()) {
            // A failed attempt counts its try where it reports the failure
            BuryingPoint.INSTANCE.tries()
            vpnState.first { it }
            if (permission != null) NoLog.e(TAG, ReplaceOtherVpnSuccess2Message)
            step(5, "establish", time)
            connectJob = null
            BuryingPoint.INSTANCE.success()
            BuryingPoint.INSTANCE.reportSingleConnectEnd()
            action(ACTION_VPN_SUCCESS)
            withContext(Dispatchers.Main) { connectingListeners.forEach { it.onConnectFinished() } }
        } else {
            BuryingPoint.INSTANCE.establishServiceFail()
            VpnManager.getCallback()?.onHostError(proxy.host, proxy.port, ConnectException("${proxy.host}:${proxy.port} can't be reached"))
            withContext(Dispatchers.Main) {
                connectingListeners.forEach { it.onServerError(city.asSdkServerWithConfig(), null, null, null) }
            }
            fail(STOP_REASON_PROXY_FAIL)
        }
    }

    // A city of the priority country in the tier the VIP flag names, else any city of that tier
    private fun selectCity(cities: List<CityWithOneServerVo>, config: ConnectionConfig): CityWithOneServerVo? {
        val tier = cities.filter { it.isPremium == config.isVip && !it.serversList.isNullOrEmpty() }
        return tier.find { it.abbreviation.equals(config.priorityCountry, true) } ?: tier.firstOrNull()
    }

    private fun step(step: Int, name: String, since: Long): Long {
        val now = System.currentTimeMillis()
        BuryingPoint.INSTANCE.step(step)
        VpnManager.getCallback()?.onEveryStepTimeConsumed(name, now - since)
        return now
    }

    private suspend fun action(action: String) = withContext(Dispatchers.Main) {
        statusListeners.forEach { it.onActionChanged(action) }
    }

    private suspend fun fail(reason: Int = STOP_REASON_NORMAL) {
        connectJob = null
        action(ACTION_VPN_FAIL)
        BuryingPoint.INSTANCE.reportSingleConnectEnd()
        withContext(Dispatchers.Main) { connectingListeners.forEach { it.onConnectFinished() } }
        close(reason)
    }

    /**
     * Ends a connect in progress and the running tunnel, whose engine reports the close with this
     * reason, then reports STOP.
     */
    private suspend fun close(reason: Int) {
        connectJob?.cancel()
        connectJob = null
        service?.stopVpn(reason)
        connecting.set(false)
        startState.value = false
        proxyState.value = null
        readyState.value = false
        // VpnRunningStateListener hands the close on in two main-thread steps; STOP is queued
        // after both, so listeners see the close first.
        withContext(Dispatchers.Main) {
            launch { statusListeners.forEach { it.onActionChanged(ACTION_VPN_STOP) } }
        }
    }

    internal fun onServiceStarted(service: AppVpnService, started: Boolean) {
        this.service = service
        NoLog.e(TAG, ServiceConnectedMessage)
        startResult.complete(started)
    }

    internal fun onServiceGone(service: AppVpnService) {
        if (this.service === service) {
            this.service = null
            startState.value = false
        }
        NoLog.e(TAG, ServiceDisconnectedMessage)
    }

    companion object {
        const val TAG = "VpnRepository"

        private const val ACTION_CONNECTING = "com.miderex.vpnsdk.ACTION_VPN_CONNECTING"
        private const val ACTION_VPN_SUCCESS = "com.miderex.vpnsdk.ACTION_VPN_SUCCESS"
        private const val ACTION_VPN_FAIL = "com.miderex.vpnsdk.ACTION_VPN_FAIL"
        private const val ACTION_VPN_STOP = "com.miderex.vpnsdk.ACTION_VPN_STOP"

        private const val STOP_REASON_NORMAL = 1
        private const val STOP_REASON_CHANGE_SERVER = 2
        // An establish error (30..39 reach the listeners as 3): the proxy can't be reached
        private const val STOP_REASON_PROXY_FAIL = 30

        private val instance = VpnRepository()

        fun get() = instance
    }
}
