/*
 * Holds the app's VPN connection state, forwards connect requests to VpnManager and turns its
 * callbacks into LiveData for the UI. The requests from autoConnect, connectServer and
 * fixConnection all pass through connectInner, which calls connect or changeServer, records the
 * start time and report type, and sets Connecting. VpnManager then calls onActionChanged,
 * onServerSelected, onVpnStatusUpdate and onConnectionClosed on this object. A success action
 * starts a delayed job that requests ads before the state becomes Connected, and a close or
 * stopConnection cancels that job. The flags canDoSuccessReport and canDoFailReport are reset on
 * each request, so at most one connect_result report goes out per request.
 */
package com.mitenex.logic.main.model

import android.content.Context
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.common.base.util.log.Logger
import app.main.data.ads.AdManager
import app.main.data.ads.preloadNativeAd
import app.main.data.local.AppPreferences
import app.main.data.remote.analytics.Analytics
import app.main.data.remote.analytics.TempAnalytics
import app.main.data.remote.api.AdConfig
import app.main.data.remote.api.RemoteConfig
import app.main.data.remote.api.ServerRepository
import app.vpn.manager.ConnectingListener
import app.vpn.manager.VpnCallback
import app.vpn.manager.VpnManager
import app.vpn.manager.VpnStatusListener
import com.miderex.sdk.connection.ConnectionConfig
import com.miderex.sdk.exposed.model.Server
import com.mitenex.logic.VpnApplication
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * A ViewModel that also acts as VpnManager's status listener. Its init block registers it with
 * VpnManager, so each instance begins receiving callbacks as soon as it is constructed.
 */
class ConnectModel : ViewModel(), VpnStatusListener, Logger {
    companion object {
        /**
         * These codes are compared with the errorCode in onConnectionClosed. NORMAL and
         * CHANGE_SERVER skip the connect_error report, and CHANGE_SERVER also leaves the state
         * untouched.
         */
        const val STOP_REASON_NORMAL = 1
        const val STOP_REASON_CHANGE_SERVER = 2
        const val STOP_REASON_ESTABLISH_ERROR = 3

        const val ACTION_VPN_SUCCESS = "com.miderex.vpnsdk.ACTION_VPN_SUCCESS"
        const val ACTION_VPN_FAIL = "com.miderex.vpnsdk.ACTION_VPN_FAIL"
        /**
         * The STOP and CONNECTING actions are handled only inside onActionChanged, together with
         * the public success and fail actions.
         */
        private const val ACTION_VPN_STOP = "com.miderex.vpnsdk.ACTION_VPN_STOP"
        private const val ACTION_CONNECTING = "com.miderex.vpnsdk.ACTION_VPN_CONNECTING"
        const val ACTION_VPN_DISCONNECTING = "com.miderex.vpnsdk.ACTION_VPN_DISCONNECTING"

        const val ACTION_FETCH_SERVERS = "com.miderex.vpnsdk.ACTION_FETCH_SERVERS"
        const val ACTION_ESTABLISH_SERVICE = "com.miderex.vpnsdk.ACTION_ESTABLISH_SERVICE"
        private const val STOP_REASON_ANDROID_REVOKE = 4
        private const val STOP_REASON_CONNECTION_ABORT = 5
        private const val STOP_REASON_SYSTEM_EXIT = 6

        /**
         * The shared instance is created the first time the companion is touched, and at that
         * point its init registers the listeners with VpnManager.
         */
        val INSTANCE = ConnectModel()

        fun instance() = INSTANCE
    }

    /**
     * Connecting covers both a first connect and a server change that is still in progress.
     */
    enum class ConnectState {
        Unconnected, Connecting, Connected;
        val isUnconnected get() = this == Unconnected
        val isConnected get() = this == Connected
        val isConnecting get() = this == Connecting
    }

    /**
     * Built only in onVpnStatusUpdate. Null inputs become 0, an empty string or false there, and a
     * negative elapsed becomes 0.
     */
    class ConnectData(
        val txRate: Long,
        val rxRate: Long,
        host: String,
        cityId: Int,
        abbreviation: String,
        vpsId: Int,
        isVip: Boolean,
        val elapsed:Long
    )

