/*
 * Six reporting calls (analytics report, stats logger, VIP dialog tracker, event factory, connect
 * model action and referrer receiver) must end as logcat lines under EventBuilder.TAG, in the form
 * "name {key=value, ...}" and in call order. The second test checks that several component loggers
 * write under their own tags, and that the BuryingPoint tries line follows the log switch set
 * through VpnManager. ShadowLog is reset before every test, so each test reads only the lines it
 * caused.
 */
package app.analysis

import android.content.Intent
import app.SdkScope
import app.main.data.remote.analytics.Analytics
import app.vpn.core.log.LogFlags
import app.vpn.manager.VpnManager
import com.mitenex.feature.channel.receiver.GpReferrerBroadcastReceiver
import com.mitenex.logic.main.VipDialogTracker
import com.mitenex.logic.main.model.ConnectModel
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import lib.core.common.report.event.EventBuilder
import lib.core.common.support.stats.StatsLogger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import sdk.base.common.util.log.LogUtil
import sdk.base.tracking.event.factory.EventFactory

@RunWith(RobolectricTestRunner::class)
class EventReportingTest {
    /**
     * Message texts for one tag, in the order they were logged.
     */
    private fun lines(tag: String) = ShadowLog.getLogsForTag(tag).map { it.msg }

    /**
     * The referrer extra stays URL-encoded; the expected lines show it logged and reported exactly
     * as received, with "%3D" intact.
     */
    private fun receiveReferrer() = GpReferrerBroadcastReceiver()
        .onReceive(RuntimeEnvironment.getApplication(), Intent().putExtra("referrer", "utm_source%3Dads"))

    /**
     * The tries work runs in children of SdkScope.parentJob. Joining all of them makes the
     * BuryingPoint line visible before the assertions read it, and withTimeout fails the test if
     * they take longer than 5 s.
     */
    private fun awaitTries() {
        BuryingPoint.INSTANCE.tries()
        runBlocking { withTimeout(5000) { SdkScope.parentJob.children.forEach { it.join() } } }
    }

    @Before
    fun clearLog() {
        // Touching ConnectModel before the reset clears any lines its creation logs, so they
        // cannot reach the tests' assertions.
        ConnectModel.instance()
        ShadowLog.reset()
    }

    @Test
    fun everyReportingClassEndsInOneLogcatLine() {
        Analytics.report("connect_request", "sdk", "type" to "connect", "server_type" to "free")
        StatsLogger.logEventParams("usage_report", "duration" to "5")
        VipDialogTracker.instance.invoke()
        EventFactory.newEvent("cha_kochava").apply { put("act", "dispatch") }.send()
        ConnectModel.instance().onActionChanged("com.miderex.vpnsdk.ACTION_VPN_SUCCESS_SHOW_ADS")
        receiveReferrer()

        val expected = listOf(
            "connect_request {category=sdk, type=connect, server_type=free}",
            "usage_report {duration=5}",
            "tem_get_free_close {}",
            "dialog_action {show=vip_not_enough_dialog_show, confirm=vip_not_enough_dialog_confirm, action=cancel, from=home}",
            "cha_kochava {act=dispatch}",
            "tem_progress_show_ad {category=}",
            "get_gp_refere {referer=utm_source%3Dads}"
        )
        // Lines that match no expected entry are dropped, but the order and count must still
        // match: a line reported twice would make the list longer and fail.
        assertEquals(expected, lines(EventBuilder.TAG).filter { line -> expected.any { it == line } })
    }

    @Test
    fun loggersWriteAndNoLogFollowsTheLogSwitch() {
        ConnectModel.instance().onActionChanged("none")
        receiveReferrer()
        LogUtil.d("Walle", "saved %s", "info")
        assertTrue(lines("connect-model").contains("onActionChanged none"))
        assertTrue(lines(GpReferrerBroadcastReceiver.TAG).contains("Received referrer is = utm_source%3Dads"))
        assertEquals(listOf("saved info"), lines("Walle"))

        // The switch is global, so the finally block puts back whatever value the test found.
        val was = LogFlags.logEnabled
        try {
            VpnManager.setLogEnabled(false)
            awaitTries()
            assertTrue(lines(BuryingPoint.TAG).isEmpty())
            VpnManager.setLogEnabled(true)
            awaitTries()
            // single() passes only if exactly one line exists, so the call made while logging was
            // off must have written nothing.
            assertTrue(lines(BuryingPoint.TAG).single().startsWith("tries analysis thread id="))
        } finally {
            VpnManager.setLogEnabled(was)
        }
    }
}
