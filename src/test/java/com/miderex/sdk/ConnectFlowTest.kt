/*
 * Runs whole connect flows through VpnManager against a local Backend: connect, change server,
 * refused permission, an unreachable proxy, and a second connect during an attempt. Host records
 * the status actions, server choices, traffic, closes and step timings the SDK reports, and
 * answers permission requests from its permission field. Each test calls connect, then
 * startService builds the AppVpnService the SDK asked Android to start, and until polls for an
 * event while running the main looper. tearDown refuses any pending permission, waits for the
 * attempt to end, disconnects and waits for STOP, so the next test begins idle.
 */
package com.miderex.sdk

import android.app.Application
import android.os.Looper
import app.vpn.core.ServerApi
import app.vpn.manager.ConnectingListener
import app.vpn.manager.VpnCallback
import app.vpn.manager.VpnManager
import app.vpn.manager.VpnStatusListener
import com.miderex.backend.Backend
import com.miderex.core.dns.Dns2Socks5Client
import com.miderex.sdk.connection.ConnectionConfig
import com.miderex.sdk.exposed.model.Server
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.runBlocking
import lib.core.common.report.event.SentEvents
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowVpnService

@RunWith(RobolectricTestRunner::class)
class ConnectFlowTest {
    private val backend = Backend(0, 0, 0)
    private lateinit var app: Application
    /**
     * Every service built here is destroyed in tearDown.
     */
    private val services = mutableListOf<ServiceController<AppVpnService>>()

    /** The host's side, registered once: the SDK's listeners live as long as the JVM. */
    private object Host : VpnStatusListener, ConnectingListener, VpnCallback {
        val events = CopyOnWriteArrayList<String>()
        val steps = CopyOnWriteArrayList<String>()
        // true or false answers a request at once; null leaves it pending in pending for the test
        // to complete.
        var permission: Boolean? = true
        var pending: CompletableDeferred<Boolean>? = null

        // Keeps only the text after "ACTION_VPN_", so an action ending in "ACTION_VPN_SUCCESS" is
        // stored as "SUCCESS".
        override fun onActionChanged(action: String) { events += action.substringAfterLast("ACTION_VPN_") }
        override fun onServerSelected(server: Server) { events += "server ${server.cityName}" }
        override fun onVpnStatusUpdate(txRate: Long?, rxRate: Long?, host: String?, cityId: Int?, abbreviation: String?,
                                       vpsId: Int?, isVip: Boolean?, elapsed: Long) { events += "traffic" }
        // Stored as "closed <code> <host> <abbreviation> sent=<txTotal>", which is the form the
        // assertions compare.
        override fun onConnectionClosed(txRate: Long?, rxRate: Long?, txTotal: Long?, rxTotal: Long?, host: String?,
                                        cityId: Int?, abbreviation: String?, vpsId: Int?, isVip: Boolean?, errorCode: Int,
                                        resultTime: Long) { events += "closed $errorCode $host $abbreviation sent=$txTotal" }
        override fun onFetchVpnPermission(callback: CompletableDeferred<Boolean>) {
            events += "permission"
            pending = callback
            permission?.let { callback.complete(it) }
        }
        override fun onServerError(server: Server, dropRate: Float?, jitter: Float?, ping: Float?) {}
        override fun onConnectFinished() {}
        override fun onConnecting() {}
        override fun onEveryStepTimeConsumed(step: String, timeMillis: Long) { steps += step }
        override fun onHostError(host: String, port: Int, e: Exception) { events += "hostError" }