    /**
     * Built only in onConnectionClosed with the same null defaults. A negative resultTime is
     * clamped to 0.
     */
    class ConnectResult(
        txRate: Long,
        rxRate: Long,
        val txTotal: Long,
        val rxTotal: Long,
        host: String,
        cityId: Int,
        abbreviation: String,
        vpsId: Int,
        isVip: Boolean,
        errorCode: Int,
        val resultTime:Long
    )

    private val _state = MutableLiveData<ConnectState>()
    val stateData: LiveData<ConnectState> get() = _state
    /**
     * Reads the current state synchronously and falls back to Unconnected if the LiveData holds no
     * value.
     */
    val state get() = _state.value ?: ConnectState.Unconnected
    private val _connectData = MutableLiveData<ConnectData>()
    val connectData: LiveData<ConnectData> get() = _connectData
    private val _connectResult = MutableLiveData<ConnectResult>()
    val connectResult: LiveData<ConnectResult> get() = _connectResult
    /**
     * Restored from preferences in init. It is replaced by connectInner when a server is passed,
     * and by onServerSelected when VpnManager chooses one.
     */
    private var _currentServer = MutableLiveData<Server?>()
    val currentServerData:LiveData<Server?> get() =  _currentServer
    val currentServer get() = _currentServer.value
    private val _servers = MutableLiveData<List<ServerRepository.ServerGroup>>()
    val serverData: LiveData<List<ServerRepository.ServerGroup>> get() = _servers
    /**
     * Called with the close errorCode after the state has been updated. Any exception it throws is
     * caught and logged, so the connect_error report still runs.
     */
    var onConnectionClosed: ((Int) -> Unit)? = null




    /**
     * Receives a deferred that the UI must complete with whether VPN permission was granted. The
     * SDK's own callback is completed only from that value.
     */
    var fetchVpnPermission: ((CompletableDeferred<Boolean>) -> Unit)? = null
    private var isFetchVpnPermission = false
    private val _connectListener = object : ConnectingListener {
        // Creates a separate deferred and starts waiting on it before handing it to the UI. The
        // SDK callback is answered once the UI's answer arrives, and isFetchVpnPermission stays
        // true in the meantime.
        override fun onFetchVpnPermission(callback: CompletableDeferred<Boolean>) {
            info("onFetchVpnPermission")
            val d = CompletableDeferred<Boolean>()
            viewModelScope.launch {
                val granted = d.await()
                log("onFetchVpnPermission receive: $granted")
                isFetchVpnPermission = false
                callback.complete(granted)
            }
            isFetchVpnPermission = true
            fetchVpnPermission?.invoke(d)
        }

        // Sends the same error_code of -100 for every server error. Only the server id and
        // dropRate are logged; jitter and ping are not reported.
        override fun onServerError(
            server: Server,
            dropRate: Float?,
            jitter: Float?,
            ping: Float?
        ) {
            info("onServerError: ${server.serverId}, dropRate: $dropRate")
            TempAnalytics.report("tem_sdk_connect_error")
            Analytics.report(
                "server_connect_error",
                "sdk",
                "error_code" to "-100"
            )
        }

        override fun onConnectFinished() {

        }

        override fun onConnecting() {

        }
    }
    /**
     * Both gates are opened by each connectInner call. Whichever of success or failure reports
     * first closes both, which prevents a second connect_result for the same request.
     */
    private var canDoSuccessReport = false
    private var canDoFailReport = false

    init {
        _state.value = ConnectState.Unconnected
        // The saved server loads asynchronously, so currentServer can still be null right after
        // construction.
        viewModelScope.launch {
            _currentServer.value = AppPreferences.loadCurrentServer()
        }
        VpnManager.registerConnectingListener(_connectListener)
        VpnManager.registerVpnStatusListener(this)
        VpnManager.setCallback(object : VpnCallback{
            override fun onEveryStepTimeConsumed(step: String, timeMillis: Long) {
                info("onEveryStepTimeConsumed[${VpnManager.getVersionCode()}]: $step $timeMillis")
            }
            override fun onHostError(host: String, port: Int, e: Exception) {
                e.printStackTrace()
            }
        })
    }

