/*
 * A single object fronts a VPN SDK, and initialize must run once before most other calls, because
 * requireInstalled throws until the installed flag is set. Initialization loads stored state,
 * passes asset config to Decoder along with the process name and signing-certificate hashes,
 * applies VpnSettings and wires up VpnRepository. Connect, disconnect, changeServer and listener
 * persistence run on one single-thread dispatcher, in the order they were submitted. The mode
 * field, taken from the settings, decides whether an app list is stored as allowed or disallowed
 * apps. Most entry points do nothing on Android versions below Lollipop.
 */
package app.vpn.manager

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils
import android.util.Log
import app.vpn.core.AppInit
import app.vpn.core.ConfigStore
import app.vpn.core.Prefs
import app.vpn.core.ProxyRepository
import app.vpn.core.ServerApi
import app.analysis.BuryingPoint
import app.vpn.core.codec.Decoder
import app.vpn.core.data.InfoIpApi
import app.vpn.core.data.ServerStore
import app.vpn.core.log.LogFlags
import com.miderex.core.model.Proxy
import com.miderex.core.util.NoLog
import com.miderex.sdk.AppVpnService
import com.miderex.sdk.VpnRepository
import com.miderex.sdk.connection.ConnectionConfig
import com.miderex.sdk.exposed.model.Server
import com.miderex.sdk.exposed.model.ServersList
import com.miderex.sdk.net.NetworkRepository
import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.asCoroutineDispatcher

object VpnManager {

    /**
     * Launched blocks run one at a time in submission order, so a disconnect queued after a
     * connect executes after it.
     */
    private val scope = Executors.newSingleThreadExecutor().asCoroutineDispatcher()
    /**
     * Only initialize sets this, through compareAndSet, and nothing here resets it.
     */
    private val installed = AtomicBoolean(false)

    /**
     * Only setCallback assigns this and only getCallback reads it; nothing in this object invokes
     * it.
     */
    private var callback: VpnCallback? = null

    // 2 selects the disallowed apps, 1 the allowed apps
    private var mode = 2

    fun getVersionCode(): Int {
        return 1693
    }
    fun getVersionName(): String {
        return "Release 1.0.1693"
    }

    fun getCallback(): VpnCallback? {
        return callback
    }

    fun getMode(): Int {
        return mode
    }

    @SuppressLint("ObsoleteSdkInt")
    private fun isOldAndroid(): Boolean {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP
    }

    private fun requireInstalled() {
        check(installed.get()) { "can't perform this action before VpnManage.install()" }
    }

    private fun requireConnectingListener() {
        // Throws IllegalStateException when no connecting listener exists.
        check(VpnRepository.get().hasConnectingListener()) { "Please register a VpnManager.registerConnectingListener() before connect" }
    }

    fun registerConnectingListener(listener: ConnectingListener) {
        if (isOldAndroid()) return

        requireInstalled()
        // Added on the caller's thread, so a connect right after this call finds the listener.
        VpnRepository.get().addConnectingListener(listener)
        // The listener is persisted later, on the single-thread dispatcher.
        GlobalScope.launch(scope) {
            Prefs.get().setConnectingListener(listener)
        }
    }

    fun registerVpnStatusListener(listener: VpnStatusListener) {
        if (isOldAndroid()) return

        requireInstalled()
        // The status listener is added only when this queued block runs, after any work queued
        // earlier.
        GlobalScope.launch(scope) {
            VpnRepository.get().addStatusListener(listener)
        }
    }

    suspend fun apiGetServers(): ServersList? {
        if (isOldAndroid()) return null

        // If the primary list or its conversion yields null, the fallback is tried; the result is
        // null only if both give null. This suspend call does not check installed.
        return ServerApi.get().getServers()?.toServersList()
            ?: ServerApi.get().getServersFallback()?.toServersList()
    }

    fun setCallback(callback: VpnCallback) {
        this.callback = callback
    }

