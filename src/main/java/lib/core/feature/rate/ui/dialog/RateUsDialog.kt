/*
 * Shows a prompt above a star row in an activity started from the application context. A rating
 * change compares the chosen star with the threshold extra, logs the choice through DialogTracker,
 * opens either the app's Play Store page or FeedbackActivity, and finishes. show passes the
 * caller's label and the threshold as extras, and the star listener reads them back.
 */
package lib.core.feature.rate.ui.dialog

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.mitenex.feature.base.publish.ui.widget.RateStarView
import com.mitenex.feature.feedback.activity.FeedbackActivity
import com.mitenex.logic.R
import com.mitenex.logic.VpnApplication
import lib.core.common.support.stats.DialogTracker

/**
 * Asks for a rating: one of fullRate stars or more opens the app's store page, fewer the feedback
 * screen. It is an activity in a dialog's frame, so it can be shown while the caller closes.
 */
class RateUsDialog : AppCompatActivity() {
    companion object {
        private const val EXTRA_FROM = "from"
        private const val EXTRA_FULL_RATE = "full_rate"

        fun show(from: String, fullRate: Int) {
            val context = VpnApplication.getAppContext()
            // An activity started from the application context needs FLAG_ACTIVITY_NEW_TASK, or
            // startActivity throws.
            context.startActivity(
                Intent(context, RateUsDialog::class.java)
                    .putExtra(EXTRA_FROM, from)
                    .putExtra(EXTRA_FULL_RATE, fullRate)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val stars = RateStarView(this)
        stars.setRateChange {
            // rateIndex is zero-based, hence the +1. With the default threshold of 5, only the
            // fifth star (index 4) goes to the store, and a threshold of 1 sends every rating
            // there.
            val toStore = stars.rateIndex + 1 >= intent.getIntExtra(EXTRA_FULL_RATE, 5)
            DialogTracker.trackAction(
                "rate_us_dialog_show", "rate_us_dialog_confirm",
                if (toStore) "store" else "feedback", intent.getStringExtra(EXTRA_FROM) ?: ""
            )
            startActivity(
                if (toStore) Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
                else Intent(this, FeedbackActivity::class.java)
            )
            finish()
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply { setText(R.string.rate_us_prompt) })
            addView(stars)
        })
    }
}