    /**
     * A failed fetch is logged and published as an empty list, so observers always receive a
     * value.
     */
    fun loadServers() {
        viewModelScope.launch {
            val l = try {
                ServerRepository.getServerGroups()
            } catch (e: Throwable) {
                logException("get servers error", e)
                listOf()
            }
            info("load server group: ${l.size}")
            _servers.value = l
        }
    }

    /**
     * Uses changeServer only when the state is already Connected; if a connect is still in
     * progress it starts a fresh connect. Setting isAutoConnect makes onServerSelected report
     * from=auto.
     */
    fun autoConnect(isVip: Boolean) {
        info("autoConnect: $isVip")
        isAutoConnect = true
        connectInner(null, state.isConnected, isVip)
    }


    private fun getContext(): Context {
        return VpnApplication.getAppContext()
    }
    /**
     * connectTime is the timestamp of the latest request, and every result_return_time is measured
     * from it.
     */
    private var connectTime = 0L
    /**
     * Cleared on each request and set on success. connect_error reports it as has_connected.
     */
    private var hasConnected = false
    /**
     * Set when a changeServer is issued, so that the stop action belonging to the switch does not
     * drop the state to Unconnected.
     */
    private var isReconnect = false
    private var isAutoConnect = false
    private var connectType = ""
    // The wait before a success is shown; a stop or a close ends it
    private var successJob: Job? = null
    /**
     * isChange chooses between VpnManager.connect and changeServer, and the server argument
     * chooses the builder mode. Both paths carry the priority country and the vip flag.
     */
    private fun connectInner(server: Server?, isChange: Boolean, isVip: Boolean) {
        TempAnalytics.report("tem_request_to_sdk")
        info("start connect: ${server?.serverId}, changeServer: $isChange, isVip=$isVip")
        canDoSuccessReport = true
        canDoFailReport = true
        if (!isChange) {
            TempAnalytics.report("tem_request_to_sdk_connect")
            if (server != null) {
                Log.e("TEST",
                    "abbreviation:${server.abbreviation} cityId:${server.cityId} cityName:${server.cityName} " +
                            " config:${server.config} nation:${server.nation} serverId:${server.serverId} " +
                            "rating:${server.rating} "
                )
                // builder mode 3 targets the given server, mode 4 is used when no server is given
                VpnManager.connect(getContext(), ConnectionConfig.builder(3).apply {
                    server(server)
                    priorityCountry(getPriorityCountry())
                    vip(isVip)
                }.build())
            } else {
                VpnManager.connect(getContext(), ConnectionConfig.builder(4).apply {
                    priorityCountry(getPriorityCountry())
                    vip(isVip)
                }.build())

            }
        } else {
            TempAnalytics.report("tem_request_to_sdk_change")
            if (server != null) {
                VpnManager.changeServer(getContext(), ConnectionConfig.builder(3).apply {
                    server(server)
                    priorityCountry(getPriorityCountry())
                    vip(isVip)
                }.build())
            } else {
                VpnManager.changeServer(getContext(), ConnectionConfig.builder(4).apply {
                    priorityCountry(getPriorityCountry())
                    vip(isVip)
                }.build())
            }
            // Cleared again by the next CONNECTING or STOP action, or by onVpnActionSuccess.
            isReconnect = true
        }
        // Computed before the state becomes Connecting. For example, a non-null server gives
        // "change" even on a first connect, no server while Connected gives "fix", and anything
        // else gives "connect".
        val type = if (server != null) "change" else if (state.isConnected) "fix" else "connect"
        val sType = if (isVip) "vip" else "normal"
        Analytics.report("connect_request", "sdk", "type" to type, "server_type" to sType)
        hasConnected=false
        connectType=type
        connectTime = System.currentTimeMillis()
        // With no server given, the current server is left as it is until VpnManager reports its
        // choice through onServerSelected.
        if (server != null) {
            _currentServer.value = server
        }
        _state.value = ConnectState.Connecting
    }