        // Runs on Host's first use, which is setUp's setCallback(Host), so registration happens
        // once per JVM.
        init {
            VpnManager.registerConnectingListener(this)
            VpnManager.registerVpnStatusListener(this)
        }
    }

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        backend.start()
        ServerApi.get().baseUrl = "http://127.0.0.1:${backend.apiPort}/api/servers"
        ServerApi.get().fallbackUrl = "http://127.0.0.1:${backend.apiPort}/api/servers-fallback"
        VpnManager.setCallback(Host)
        Dns2Socks5Client.dnsPort = 0
        // Waits until the repository holds Host as both a status and a connecting listener, then
        // clears what earlier tests left.
        until("listeners") { VpnRepository.get().statusListeners.contains(Host) && VpnRepository.get().hasConnectingListener() }
        Host.events.clear()
        Host.steps.clear()
        Host.permission = true
    }

    @After
    fun tearDown() {
        // Refuses a request that is still pending so the attempt can end. Completing an already
        // completed deferred changes nothing.
        Host.pending?.complete(false)
        until("the attempt's end") { !VpnRepository.get().isConnecting() }
        // Clearing first means only a STOP sent after this disconnect ends the wait.
        Host.events.clear()
        VpnManager.disconnect(app)
        until("the last stop") { "STOP" in Host.events }
        services.forEach { it.destroy() }
        backend.stop()
    }

    /**
     * Polls up to 10 s, running the main looper's queued tasks between checks. On timeout it fails
     * with the events seen so far.
     */
    private fun until(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "no $what: ${Host.events}" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun event(prefix: String) = Host.events.firstOrNull { it.startsWith(prefix) }

    /** What the system does on startService: the host builds and starts the service. */
    private fun startService() {
        // Waits until the SDK has asked to start a service, then builds it from that intent and
        // runs onCreate and onStartCommand with flags 0 and start id 1.
        val shadow = shadowOf(app)
        until("started service") { shadow.peekNextStartedService() != null }
        services += Robolectric.buildService(AppVpnService::class.java, shadow.nextStartedService).create().startCommand(0, 1)
    }

    private fun connect(country: String) =
        VpnManager.connect(app, ConnectionConfig.builder(4).priorityCountry(country).vip(false).build())

    @Test
    fun connectReportsTrafficAndDisconnectClosesWithReasonOne() {
        // The main list answers with no city: the connect takes the fallback list
        val noCities = File.createTempFile("servers", ".json").apply {
            writeText("""{"data": {"cities": []}}""")
            deleteOnExit()
        }
        val main = Backend(0, 0, 0, noCities).apply { start() }
        ServerApi.get().baseUrl = "http://127.0.0.1:${main.apiPort}/api/servers"
        connect("US")
        startService()
        until("success") { "SUCCESS" in Host.events }
        main.stop()
        // Exact order: the permission request comes after the server choice and before success.
        assertEquals(listOf("CONNECTING", "server New York", "permission", "SUCCESS"), Host.events)
        assertEquals(listOf("fetch_servers", "select_server", "prepare", "start_service", "establish"), Host.steps)
        until("traffic") { "traffic" in Host.events }

        VpnManager.disconnect(app)
        until("stop") { "STOP" in Host.events }
        // the engine sent the 3-byte SOCKS5 greeting to the backend's proxy
        assertEquals("closed 1 127.0.0.1 US sent=3", event("closed"))
        // The close is reported before STOP.
        assertEquals(listOf("closed", "STOP"), Host.events.takeLast(2).map { it.substringBefore(' ') })
        assertTrue(shadowOf(app).nextStoppedService != null)
    }

    @Test
    fun changeServerClosesWithReasonTwoAndConnectsTheGivenServer() {
        // prepare returning null is Android's sign that VPN consent is already given. The
        // change-server events below contain no permission request.
        ShadowVpnService.setPrepareResult(null)
        val frankfurt = runBlocking { VpnManager.apiGetServers() }!!.servers.first { it.abbreviation == "DE" }
        connect("US")
        startService()
        until("success") { "SUCCESS" in Host.events }
        Host.events.clear()

        VpnManager.changeServer(app, ConnectionConfig.builder(3).server(frankfurt).build())
        startService()
        until("success") { "SUCCESS" in Host.events }
        // The old connection closes with reason 2 and stops before the given server is connected.
        assertEquals(listOf("closed 2 127.0.0.1 US sent=3", "STOP", "CONNECTING", "server Frankfurt", "SUCCESS"), Host.events)
        // Each start event carries the api and strategy of the call that started it
        until("both start events") { SentEvents.named("sdk_connect_start").size == 2 }
        // Only the connect_api and strategy part of each event is compared, one entry from connect
        // and one from changeServer.
        assertEquals(listOf("connect_api=0, strategy=1", "connect_api=1, strategy=2"),
            SentEvents.named("sdk_connect_start").map { Regex("connect_api=.*, strategy=\\d+").find(it)?.value })
    }

    @Test
    fun refusedPermissionFailsAndStartsNoService() {
        Host.permission = false
        connect("US")
        until("stop") { "STOP" in Host.events }
        assertEquals(listOf("CONNECTING", "server New York", "permission", "FAIL", "STOP"), Host.events)
        // A refused permission ends the attempt before any service start is requested.
        assertNull(shadowOf(app).peekNextStartedService())
    }

    @Test
    fun unreachableProxyFailsAndClosesAsAnEstablishError() {
        backend.stopProxy()
        connect("US")
        startService()
        until("stop") { "STOP" in Host.events }
        // the repository closes with 30; every reason in 30..39 reaches the listeners as 3
        assertEquals(listOf("CONNECTING", "server New York", "permission", "hostError", "FAIL", "closed 3 127.0.0.1 US sent=0", "STOP"),
            Host.events)
        // The failed attempt counts one try
        until("the connect event") { SentEvents.named("sdk_connect").isNotEmpty() }
        // The event text is the failure message, so a wrong try count shows the whole event.
        assertTrue(SentEvents.named("sdk_connect").single(), "tries=1," in SentEvents.named("sdk_connect").single())
    }

    @Test
    fun aSecondConnectWhileConnectingChangesNothing() {
        // No answer yet, so the second connect arrives while the first attempt waits for
        // permission.
        Host.permission = null
        connect("US")
        until("permission request") { "permission" in Host.events }
        connect("DE")
        // the executor runs the second connect before the first one resumes
        Host.pending!!.complete(false)
        until("stop") { "STOP" in Host.events }
        // Only the first attempt shows in the events: the DE connect selected no server and added
        // nothing.
        assertEquals(listOf("CONNECTING", "server New York", "permission", "FAIL", "STOP"), Host.events)
    }
}
