/*
 * Checks under Robolectric which sdk_* events BuryingPoint sends, and with which fields. Each call
 * goes through await, so its background work on SdkScope has finished before anything is checked.
 * SentEvents then gives the sent events of one name as text, and the tests search that text for
 * key=value pieces.
 */
package app.analysis

import android.content.ContextWrapper
import app.SdkScope
import app.analysis.event.EventSession
import app.common.context.ContextHolder
import com.miderex.core.analyse.Traffic
import com.miderex.core.model.ProxyQos
import java.io.IOException
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import lib.core.common.report.event.SentEvents
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class BuryingPointTest {
    private val point = BuryingPoint.INSTANCE

    /** Runs one BuryingPoint call and waits (bounded) for its work on SdkScope's scope. */
    private fun await(call: BuryingPoint.() -> Unit) {
        point.call()
        // Joins the children of SdkScope.parentJob present at this moment. The 5-second bound
        // makes a stuck job fail the test instead of hanging it.
        runBlocking { withTimeout(5000) { SdkScope.parentJob.children.forEach { it.join() } } }
    }

    @Before
    fun clearLog() {
        // Draining first lets work left by an earlier test log before ShadowLog, which holds the
        // Logcat lines that EventBuilder.send writes, is reset.
        await { }
        ShadowLog.reset()
    }

    @Test
    fun startFillsAndSuccessReportsTheConnect() {
        await { start() }
        // The id is read after start(), and both connect events are expected to carry it.
        val session = EventSession.id
        await { cityId(7) }
        await { vpsId(9) }
        await { auto(1) }
        await { reportConnectCount(3) }
        await { onConfigTimeStamp(1234L) }
        await { connectApi(1) }
        await { reportConnectStrategy(2) }
        await { onConnectStartEnd() }
        await { tries() }
        await { step(4) }
        await { success() }

        val start = SentEvents.named("sdk_connect_start").single()
        for (field in listOf("session=$session", "connect_api=1", "strategy=2", "connect_count=3", "config_time=1234")) {
            assertTrue(start, start.contains(field))
        }
        val connect = SentEvents.named("sdk_connect").single()
        for (field in listOf("session=$session", "success=true", "fail_type=0", "tries=1", "step=4", "city_id=7",
                "vps_id=9", "auto=1", "connect_count=3", "config_time=1234")) {
            assertTrue(connect, connect.contains(field))
        }
        // Any run of digits passes, since the real duration varies, but -1 does not.
        assertTrue(connect, Regex("duration=\\d+").containsMatchIn(connect))
    }

    @Test
    fun failedConnectReportsFailTypeWithDurationMinusOne() {
        await { start() }
        await { cityId(7) }
        await { fetchServersFail() }
        await { start() }
        await { establishServiceFail() }

        // The fetch-failure event is expected to report city_id=-1 even though cityId(7) was set.
        // Destructuring throws if fewer than two events were sent.
        val (fetch, establish) = SentEvents.named("sdk_connect")
        for (field in listOf("success=false", "fail_type=1", "tries=1", "city_id=-1", "vps_id=-1", "duration=-1")) {
            assertTrue(fetch, fetch.contains(field))
        }
        for (field in listOf("success=false", "fail_type=2", "tries=1", "duration=-1")) {
            assertTrue(establish, establish.contains(field))
        }
    }

    @Test
    fun disconnectEndKeepsAStopOrChangeReasonElseStoresItsOwn() {
        val traffic = Traffic(txRate = 1, rxRate = 2, txTotal = 300, rxTotal = 400, txRateMax = 50, rxRateMax = 60)
        await { start() }
        await { userStop() }
        await { disconnectEnd(traffic, 1) }
        await { disconnectEnd(traffic, 4) }
        await { changeVpn() }
        await { disconnectEnd(null, 2) }
        await { start() }
        await { disconnectEnd(null, 30) }

        // A pending user stop replaces the passed 1 with reason 0, and the next close with nothing
        // pending keeps 4. changeVpn replaces 2 with 1, and a null Traffic leaves the totals null.
        val (stop, revoke, change, next) = SentEvents.named("sdk_disconnect")
        for (field in listOf("reason=0", "tx_total=300", "rx_total=400", "tx_rate_max=50", "rx_rate_max=60")) {
            assertTrue(stop, stop.contains(field))
        }
        assertTrue(revoke, revoke.contains("reason=4"))
        assertTrue(change, change.contains("reason=1") && change.contains("rx_total=null"))
        // A new connection's start clears the last one's reason, so the close gives its own
        assertTrue(next, next.contains("reason=30"))
    }

    @Test
    fun qosListAndApiCallResultCarryTheirData() {
        await { proxyQosList(listOf(ProxyQos("127.0.0.1", 1080, 42))) }
        await { reportApiCallResult("getServers", false, IOException("refused"), 15) }
        assertTrue(SentEvents.named("sdk_proxy_qos").single().contains("qos=127.0.0.1:1080=42"))
        val call = SentEvents.named("sdk_api_call").single()
        // The result is the exception's toString: class name, a colon, then the message.
        for (field in listOf("api=getServers", "success=false", "result=java.io.IOException: refused", "cost_time=15")) {
            assertTrue(call, call.contains(field))
        }
    }

    @Test
    fun privacyHostPackageSendsNoInitCount() {
        val holder = ContextHolder.getInstance()
        val app = RuntimeEnvironment.getApplication()
        holder.context = app
        await { reportSdkInitCount() }
        assertEquals(1, SentEvents.named("sdk_init_count").size)

        // Only the package name differs, so the privacy package must not raise the count above
        // one.
        holder.context = object : ContextWrapper(app) {
            override fun getPackageName() = "com.flatfish.cal.privacy"
        }
        try {
            await { reportSdkInitCount() }
        } finally {
            holder.context = app
        }
        assertEquals(1, SentEvents.named("sdk_init_count").size)
    }
}