    /**
     * isChange is true while Connecting or Connected, so picking a server mid-connect switches
     * servers. The vip flag comes from server.isPremium.
     */
    fun connectServer(server: Server) {
        val isChange = !state.isUnconnected
        info("connectServer: ${server.serverId}, isChange: $isChange")
        isAutoConnect = false
        connectInner(server, isChange, server.isPremium)
    }

    fun connectServer(isVip: Boolean) {
        val isChange = !state.isUnconnected
        isAutoConnect = false
        connectInner(null, isChange, isVip)

    }

    /**
     * Always goes through changeServer with no server. The vip flag follows the current server, or
     * is false when there is none.
     */
    fun fixConnection() {
        info("fixConnection")
        isAutoConnect = false
        connectInner(null, true, currentServer?.isPremium ?: false)
    }

    /**
     * Returns "US" when isVpnOn is 0 or the priority list is null or empty. Otherwise it returns
     * the first entry in upper case, so ["de","us"] gives "DE".
     */
    private fun getPriorityCountry(): String {
        val pc = RemoteConfig.priorityConfig
        if (pc.isVpnOn == 0) return "US"

        if (pc.priority == null || pc.priority.isEmpty()) return "US"

        return pc.priority[0].toUpperCase(Locale.getDefault())
    }
    /**
     * Returns an empty string when no server is known, otherwise vip or normal from isPremium.
     */
    private fun getServerType(): String {
        val server = currentServer ?: return ""
        return if (server.isPremium) "vip" else "normal"
    }



    /**
     * The remote values are in seconds. For example, with delay=2 and open_delay=6 after earlier
     * connects, the job waits 2000 ms, starts the ad requests, and falls back to success after
     * another 4000 ms.
     */
    private fun handleSucWithAlwaysLoadAd(connectDuration: Long) {
        val delay = RemoteConfig.delay * 1000L
        // handleVpnConnected increments connectTotal before this point, so the first successful
        // connect sees 1 and uses delay_open.
        val delayConnect = if (AppPreferences.connectTotal > 1) RemoteConfig.open_delay * 1000L else RemoteConfig.delay_open * 1000L
        val remainDelay = delayConnect - delay

        info("delay connected: $delayConnect, delay: $delay, remain: $remainDelay")

        // whichever finishes first, the ad callback or the remaining delay, reports success and cancels the rest
        successJob = viewModelScope.launch {
            delay(delay)

            TempAnalytics.report("tem_int_request_start")
            if (RemoteConfig.speedUpConfig.showSpeed() == 1) {
                AdManager.loadReward("speed_up_offer_reward")
            }
            preloadNativeAd("connected_page_native")
            preloadNativeAd("leave_app_native")
            // Each callback checks isActive, so a callback that arrives after a stop, a close or
            // the fallback does nothing. Its cancel() ends the job, which keeps the fallback below
            // from firing.
            AdManager.load("connect_finish_after_interstitial") {
                if (this@launch.isActive) {
                    if (it) {
                        TempAnalytics.report("tem_int_load_after_suc")
                        onVpnActionSuccess(connectDuration)
                        cancel()
                    } else {
                        // In mode 2 a second interstitial is requested, and success follows its
                        // callback whatever that callback reports. In any other mode success is
                        // reported at once.
                        if (AdConfig.interstitialMode == 2) {
                            AdManager.load("connect_finish_interstitial") {
                                if (this@launch.isActive) {
                                    TempAnalytics.report("tem_int_load_not_after_suc")
                                    onVpnActionSuccess(connectDuration)
                                    cancel()
                                }
                            }
                        } else {
                            onVpnActionSuccess(connectDuration)
                            cancel()
                        }
                    }
                }
            }

            // delay returns immediately if remainDelay is zero or negative, so the fallback
            // success can come right after the ad requests start.
            delay(remainDelay)
            TempAnalytics.report("tem_int_not_show_load")
            onVpnActionSuccess(connectDuration)
            cancel()
        }
    }

