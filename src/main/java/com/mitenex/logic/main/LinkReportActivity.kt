/*
 * Shows a report screen for the last connection: total traffic and duration from ConnectModel's
 * connectResult, a native ad card, and a star rating row with rate and feedback buttons.
 * initModels observes connectResult and fills the traffic and duration texts for each non-null
 * result. initViews sets the title, loads the ad, wires the rating controls and schedules a
 * usage_report stats event. Rating actions are logged as report_rate_click events under
 * usage_report, with a ratings value and a rated_action of star, feedback, thank_you or rate_us.
 */
package com.mitenex.logic.main

import android.view.View

import androidx.lifecycle.lifecycleScope

import com.free.vpn.library.base.BaseActivity
import com.mitenex.feature.ad.mediator.publish.NativeAdView
import com.mitenex.logic.R
import com.mitenex.logic.main.model.ConnectModel

import kotlinx.android.synthetic.main.layout_linkwise_linkreport.*

import lib.core.common.ads.loader.NativeAdLoader
import lib.core.common.support.stats.StatsLogger
import lib.core.common.support.util.FormatUtils
import lib.core.feature.rate.ui.dialog.RateUsDialog

class LinkReportActivity : BaseActivity(R.layout.layout_linkwise_linkreport) {

    /**
     * The load callback gives whether the ad is empty and the loaded ad.
     */
    private fun initAdLayout() {
        NativeAdLoader.load("link_report_native") { isEmpty, newAD ->
            lifecycleScope.launchWhenResumed {
                // Runs inside launchWhenResumed, so the ad views are touched only while the
                // activity is at least resumed.
                nativeAdView.setupAd(newAD)
                nativeAdView.setOnAdActionListener(object : NativeAdView.OnAdActionListener {
                    override fun onAdAction(hasAd: Boolean) {
                        // The whole card is hidden when the ad view reports that it has no ad.
                        if (!hasAd) {
                            layoutAdCardView.visibility = View.GONE
                        }
                    }
                })
                // Posted to the view queue, so it runs after the setup above; the card is shown
                // and layoutAd expands only for a non-empty ad.
                nativeAdView.post {
                    layoutAdCardView.visibility = View.VISIBLE
                    layoutAd.expand(!isEmpty)
                }
            }
        }
    }

    private fun initStarLayout() {

        // A full rating shows the rate button with click_to_rate text and hides feedback; any
        // lower rating shows only the feedback button.
        rateStarView.setRateChange {
            if (rateStarView.isFullRated()) {
                btnRateUs.setText(R.string.click_to_rate)
                btnRateUs.visibility = View.VISIBLE
                btnFeedback.visibility = View.GONE
            } else {
                btnRateUs.visibility = View.GONE
                btnFeedback.visibility = View.VISIBLE
            }

            // rateIndex is logged one-based, e.g. index 2 is logged as rating 3.
            StatsLogger.logEvent(
                "report_rate_click", "usage_report",
                "ratings" to (rateStarView.rateIndex + 1).toString(),
                "rated_action" to "star"
            )
        }

        btnFeedback.setOnClickListener {

            StatsLogger.logEvent(
                "report_rate_click", "usage_report",
                "ratings" to (rateStarView.rateIndex + 1).toString(),
                "rated_action" to "feedback"
            )

            // Opens RateUsDialog with the linkreport source and 5, then closes this screen.
            RateUsDialog.show("linkreport", 5)
            finish()
        }

        btnRateUs.setOnClickListener {
            // The rate button is made visible only after a full rating, so the first branch logs a
            // fixed 5 and closes; the else branch logs 0 and stays open.
            if (rateStarView.isFullRated()) {
                StatsLogger.logEvent(
                    "report_rate_click", "usage_report",
                    "ratings" to "5",
                    "rated_action" to "thank_you"
                )
                finish()
            } else {
                StatsLogger.logEvent(
                    "report_rate_click", "usage_report",
                    "ratings" to "0",
                    "rated_action" to "rate_us"
                )
            }
        }
    }

    private fun setConnectResult(result: ConnectModel.ConnectResult) {
        log("result: ${result.txTotal} ${result.rxTotal}")
        // Shows the bytes sent and received as traffic.
        textData.setText(FormatUtils.formatTraffic(result.txTotal + result.rxTotal))
        // reportUsage logs this same resultTime divided by 1000.
        textDuration.text = FormatUtils.formatDuration(result.resultTime)
    }

    // Reports the usage statistics of the last connection shortly after the screen opens
    private fun reportUsage() {
        // Reads connectResult.value once, 200 ms later; with no result, all three fields are
        // logged as empty strings.
        postDelayed(200) {
            var result = connectModel.connectResult.value
            if (result == null) {
                StatsLogger.logEventParams(
                    "usage_report",
                    "duration" to "",
                    "upload_total" to "",
                    "download_total" to ""
                )
            } else {
                StatsLogger.logEventParams(
                    "usage_report",
                    "duration" to (result.resultTime / 1000).toString(),
                    "upload_total" to result.txTotal.toString(),
                    "download_total" to result.rxTotal.toString()
                )
            }
        }
    }

    /**
     * Obtained at construction; both the observer and reportUsage read connectResult from it.
     */
    val connectModel = ConnectModel.instance()

    override fun initModels() {
        // Bound to this activity's lifecycle; null results are skipped, so the texts keep their
        // last values.
        connectModel.connectResult.observe(this) {
            if (it != null) {
                setConnectResult(it)
            }
        }
    }

    override fun initViews() {
        setActionBar(R.string.title_activity_link_report)
        initAdLayout()
        initStarLayout()
        reportUsage()
    }
}
