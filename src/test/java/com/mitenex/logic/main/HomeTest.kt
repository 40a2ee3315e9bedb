/*
 * Runs the home screen against the loopback Backend through five cases: connect and stop, refused
 * permission, deep link, a stop during the post-connect delay and an ad that holds the result.
 * setUp starts the backend, points ServerApi and Dns2Socks5Client at its ports and waits for
 * VpnRepository to gain a connecting listener. tearDown stops the connection and waits until the
 * repository is neither connected nor connecting before it stops the backend, so no connection
 * outlives its test. waitFor is the polling step everything shares, and answerPermission and
 * startService play the parts that the system would otherwise play.
 */
package com.mitenex.logic.main

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.Button
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import app.main.data.local.AppPreferences
import app.main.data.remote.api.RemoteConfig
import app.vpn.core.ServerApi
import com.miderex.backend.Backend
import com.miderex.core.dns.Dns2Socks5Client
import com.miderex.sdk.AppVpnService
import com.miderex.sdk.VpnRepository
import com.mitenex.logic.R
import com.mitenex.logic.main.model.ConnectModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowVpnService
import java.time.Duration
import kotlinx.coroutines.runBlocking
import lib.core.common.ads.AdManager as AdNetwork
import lib.core.common.report.event.SentEvents