    fun setLogEnabled(enabled: Boolean) {
        if (isOldAndroid()) return

        requireInstalled()
        LogFlags.setLogEnabled(enabled)
        VpnRepository.get().setLog(ServerStore.get().appContext())
    }

    fun setAppFilter(apps: ArrayList<String>) {
        if (isOldAndroid()) return

        requireInstalled()

        // A mode other than 1 or 2 stores nothing, but the list is still passed on below with
        // false as the last argument.
        when (mode) {
            2 -> ServerStore.get().setDisallowedApps(apps)
            1 -> ServerStore.get().setAllowedApps(apps)
        }

        VpnRepository.get().setApps(ServerStore.get().appContext(), apps, mode == 1)
    }

    fun hasNoAppFilter(): Boolean {
        // Mode 2 counts the disallowed-apps list, any other mode the allowed-apps list; a null list
        // counts as 0, so it reports no app filter.
        val size = when (mode) {
            2 -> ServerStore.get().disallowedApps()?.size ?: 0
            else -> ServerStore.get().allowedApps()?.size ?: 0
        }

        // For example, mode 1 with three allowed apps gives a size of 3 and returns false.
        return size <= 0
    }

    @Throws(PackageManager.NameNotFoundException::class)
    private fun loadConfig(context: Context) {
        if (isOldAndroid()) return

        // getSignatureHashes can throw NameNotFoundException here, and the process name may be
        // null.
        Decoder.load(
            context,
            context.resources.assets,
            getProcessName(),
            getSignatureHashes(context)
        )
    }

    private fun strategyOf(connectStrategy: Int): Int {
        // Maps the config value to the reported one: 3 becomes 2, 1 becomes 0, and anything else,
        // such as 0 or 2, becomes 1.
        return when (connectStrategy) {
            3 -> 2
            1 -> 0
            else -> 1
        }
    }

    fun changeServer(context: Context, connectionConfig: ConnectionConfig) {
        if (isOldAndroid()) return

        requireInstalled()
        GlobalScope.launch(scope) {
            VpnRepository.get().changeServer(context, connectionConfig)
            // changeServer reports 1 here, while connect reports 0.
            BuryingPoint.INSTANCE.connectApi(1)
            BuryingPoint.INSTANCE.reportConnectStrategy(strategyOf(connectionConfig.connectStrategy))
        }
    }

    fun connect(context: Context, connectionConfig: ConnectionConfig) {
        if (isOldAndroid()) return

        requireInstalled()
        requireConnectingListener()

        GlobalScope.launch(scope) {
            // Checked again when the block runs; a failure here throws inside the coroutine, not
            // to the caller.
            requireConnectingListener()

            // A connect made while already connected or connecting is dropped, including its
            // reporting calls.
            if (VpnRepository.get().isConnected() || VpnRepository.get().isConnecting()) {
                return@launch
            }

            VpnRepository.get().applyState(context, connectionConfig)
            BuryingPoint.INSTANCE.connectApi(0)
            BuryingPoint.INSTANCE.reportConnectStrategy(strategyOf(connectionConfig.connectStrategy))
        }
    }

    fun disconnect(context: Context) {
        if (isOldAndroid()) return

        requireInstalled()

        GlobalScope.launch(scope) {
            BuryingPoint.INSTANCE.userStop()
            VpnRepository.get().stop()

            // After stop, the state is applied without a ConnectionConfig.
            VpnRepository.get().applyState(context)
        }
    }

    @Throws(PackageManager.NameNotFoundException::class)
    fun initialize(
        context: Application,
        vpnServiceClazz: Class<out AppVpnService>,
        builder: InitBuilder
    ) {
        if (isOldAndroid()) return

        // Only the first call runs setup, and later or concurrent calls do nothing. Storage is
        // initialized and loaded before loadConfig, and applyConfig sets mode before any
        // app-filter call can use it.
        if (installed.compareAndSet(false, true)) {
            val storage = ServerStore.get()
            storage.init(context)
            storage.load(context)
            loadConfig(context)
            applyConfig(builder.config())
            NetworkRepository.init()
            AppInit.get().init(context)
            VpnRepository.get().setServiceClass(vpnServiceClazz)
            InfoIpApi.get()
            ServerApi.get().setup()

            prepare(context)

            BuryingPoint.INSTANCE.reportSdkInitCount()
        }
    }

