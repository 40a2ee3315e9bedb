/*
 * Checks the link report screen. A connection close reported to ConnectModel feeds the traffic and
 * duration figures, the usage_report event and the rating row. In the second test, filling the
 * native ad placement opens the ad area. open() builds the activity and then advances the main
 * looper by 200 ms before the test reads any views.
 */
package com.mitenex.logic.main

import android.os.Looper
import android.view.View
import org.robolectric.RuntimeEnvironment
import com.mitenex.logic.main.model.ConnectModel
import kotlinx.android.synthetic.main.layout_linkwise_linkreport.*
import lib.core.feature.rate.ui.dialog.RateUsDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.time.Duration
import lib.core.common.ads.AdManager as AdNetwork

@RunWith(RobolectricTestRunner::class)
class LinkReportTest {
    private fun open() = Robolectric.buildActivity(LinkReportActivity::class.java).setup().get()
        .also { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)) }

    @Test
    fun reportShowsTheLastConnectionAndRatesIt() {
        // The SDK reports a normal close: 1024 bytes sent, 512 received, 65 s connected.
        ConnectModel.instance().onConnectionClosed(0, 0, 1024, 512, "127.0.0.1", 1080, "US", 0, false, 1, 65_000)
        // Idling runs whatever the close posted to the main looper before the report is opened.
        shadowOf(Looper.getMainLooper()).idle()
        val report = open()
        // Worked numbers: 1024 + 512 = 1536 bytes, and 1536 / 1024 = 1.5, shown as 1.5 KB; 65 000
        // ms is 65 s, shown as 00:01:05 and logged as duration=65.
        assertEquals("1.5 KB", report.textData.text.toString())
        assertEquals("00:01:05", report.textDuration.text.toString())
        assertTrue(ShadowLog.getLogsForTag("Event").any {
            it.msg == "usage_report {duration=65, upload_total=1024, download_total=512}"
        })
        // With no ad filled, the card stays visible but its ad area is hidden.
        assertEquals(View.VISIBLE, report.layoutAdCardView.visibility)
        assertEquals(View.GONE, report.layoutAd.visibility)

        val stars = report.rateStarView
        // The child at index 4 shows the rating button; the child at index 2 hides it again.
        stars.getChildAt(4).performClick()
        assertEquals(View.VISIBLE, report.btnRateUs.visibility)
        assertEquals("Rate us on the store", report.btnRateUs.text.toString())
        stars.getChildAt(2).performClick()
        assertEquals(View.GONE, report.btnRateUs.visibility)
        // Feedback must start RateUsDialog on the application and finish the report.
        report.btnFeedback.performClick()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        assertEquals(RateUsDialog::class.java.name, app.nextStartedActivity.component?.className)
        assertTrue(report.isFinishing)
    }

    @Test
    fun filledNativeAdExpandsTheCard() {
        // Filling this placement is expected to show the ad area, with the ad view reading "Ad: "
        // plus the placement name.
        AdNetwork.fill("link_report_native")
        val report = open()
        assertEquals(View.VISIBLE, report.layoutAd.visibility)
        assertEquals("Ad: link_report_native", report.nativeAdView.text.toString())
    }
}