/** The home screen driven as a user would, against the backend stand-in on free ports. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    /**
     * Port 0 lets each listener bind any free port; Backend writes the bound ports back into
     * apiPort and dnsPort, which setUp reads.
     */
    private val backend = Backend(0, 0, 0)
    private val model = ConnectModel.instance()
    private lateinit var home: ActivityController<MainActivity>

    @Before
    fun setUp() {
        backend.start()
        ServerApi.get().baseUrl = "http://127.0.0.1:${backend.apiPort}/api/servers"
        ServerApi.get().fallbackUrl = "http://127.0.0.1:${backend.apiPort}/api/servers-fallback"
        Dns2Socks5Client.upstreamDns = "127.0.0.1:${backend.dnsPort}"
        Dns2Socks5Client.localDns = "127.0.0.1:${backend.dnsPort}"
        Dns2Socks5Client.dnsPort = 0
        // Clearing the log means SentEvents sees only this test's events, which the single()
        // checks below rely on.
        ShadowLog.clear()
        // Waiting here keeps tests from tapping before a connecting listener is registered.
        waitFor { VpnRepository.get().hasConnectingListener() }
    }

    @After
    fun tearDown() {
        model.stopConnection()
        waitFor { !VpnRepository.get().isConnected() && !VpnRepository.get().isConnecting() }
        backend.stop()
    }

    private fun launch(intent: Intent? = null) {
        home = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
    }

    /**
     * Polls every 10 ms for up to 15 s; check throws IllegalStateException("timed out"), so a
     * stuck step fails the test instead of hanging.
     */
    private fun waitFor(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!what()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            // Idling between polls runs the work that other threads posted to the main looper;
            // without it, state changes delivered on the main thread would never show.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun stateText() = home.get().findViewById<TextView>(R.id.textState).text.toString()
    private fun buttonText() = home.get().findViewById<Button>(R.id.btnConnect).text.toString()
    private fun tap() = home.get().findViewById<Button>(R.id.btnConnect).performClick()

    /** The host answers the system's VPN dialog, then builds the service the SDK started. */
    private fun answerPermission(granted: Boolean) {
        val shadow = shadowOf(home.get())
        // The VPN consent request is started for a result, so the test waits for it, takes it and
        // answers it.
        waitFor { shadow.peekNextStartedActivityForResult() != null }
        val request = shadow.nextStartedActivityForResult
        // A null prepare result makes VpnService.prepare report that no consent is needed any
        // more, as after a granted dialog.
        if (granted) ShadowVpnService.setPrepareResult(null)
        shadow.receiveResult(request.intent, if (granted) Activity.RESULT_OK else Activity.RESULT_CANCELED, null)
        // A service is awaited only after a grant, the case in which the SDK is expected to start
        // it.
        if (granted) startService()
    }

    private fun startService() {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        waitFor { app.peekNextStartedService() != null }
        // Robolectric does not create a started service by itself; building it from the captured
        // intent and calling startCommand runs its onCreate and onStartCommand.
        Robolectric.buildService(AppVpnService::class.java, app.nextStartedService).create().startCommand(0, 1)
    }

    @Test
    fun connectThenStopOpensTheReport() {
        launch()
        assertEquals("Not connected", stateText())
        assertEquals("Connect", buttonText())
        tap()
        assertEquals("Connecting…", stateText())
        answerPermission(true)
        waitFor { stateText() == "Connected" }
        assertEquals("Disconnect", buttonText())
        // single() fails unless the event was logged exactly once since setUp cleared the log.
        assertTrue(SentEvents.named("connect_request").single().contains("type=connect"))
        assertTrue(SentEvents.named("connect_result").single().contains("result=yes"))
        // Connecting must also load a non-empty server list and persist the chosen server, which
        // is read back through the suspending loadCurrentServer.
        waitFor { model.serverData.value?.isNotEmpty() == true }
        waitFor { model.currentServer != null && runBlocking { AppPreferences.loadCurrentServer() } == model.currentServer }

        tap()
        assertEquals("Not connected", stateText())
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Stopping is expected to start LinkReportActivity, which the test looks for among the
        // activities started on the application.
        waitFor { app.peekNextStartedActivity()?.component?.className == LinkReportActivity::class.java.name }
    }

    @Test
    fun refusedPermissionEndsUnconnected() {
        launch()
        tap()
        answerPermission(false)
        waitFor { stateText() == "Not connected" }
        waitFor { SentEvents.named("connect_result").isNotEmpty() }
        assertTrue(SentEvents.named("connect_result").single().contains("result=no"))
    }

    @Test
    fun deepLinkConnectsAndAChangeIsNoStop() {
        // The deep link alone starts the connection; no tap is made.
        launch(Intent(Intent.ACTION_VIEW, Uri.parse("mitenex://connect")))
        answerPermission(true)
        waitFor { stateText() == "Connected" }

        // Every state the model publishes from here on is recorded, to prove the second link
        // switches servers without passing through Unconnected.
        val shown = mutableListOf<ConnectModel.ConnectState>()
        model.stateData.observeForever { shown += it }
        // The same link, delivered again to the running activity, is expected to be handled as a
        // change, logged as tem_request_to_sdk_change; the service is started again, hence
        // startService.
        home.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("mitenex://connect")))
        startService()
        assertTrue(SentEvents.named("tem_request_to_sdk_change").isNotEmpty())
        // More than two states must be recorded, the last of them connected.
        waitFor { shown.size > 2 && shown.last().isConnected }
        assertFalse(shown.contains(ConnectModel.ConnectState.Unconnected))
        assertEquals("Connected", stateText())
    }

    @Test
    fun stopDuringThePostConnectDelayStaysStopped() {
        // The delay is put back to 0 in finally, so the other tests keep running without it.
        RemoteConfig.delay = 1
        try {
            launch()
            tap()
            answerPermission(true)
            waitFor { SentEvents.named("tem_status_connect_suc").isNotEmpty() }
            tap()
            // The tap came after tem_status_connect_suc but inside the delay; advancing the clock
            // 1 s lets any delayed step run, and the screen must still read Not connected.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            assertEquals("Not connected", stateText())
        } finally {
            RemoteConfig.delay = 0
        }
    }

    @Test
    fun filledAdHoldsConnectedFor800ms() {
        // With an interstitial filled for this placement, the model reaches connected while the
        // screen keeps Connecting… for 800 ms.
        AdNetwork.fill("connect_finish_after_interstitial")
        launch()
        tap()
        answerPermission(true)
        waitFor { model.state.isConnected }
        assertEquals("Connecting…", stateText())
        // idleFor advances Robolectric's paused clock: after 799 ms the text is unchanged, and 1
        // ms more, 800 in all, shows Connected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(799))
        assertEquals("Connecting…", stateText())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
        assertEquals("Connected", stateText())
    }
}
