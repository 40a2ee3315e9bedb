// Stand-in for the view accessors that the Kotlin Android Extensions plugin (removed in Kotlin 1.8)
// generated for layout_linkwise_linkreport: each finds its view by id.
package kotlinx.android.synthetic.main.layout_linkwise_linkreport

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.mitenex.feature.ad.mediator.publish.NativeAdView
import com.mitenex.feature.base.publish.ui.widget.ExpandableLayout
import com.mitenex.feature.base.publish.ui.widget.RateStarView
import com.mitenex.logic.R

val Activity.nativeAdView: NativeAdView get() = findViewById(R.id.nativeAdView)
val Activity.layoutAdCardView: View get() = findViewById(R.id.layoutAdCardView)
val Activity.layoutAd: ExpandableLayout get() = findViewById(R.id.layoutAd)
val Activity.rateStarView: RateStarView get() = findViewById(R.id.rateStarView)
val Activity.btnRateUs: Button get() = findViewById(R.id.btnRateUs)
val Activity.btnFeedback: Button get() = findViewById(R.id.btnFeedback)
val Activity.textData: TextView get() = findViewById(R.id.textData)
val Activity.textDuration: TextView get() = findViewById(R.id.textDuration)
