package com.mitenex.feature.base.publish.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.component.featurebase.R

/**
 * A row of five stars; tapping one rates up to it and lights the stars up to it.
 */
class RateStarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /** The tapped star's index from 0, or -1 before any tap. */
    var rateIndex = -1
        private set
    private var rateChange: (() -> Unit)? = null

    init {
        repeat(STAR_COUNT) { index ->
            addView(TextView(context).apply {
                text = "★"
                textSize = 36f
                setOnClickListener {
                    rateIndex = index
                    paintStars()
                    rateChange?.invoke()
                }
            })
        }
        paintStars()
    }

    fun setRateChange(change: () -> Unit) {
        rateChange = change
    }

    fun isFullRated() = rateIndex == STAR_COUNT - 1

    private fun paintStars() {
        for (i in 0 until childCount) {
            val color = if (i <= rateIndex) R.color.star_on else R.color.star_off
            (getChildAt(i) as TextView).setTextColor(ContextCompat.getColor(context, color))
        }
    }

    private companion object {
        const val STAR_COUNT = 5
    }
}