    /**
     * For example, with timeout=10 and a connect that took 12000 ms, the ads are requested without
     * waiting and success is reported at once. Otherwise the delayed path is used.
     */
    private fun handleSucWithTotalTimeout(connectDuration: Long) {
        val timeout = RemoteConfig.timeout * 1000L
        if (timeout - connectDuration < 0) {
            TempAnalytics.report("tem_wait_int_request_timeout")
            info("cost time $connectDuration, do success")
            TempAnalytics.report("tem_int_request_start")
            AdManager.load("connect_finish_after_interstitial")
            if (AdConfig.interstitialMode == 2) {
                AdManager.load("connect_finish_interstitial")
            }
            preloadNativeAd("connected_page_native")
            preloadNativeAd("leave_app_native")
            onVpnActionSuccess(connectDuration)
        } else {
            handleSucWithAlwaysLoadAd(connectDuration)
        }
    }

    /**
     * The counter is incremented before the delays are chosen, so the delay choice already counts
     * this success.
     */
    private fun handleVpnConnected() {
        AppPreferences.let {
            var total = it.connectTotal
            total++
            it.connectTotal = total
        }
        info("connected")
        val connectDuration = System.currentTimeMillis() - connectTime
        handleSucWithAlwaysLoadAd(connectDuration)
    }

    /**
     * Leaves the state unchanged; Unconnected comes from onConnectionClosed or stopConnection. It
     * closes the success gate and sends at most one failure report.
     */
    private fun onVpnActionError(){
        val server = currentServer
        val connectDuration = System.currentTimeMillis() - connectTime
        canDoSuccessReport = false
        if (canDoFailReport) {
            canDoFailReport = false
            Analytics.report(
                "connect_result",
                "sdk",
                "result" to "no",
                "result_return_time" to connectDuration.toString(),
                "connect_type" to connectType,
                "connect_loc" to (server?.abbreviation ?: ""),
                "connect_city" to (server?.cityName ?: ""),
                "vpn_sdk_version" to VpnManager.getVersionCode().toString(),
                "server_type" to getServerType()
            )
        }
    }

    /**
     * This can run more than once for one connect, from an ad callback and the fallback. Only the
     * first call per request sends the report, but every call sets Connected.
     */
    internal fun onVpnActionSuccess(connectDuration: Long) {
        TempAnalytics.report("tem_sdk_connect_suc")
        val server = currentServer
        _state.value = ConnectState.Connected
        isReconnect = false
        hasConnected = true
        canDoFailReport = false
        if (canDoSuccessReport) {
            canDoSuccessReport = false
            Analytics.report(
                "connect_result",
                "sdk",
                "result" to "yes",
                "result_return_time" to connectDuration.toString(),
                "connect_type" to connectType,
                "connect_loc" to (server?.abbreviation ?: ""),
                "connect_city" to (server?.cityName ?: ""),
                "vpn_sdk_version" to VpnManager.getVersionCode().toString(),
                "server_type" to getServerType()
            )
        }
    }

    override fun getTAG(): String = "connect-model"

    /**
     * Actions other than the listed ones are only logged.
     */
    override fun onActionChanged(action: String) {
        info("onActionChanged $action")
        when (action) {
            ACTION_VPN_SUCCESS -> {
                TempAnalytics.report("tem_status_connect_suc")
                handleVpnConnected()
            }
            ACTION_VPN_FAIL -> {
                TempAnalytics.report("tem_sdk_connect_fail")
                onVpnActionError()

            }
            ACTION_CONNECTING -> {
                // Only writes the state when it actually changes, so observers are not told
                // Connecting twice.
                if (!state.isConnecting) {
                    _state.value = ConnectState.Connecting
                }
                isReconnect = false
            }
            ACTION_VPN_STOP -> {
                // When a server change is pending, one stop action is absorbed and the state stays
                // Connecting.
                if (!isReconnect) {
                    info("reconnect stop")
                    _state.value = ConnectState.Unconnected
                }
                isReconnect = false
            }
            "com.miderex.vpnsdk.ACTION_VPN_SUCCESS_SHOW_ADS" -> {
                TempAnalytics.report("tem_progress_show_ad")
            }
        }
    }

