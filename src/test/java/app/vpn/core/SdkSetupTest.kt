/*
 * Exercises VpnManager's setup and server API against a local Backend: one-time initialization,
 * the server list with its fallback URL and its reports, the retry callback, the per-mode app
 * filter, ping, and how settings, the callback and listeners are applied. setUp starts the backend
 * and points ServerApi's base and fallback URLs at its API port before every test. tearDown stops
 * it, so tests that stop the backend or its proxy partway through affect no other test. Tests that
 * change the mode restore it in finally blocks.
 */
package app.vpn.core

import android.app.Application
import app.base.core.network.callback.ResponseCallbacks
import app.base.core.network.request.ApiRequest
import app.common.context.ContextHolder
import app.network.retry.RetryCallback
import app.vpn.core.data.ServerStore
import app.vpn.core.log.LogFlags
import app.vpn.manager.ConnectingListener
import app.vpn.manager.InitBuilder
import app.vpn.manager.VpnCallback
import app.vpn.manager.VpnManager
import app.vpn.manager.VpnSettings
import com.miderex.backend.Backend
import com.miderex.sdk.AppVpnService
import com.miderex.sdk.VpnRepository
import com.miderex.sdk.exposed.model.Server
import java.net.ServerSocket
import java.net.SocketTimeoutException
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class SdkSetupTest {
    /**
     * Ports are not fixed here; every URL reads them back from the backend after start().
     */
    private val backend = Backend(0, 0, 0)
    private lateinit var app: Application

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        backend.start()
        // The app's start has run initialize already; this call then changes nothing.
        VpnManager.initialize(app, AppVpnService::class.java, InitBuilder(VpnSettings()))
        // Set again before each test because several tests overwrite these URLs.
        ServerApi.get().baseUrl = "http://127.0.0.1:${backend.apiPort}/api/servers"
        ServerApi.get().fallbackUrl = "http://127.0.0.1:${backend.apiPort}/api/servers-fallback"
    }

    @After
    fun tearDown() {
        backend.stop()
    }

    @Test
    fun initializeSetsUpTheSdkOnceOnly() {
        assertEquals(app.packageName, ContextHolder.getInstance().context.packageName)
        assertEquals(app.packageName, ServerStore.get().appContext().packageName)
        // 3 - mode swaps the two modes used below: 1 becomes 2 and 2 becomes 1. The second
        // initialize must ignore this different mode, and it must not reset the base URL that was
        // just changed.
        val mode = VpnManager.getMode()
        ServerApi.get().baseUrl = "http://unchanged"

        VpnManager.initialize(app, AppVpnService::class.java, InitBuilder(VpnSettings(mode = 3 - mode)))

        assertEquals(mode, VpnManager.getMode())
        assertEquals("http://unchanged", ServerApi.get().baseUrl)
    }

    @Test
    fun apiGetServersGivesTheBackendsCitiesAndNullWhenItIsDown() = runBlocking {
        // With logging on, each API result is written as an "apiCallResult" line under the
        // BuryingPoint tag, and those lines are what awaitApiReports counts.
        LogFlags.setLogEnabled(true)
        val servers = VpnManager.apiGetServers()!!.servers
        // Order, premium flags and the first id all come from the backend's list, so the list is
        // passed on without being reordered.
        assertEquals(listOf("New York", "Los Angeles", "Frankfurt", "Tokyo"), servers.map { it.cityName })
        assertEquals(listOf(false, true, false, true), servers.map { it.isPremium })
        assertEquals(101, servers[0].serverId)
        awaitApiReports(1)

        // Clearing leaves only the reports of the failing call that follows.
        ShadowLog.clear()
        backend.stop()
        // With the backend down, both the base URL and the fallback fail, and the call returns
        // null instead of throwing.
        assertNull(VpnManager.apiGetServers())
        // The first call and the fallback are each reported.
        awaitApiReports(2)
        // Logging is turned off before the count, so a later report cannot change it.
        LogFlags.setLogEnabled(false)
        assertEquals(2, apiReports())
    }

    private fun apiReports() = ShadowLog.getLogsForTag("BuryingPoint").count { it.msg.startsWith("apiCallResult") }

    /** Reports are sent in the background. */
    private fun awaitApiReports(count: Int) {
        // Polls every 20 ms for up to 5 s. On timeout it returns without failing and leaves the
        // failure to the caller's assertion.
        val deadline = System.currentTimeMillis() + 5000
        while (apiReports() < count && System.currentTimeMillis() < deadline) Thread.sleep(20)
    }

    @Test
    fun fallbackIsAskedOnlyWhenTheFirstCallFails() = runBlocking {
        // The socket binds a free port but never accepts on its own, so a connection to it waits
        // in the backlog. soTimeout 200 makes accept throw SocketTimeoutException when nothing
        // arrived, and that is the passing case.
        ServerSocket(0).use { fallback ->
            fallback.soTimeout = 200
            ServerApi.get().fallbackUrl = "http://127.0.0.1:${fallback.localPort}/api/servers"
            assertNotNull(VpnManager.apiGetServers())
            // A request to the fallback would be waiting in its backlog.
            try {
                // An accepted connection means a request reached the fallback port.
                fallback.accept().close()
                throw AssertionError("the fallback was asked")
            } catch (expected: SocketTimeoutException) {
            }
        }

        // The unknown path fails, so the 4 servers below can only come from the fallback URL.
        ServerApi.get().baseUrl = "http://127.0.0.1:${backend.apiPort}/api/unknown"
        ServerApi.get().fallbackUrl = "http://127.0.0.1:${backend.apiPort}/api/servers-fallback"
        assertEquals(4, VpnManager.apiGetServers()!!.servers.size)
    }

    @Test
    fun retryCallbackResendsUpToMaxRetriesThenReportsTheFailureOnce() {
        var sent = 0
        var failures = 0
        var successes = 0
        val callback = object : ResponseCallbacks.ResponseCallback<ServersResponse> {
            override fun onResponseFailure(exception: Exception?, response: Any?) {
                failures++
            }

            override fun onResponseSuccess(result: ServersResponse?, response: Any?, fromInternet: Boolean) {
                successes++
            }
        }
        val url = "http://127.0.0.1:${backend.apiPort}/api/unknown"
        // RetryCallback(2, ...) allows 1 send plus 2 resends, which makes 3 counted sendRequest
        // calls on this same object. Only after the last one fails is the wrapped callback told
        // once; it is never told about the earlier failures.
        object : ApiRequest<ServersResponse>(url, ServersResponse::class.java, RetryCallback(2, callback)) {
            override fun sendRequest() {
                sent++
                super.sendRequest()
            }
        }.sendRequest()

        assertEquals(3, sent)
        assertEquals(1, failures)
        assertEquals(0, successes)
    }

    @Test
    fun appFilterAndHasNoAppFilterFollowTheMode() {
        val mode = VpnManager.getMode()
        try {
            // Mode 1 stores the filter as the allowed list, so a non-empty list means there is a
            // filter.
            VpnManager.applyConfig(VpnSettings(mode = 1))
            VpnManager.setAppFilter(arrayListOf("com.example.allowed"))
            assertEquals(listOf("com.example.allowed"), ServerStore.get().allowedApps())
            assertFalse(VpnManager.hasNoAppFilter())

            // In mode 2 the filter goes to the disallowed list and leaves the allowed list from
            // mode 1 as it was. An empty list here counts as no filter, even though an allowed
            // list is still stored.
            VpnManager.applyConfig(VpnSettings(mode = 2))
            VpnManager.setAppFilter(arrayListOf())
            assertTrue(VpnManager.hasNoAppFilter())
            VpnManager.setAppFilter(arrayListOf("com.example.other"))
            assertEquals(listOf("com.example.other"), ServerStore.get().disallowedApps())
            assertEquals(listOf("com.example.allowed"), ServerStore.get().allowedApps())
            assertFalse(VpnManager.hasNoAppFilter())
        } finally {
            VpnManager.applyConfig(VpnSettings(mode = mode))
        }
    }

    @Test
    fun pingOfAListedServerIsPositiveAndNegativeWhenItsProxyIsClosed() = runBlocking {
        // Both ping forms run while a connecting listener is registered.
        registerConnectingListener()
        val server = VpnManager.apiGetServers()!!.servers.first()
        assertTrue(VpnManager.ping(server) > 0)
        assertTrue(VpnManager.connectAndPing(server) > 0)

        // The server entry still points at the closed proxy, so both forms report a negative value
        // instead of throwing.
        backend.stopProxy()
        assertTrue(VpnManager.ping(server) < 0)
        assertTrue(VpnManager.connectAndPing(server) < 0)
    }

    @Test
    fun settingsLoggingCallbackAndListenersAreApplied() {
        val mode = VpnManager.getMode()
        // applyConfig sets the log flag, and setLogEnabled(false) clears it again. The flag is
        // left off afterwards.
        VpnManager.applyConfig(VpnSettings(logEnabled = true, mode = mode))
        assertTrue(LogFlags.logEnabled)
        VpnManager.setLogEnabled(false)
        assertFalse(LogFlags.logEnabled)

        val callback = object : VpnCallback {
            override fun onEveryStepTimeConsumed(step: String, timeMillis: Long) {}
            override fun onHostError(host: String, port: Int, e: Exception) {}
        }
        VpnManager.setCallback(callback)
        assertSame(callback, VpnManager.getCallback())

        // With those registered before set aside and VpnManager's worker held, a check right after
        // registering finds this one
        @Suppress("UNCHECKED_CAST")
        val listeners = VpnRepository::class.java.getDeclaredField("connectingListeners")
            .apply { isAccessible = true }.get(VpnRepository.get()) as MutableList<ConnectingListener>
        // Reads VpnManager's private "scope" field, which is used as an
        // ExecutorCoroutineDispatcher. The task queued on its executor blocks on the latch and
        // keeps that worker busy.
        val worker = VpnManager::class.java.getDeclaredField("scope").apply { isAccessible = true }.get(VpnManager)
        val held = CountDownLatch(1)
        (worker as ExecutorCoroutineDispatcher).executor.execute { held.await() }
        // A copy of the earlier listeners is kept and the live list emptied, so
        // hasConnectingListener can only be true through the listener registered now.
        val registered = listeners.toList()
        listeners.clear()
        try {
            registerConnectingListener()
            assertTrue(VpnRepository.get().hasConnectingListener())
        } finally {
            // Frees the worker and puts the earlier listeners back, so later tests still have
            // them.
            held.countDown()
            listeners.addAll(registered)
        }
    }

    /**
     * Registers a listener that does nothing on any callback.
     */
    private fun registerConnectingListener() {
        VpnManager.registerConnectingListener(object : ConnectingListener {
            override fun onFetchVpnPermission(callback: CompletableDeferred<Boolean>) {}
            override fun onServerError(server: Server, dropRate: Float?, jitter: Float?, ping: Float?) {}
            override fun onConnectFinished() {}
            override fun onConnecting() {}
        })
    }
}