    suspend fun ping(server: Server): Int {
        if (isOldAndroid()) return -3

        requireInstalled()
        requireConnectingListener()
        val node = server.config
        // server.config is trimmed, decoded on the IO dispatcher and parsed as Proxy JSON. The
        // ping uses false as the second argument, while connectAndPing uses the one-argument
        // overload.
        val decoded = withContext(Dispatchers.IO) { Decoder.decode(ServerStore.get().appContext(), node?.trim(), null).await() }
        val config = withContext(Dispatchers.IO) { ConfigStore.gson().fromJson(decoded?.trim(), Proxy::class.java) }
        return ProxyRepository.get().ping(config, false)
    }

    suspend fun connectAndPing(server: Server): Int {
        if (isOldAndroid()) return -3

        requireInstalled()
        requireConnectingListener()
        val node = server.config
        val decoded = withContext(Dispatchers.IO) { Decoder.decode(ServerStore.get().appContext(), node?.trim(), null).await() }
        val proxy = withContext(Dispatchers.IO) { ConfigStore.gson().fromJson(decoded?.trim(), Proxy::class.java) }
        return ProxyRepository.get().ping(proxy)
    }

    fun setConfig(config: String) {
        ServerStore.get().setConfig(config)
    }

    fun applyConfig(settings: VpnSettings) {
        // The log flag and flagB are applied only when non-null, while the other values are always
        // written.
        settings.logEnabled()?.let { LogFlags.setLogEnabled(it) }
        settings.flagB()?.let { LogFlags.setB(it) }
        settings.number().let { Prefs.get().setInt(it) }
        settings.longA().let { Prefs.get().setLong(it) }
        settings.longB().let { ServerApi.get().setLong(it) }
        ConfigStore.setFlagC(settings.flagC())
        ConfigStore.setText(settings.textD())
        // This replaces the default of 2; see setAppFilter for values other than 1 and 2.
        mode = settings.mode()

        Log.i("VpnManager", "vpn version=${getVersionName()}")
    }

    @Throws(PackageManager.NameNotFoundException::class)
    private fun getSignatureHashes(context: Context): MutableList<Int> {
        @SuppressLint("PackageManagerGetSignatures")
        val signs = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES).signatures

        for (sign in signs) {
            Log.e("app", "Signature hashcode : " + sign.hashCode())
        }

        return MutableList(signs.size) { i -> signs[i].hashCode() }
    }

    /**
     * From Android P onward the platform API answers and pid is not used; pid only matters for the
     * /proc fallback.
     */
    private fun getProcessName(pid: Int? = android.os.Process.myPid()): String? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName()
        }

        val processName: String? = try {
            val clazz = Class.forName("android.app.ActivityThread")
            // The reflected method name depends on the API level.
            val mname = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                "currentProcessName"
            } else {
                "currentPackageName"
            }

            val method = clazz.getDeclaredMethod(mname)
            method.invoke(null) as? String
        } catch (e: Exception) {
            NoLog.e("AppApplication", e)
            null
        }

        // Fall back to the process command line when reflection gives no name
        if (TextUtils.isEmpty(processName)) {
            var reader: BufferedReader? = null

            try {
                reader = BufferedReader(FileReader("/proc/$pid/cmdline"))

                var line = reader.readLine()

                if (!TextUtils.isEmpty(line)) {
                    line = line.trim { it <= ' ' }
                }

                // Returns from inside try, and the finally block still closes the reader.
                return line
            } catch (e: Throwable) {
                e.printStackTrace()
                return null
            } finally {
                try {
                    reader?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }

        return processName
    }

    fun prepare(context: Context) {
    }
}