    /**
     * The chosen server is shown right away and saved asynchronously. The from field follows
     * whichever of autoConnect or the manual entry points was called last.
     */
    override fun onServerSelected(server: Server) {
        info("onServerSelected ${server.cityName} ${server.serverId}")
        _currentServer.value = server
        viewModelScope.launch {
            AppPreferences.saveCurrentServer(server)
        }
        Analytics.report(
            "connect_country",
            "sdk",
            "connect_loc" to (server.abbreviation ?: ""),
            "connect_city" to (server.cityName ?: ""),
            "from" to if (isAutoConnect) "auto" else "select"
        )


    }

    override fun onVpnStatusUpdate(
        txRate: Long?,
        rxRate: Long?,
        host: String?,
        cityId: Int?,
        abbreviation: String?,
        vpsId: Int?,
        isVip: Boolean?,
        elapsed:Long
    ) {
        // LiveData.value may only be set on the main thread, and viewModelScope dispatches on the
        // main thread, so callbacks from any thread end up there.
        viewModelScope.launch {
            _connectData.value = ConnectData(
                txRate = txRate ?: 0,
                rxRate = rxRate ?: 0,
                host = host ?: "",
                cityId = cityId ?: 0,
                abbreviation = abbreviation ?: "",
                vpsId = vpsId ?: 0,
                isVip = isVip ?: false,
                elapsed =if (elapsed<0) 0 else elapsed
            )
        }
    }

    override fun onConnectionClosed(
        txRate: Long?,
        rxRate: Long?,
        txTotal: Long?,
        rxTotal: Long?,
        host: String?,
        cityId: Int?,
        abbreviation: String?,
        vpsId: Int?,
        isVip: Boolean?,
        errorCode: Int,
        resultTime: Long,
    ) {
        info("onConnectionClosed $errorCode $txTotal $rxTotal")
        // Cancelling the pending success job first stops a close during the ad wait from later
        // switching the state to Connected.
        successJob?.cancel()
        viewModelScope.launch {
            _connectResult.value = ConnectResult(
                txRate = txRate ?: 0,
                rxRate = rxRate ?: 0,
                txTotal = txTotal ?: 0,
                rxTotal = rxTotal ?: 0,
                host = host ?: "",
                cityId = cityId ?: 0,
                abbreviation = abbreviation ?: "",
                vpsId = vpsId ?: 0,
                isVip = isVip ?: false,
                errorCode = errorCode,
                resultTime = if (resultTime<0) 0 else resultTime
            )

            // A change-server close is followed by a new connection, so the state keeps its
            // Connecting value.
            if (errorCode != STOP_REASON_CHANGE_SERVER) {
                _state.value = ConnectState.Unconnected
            }
            try {
                onConnectionClosed?.invoke(errorCode)
            } catch (e: Throwable) {
                log("onConnectionClosed $errorCode", e)
            }
            // Only abnormal closes are reported as connect_error, together with the elapsed time
            // since the latest request.
            if (errorCode!= STOP_REASON_NORMAL && errorCode!= STOP_REASON_CHANGE_SERVER){
                val connectDuration = System.currentTimeMillis() - connectTime
                Analytics.report(
                    "connect_error",
                    "sdk",
                    "error_code" to errorCode.toString(),
                    "has_connected" to if (hasConnected) "yes" else "no",
                    "result_return_time" to connectDuration.toString(),
                    "connect_type" to connectType,
                    "vpn_sdk_version" to VpnManager.getVersionCode().toString(),
                    "server_type" to getServerType()
                )
            }
        }
    }

    /**
     * Does nothing when already Unconnected. Otherwise it cancels the pending success and sets
     * Unconnected at once, without waiting for VpnManager's stop or close callbacks.
     */
    fun stopConnection() {
        if (state == ConnectState.Unconnected) {
            return
        }
        info("stop connection")
        successJob?.cancel()
        VpnManager.disconnect(getContext())
        _state.value = ConnectState.Unconnected
    }



}
